/*
 * Attaches the views of the post detail screen to fields of a PostDetailActivity and detaches them
 * again. The constructor looks up each view by id under the given source view and stores it
 * straight into the activity's field, so those fields cannot be private. unbind later nulls every
 * field the constructor set, so the activity no longer references those views, and it may be
 * called only once per binding.
 */
package com.cymevo.acr.features.post.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class PostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterward, which is how a repeated unbind is
   * detected.
   */
  private PostDetailActivity target;

  public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an IllegalStateException when the id is absent
    // under source or the view has another type; the quoted field text only appears in that
    // message.
    target.recycler_view_post_details = Utils.findRequiredViewAsType(source, R.id.recycler_view_post_details, "field 'recycler_view_post_details'", RecyclerView.class);
    target.topLink = Utils.findRequiredViewAsType(source, R.id.ll_scroll_top, "field 'topLink'", LinearLayout.class);
    // footer and createBtnView are looked up without a type check, so they are stored as plain
    // View.
    target.footer = Utils.findRequiredView(source, R.id.post_datails_footer, "field 'footer'");
    target.createCommentEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_comment, "field 'createCommentEditText'", MentionEditText.class);
    target.charLimitInfoText = Utils.findRequiredViewAsType(source, R.id.comment_char_limit, "field 'charLimitInfoText'", TextView.class);
    target.imageUpload = Utils.findRequiredViewAsType(source, R.id.image_upload_button, "field 'imageUpload'", ImageView.class);
    target.docUpload = Utils.findRequiredViewAsType(source, R.id.doc_upload_button, "field 'docUpload'", ImageView.class);
    target.gifUpload = Utils.findRequiredViewAsType(source, R.id.gif_upload_button, "field 'gifUpload'", ImageView.class);
    target.createBtnView = Utils.findRequiredView(source, R.id.fl_send_btn, "field 'createBtnView'");
    target.loaderCreateComment = Utils.findRequiredViewAsType(source, R.id.progress_bar_create_comment, "field 'loaderCreateComment'", HexLoader.class);
    target.btnCreateComment = Utils.findRequiredViewAsType(source, R.id.comment_send_btn, "field 'btnCreateComment'", ImageView.class);
    target.fullViewLoaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'fullViewLoaderView'", LoadingPage.class);
    target.rlChat = Utils.findRequiredViewAsType(source, R.id.relative_layout_chat, "field 'rlChat'", RelativeLayout.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'ivChat'", ImageView.class);
    target.tviewChat = Utils.findRequiredViewAsType(source, R.id.tview_chat, "field 'tviewChat'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so a second call finds
    // null and throws instead of clearing twice.
    PostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view_post_details = null;
    target.topLink = null;
    target.footer = null;
    target.createCommentEditText = null;
    target.charLimitInfoText = null;
    target.imageUpload = null;
    target.docUpload = null;
    target.gifUpload = null;
    target.createBtnView = null;
    target.loaderCreateComment = null;
    target.btnCreateComment = null;
    target.fullViewLoaderView = null;
    target.rlChat = null;
    target.ivChat = null;
    target.tviewChat = null;
  }
}
