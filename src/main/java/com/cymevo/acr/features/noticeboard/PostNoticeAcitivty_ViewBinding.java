/*
 * Ties a PostNoticeAcitivty's fields to the views of its layout by id, and drops those references
 * on unbind. The lookups cover the camera, image and document buttons and the image list, the
 * subject and description inputs with their error texts and lines, the expiry and visible-to
 * lists, three option switches with their paired texts, the send and close controls, and an admin
 * section. The constructor must run before unbind, and unbind works only once.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class PostNoticeAcitivty_ViewBinding implements Unbinder {
  private PostNoticeAcitivty target;

  /**
   * Every lookup is required: a missing id or a view of another type throws, with the field name
   * in the message. The types follow the declared fields, so the send control is a RelativeLayout
   * and the close control is a LinearLayout.
   */
  public PostNoticeAcitivty_ViewBinding(PostNoticeAcitivty target, View source) {
    this.target = target;

    target.imgviewBtnUploadCamera = Utils.findRequiredViewAsType(source, R.id.camera_upload_button, "field 'imgviewBtnUploadCamera'", ImageView.class);
    target.imgviewBtnUploadImage = Utils.findRequiredViewAsType(source, R.id.image_upload_button, "field 'imgviewBtnUploadImage'", ImageView.class);
    target.imageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.imagelistadapter, "field 'imageListRecyclerView'", RecyclerView.class);
    target.imgViewBtnDocUpload = Utils.findRequiredViewAsType(source, R.id.document_upload_button, "field 'imgViewBtnDocUpload'", ImageView.class);
    target.imgViewSend = Utils.findRequiredViewAsType(source, R.id.imgviewSend, "field 'imgViewSend'", ImageView.class);
    target.recyclerViewExpiresIn = Utils.findRequiredViewAsType(source, R.id.recyclerview_expieresin, "field 'recyclerViewExpiresIn'", RecyclerView.class);
    target.edtxtSubject = Utils.findRequiredViewAsType(source, R.id.edtxt_subject, "field 'edtxtSubject'", EditText.class);
    target.edtxtDescription = Utils.findRequiredViewAsType(source, R.id.edtxt_desciption, "field 'edtxtDescription'", EditText.class);
    // The loader is looked up as a HexLoader, so the view under that id must be of that type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", HexLoader.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.llsendBtn, "field 'btnSend'", RelativeLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'btnClose'", LinearLayout.class);
    target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_container, "field 'linearLayoutContainer'", LinearLayout.class);
    target.tviewSubjectError = Utils.findRequiredViewAsType(source, R.id.subject_error, "field 'tviewSubjectError'", TextView.class);
    target.tviewPost = Utils.findRequiredViewAsType(source, R.id.tviewpost, "field 'tviewPost'", TextView.class);
    // These two error lines and admin_layout are fetched as plain Views with no cast, so any view
    // type under those ids is accepted.
    target.viewSubjectErrorLine = Utils.findRequiredView(source, R.id.subject_error_line, "field 'viewSubjectErrorLine'");
    target.viewDescriptionErrorLine = Utils.findRequiredView(source, R.id.description_error_line, "field 'viewDescriptionErrorLine'");
    target.tviewDescriptionError = Utils.findRequiredViewAsType(source, R.id.description_error, "field 'tviewDescriptionError'", TextView.class);
    target.recyclerviewVisibleto = Utils.findRequiredViewAsType(source, R.id.recyclerview_Visible_to, "field 'recyclerviewVisibleto'", RecyclerView.class);
    // Each of the three switches is bound next to a yes_no TextView under a matching id a few
    // lines below.
    target.switch_flash_option = Utils.findRequiredViewAsType(source, R.id.switch_flash_option, "field 'switch_flash_option'", Switch.class);
    target.switch_special_option = Utils.findRequiredViewAsType(source, R.id.switch_special_option, "field 'switch_special_option'", Switch.class);
    target.switch_copy_to_staff_option = Utils.findRequiredViewAsType(source, R.id.switch_copy_to_staff_option, "field 'switch_copy_to_staff_option'", Switch.class);
    target.txt_flash_notice_yes_no = Utils.findRequiredViewAsType(source, R.id.txt_flash_notice_yes_no, "field 'txt_flash_notice_yes_no'", TextView.class);
    target.txt_special_notice_yes_no = Utils.findRequiredViewAsType(source, R.id.txt_special_notice_yes_no, "field 'txt_special_notice_yes_no'", TextView.class);
    target.txt_copy_to_staff_yes_no = Utils.findRequiredViewAsType(source, R.id.txt_copy_to_staff_yes_no, "field 'txt_copy_to_staff_yes_no'", TextView.class);
    target.admin_layout = Utils.findRequiredView(source, R.id.admin_layout, "field 'admin_layout'");
  }

  @Override
  public void unbind() {
    PostNoticeAcitivty target = this.target;
    // Clearing target first makes a second unbind throw rather than null the fields again.
    // Afterwards every bound field on the activity is null, so any later use of them throws a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgviewBtnUploadCamera = null;
    target.imgviewBtnUploadImage = null;
    target.imageListRecyclerView = null;
    target.imgViewBtnDocUpload = null;
    target.imgViewSend = null;
    target.recyclerViewExpiresIn = null;
    target.edtxtSubject = null;
    target.edtxtDescription = null;
    target.progressBar = null;
    target.btnSend = null;
    target.btnClose = null;
    target.linearLayoutContainer = null;
    target.tviewSubjectError = null;
    target.tviewPost = null;
    target.viewSubjectErrorLine = null;
    target.viewDescriptionErrorLine = null;
    target.tviewDescriptionError = null;
    target.recyclerviewVisibleto = null;
    target.switch_flash_option = null;
    target.switch_special_option = null;
    target.switch_copy_to_staff_option = null;
    target.txt_flash_notice_yes_no = null;
    target.txt_special_notice_yes_no = null;
    target.txt_copy_to_staff_yes_no = null;
    target.admin_layout = null;
  }
}
