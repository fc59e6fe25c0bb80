/*
 * Connects each @BindView field of ReportUserActivity to its view in the layout, and later
 * releases them. The constructor looks up every id under source and stores the result in the
 * matching field of target, casting to the declared widget type where that type is not plain View.
 * unbind first clears its own reference to the activity and then sets every bound field to null,
 * so it can succeed only once.
 */
package com.cymevo.acr.features.photopreview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ReportUserActivity_ViewBinding implements Unbinder {
  private ReportUserActivity target;

  /**
   * Each lookup throws if its id is missing under source, and the quoted field name is placed in
   * that error message; the activity therefore cannot end up with a null bound field after
   * construction.
   */
  public ReportUserActivity_ViewBinding(ReportUserActivity target, View source) {
    this.target = target;

    // Fields declared as plain View need no cast, so the untyped lookup is used for them.
    target.llUserIsProf = Utils.findRequiredView(source, R.id.linear_layout_report_not_professor, "field 'llUserIsProf'");
    target.llUserIsNotFromCollege = Utils.findRequiredView(source, R.id.linear_layout_report_not_from_college, "field 'llUserIsNotFromCollege'");
    target.llUserAnnoying = Utils.findRequiredView(source, R.id.linear_layout_report_issue_annoying, "field 'llUserAnnoying'");
    target.llNotAcceptingRequest = Utils.findRequiredView(source, R.id.linear_layout_report_issue_not_accepting_request, "field 'llNotAcceptingRequest'");
    target.llSharingOffensivePost = Utils.findRequiredView(source, R.id.linear_layout_report_issue_share_offensive, "field 'llSharingOffensivePost'");
    target.llPromoPuropose = Utils.findRequiredView(source, R.id.linear_layout_report_promotional_purpose, "field 'llPromoPuropose'");
    target.llWrongUserInfo = Utils.findRequiredView(source, R.id.linear_layout_report_wrong_info, "field 'llWrongUserInfo'");
    target.llFakeUser = Utils.findRequiredView(source, R.id.linear_layout_report_user_fake, "field 'llFakeUser'");
    target.llOtherIssue = Utils.findRequiredView(source, R.id.linear_layout_report_issue_other, "field 'llOtherIssue'");
    // The typed lookup also fails when the view with this id is of another class, for example a
    // TextView where an ImageView field expects one.
    target.ivUserIsProf = Utils.findRequiredViewAsType(source, R.id.imageview_report_not_professor, "field 'ivUserIsProf'", ImageView.class);
    target.ivUserIsNotFromCollege = Utils.findRequiredViewAsType(source, R.id.imageview_report_not_from_college, "field 'ivUserIsNotFromCollege'", ImageView.class);
    target.ivNotAcceptingRequest = Utils.findRequiredViewAsType(source, R.id.imageview_report_issue_not_accepting_request, "field 'ivNotAcceptingRequest'", ImageView.class);
    target.ivSharingOffensivePost = Utils.findRequiredViewAsType(source, R.id.imageview_report_issue_share_offensive, "field 'ivSharingOffensivePost'", ImageView.class);
    target.ivUserAnnoying = Utils.findRequiredViewAsType(source, R.id.imageview_report_issue_annoying, "field 'ivUserAnnoying'", ImageView.class);
    target.ivFakeUser = Utils.findRequiredViewAsType(source, R.id.imageview_report_issue_user_fake, "field 'ivFakeUser'", ImageView.class);
    target.ivPromoPuropose = Utils.findRequiredViewAsType(source, R.id.imageview_report_promotional_purpose, "field 'ivPromoPuropose'", ImageView.class);
    target.ivWrongUserInfo = Utils.findRequiredViewAsType(source, R.id.imageview_report_wrong_info, "field 'ivWrongUserInfo'", ImageView.class);
    target.ivOtherIssue = Utils.findRequiredViewAsType(source, R.id.imageview_report_issue_other, "field 'ivOtherIssue'", ImageView.class);
    target.reportConfirmView = Utils.findRequiredView(source, R.id.activity_report_issue_confirm_view, "field 'reportConfirmView'");
    target.submitIssueBtn = Utils.findRequiredViewAsType(source, R.id.report_btn, "field 'submitIssueBtn'", RelativeLayout.class);
    target.submitIssueBtnBg = Utils.findRequiredViewAsType(source, R.id.report_btn_bg, "field 'submitIssueBtnBg'", ImageView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.editTextReportIssueOtherLl = Utils.findRequiredViewAsType(source, R.id.edittext_report_issue_other_ll, "field 'editTextReportIssueOtherLl'", LinearLayout.class);
    target.editTextReportIssueOther = Utils.findRequiredViewAsType(source, R.id.edittext_report_issue_other, "field 'editTextReportIssueOther'", EditText.class);
    target.textViewReportIssueOther = Utils.findRequiredViewAsType(source, R.id.textview_report_issue_other, "field 'textViewReportIssueOther'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportUserActivity target = this.target;
    // A second unbind call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are touched, so this binding holds no activity
    // even while the lines below run.
    this.target = null;

    // After these assignments every bound field of the activity is null, so activity code that
    // reads them must not run after unbind.
    target.llUserIsProf = null;
    target.llUserIsNotFromCollege = null;
    target.llUserAnnoying = null;
    target.llNotAcceptingRequest = null;
    target.llSharingOffensivePost = null;
    target.llPromoPuropose = null;
    target.llWrongUserInfo = null;
    target.llFakeUser = null;
    target.llOtherIssue = null;
    target.ivUserIsProf = null;
    target.ivUserIsNotFromCollege = null;
    target.ivNotAcceptingRequest = null;
    target.ivSharingOffensivePost = null;
    target.ivUserAnnoying = null;
    target.ivFakeUser = null;
    target.ivPromoPuropose = null;
    target.ivWrongUserInfo = null;
    target.ivOtherIssue = null;
    target.reportConfirmView = null;
    target.submitIssueBtn = null;
    target.submitIssueBtnBg = null;
    target.closeIcon = null;
    target.editTextReportIssueOtherLl = null;
    target.editTextReportIssueOther = null;
    target.textViewReportIssueOther = null;
  }
}
