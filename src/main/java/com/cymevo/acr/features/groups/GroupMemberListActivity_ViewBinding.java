/*
 * Links the member list activity's view fields to views found by id under a given root view, and
 * clears those links again. The constructor fills each field with Utils.findRequiredViewAsType,
 * which fails naming the field when a view is missing or of another type; unbind nulls the same
 * fields and may run only once.
 */
package com.cymevo.acr.features.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.ThemeImageView;

public class GroupMemberListActivity_ViewBinding implements Unbinder {

  private GroupMemberListActivity target;

  public GroupMemberListActivity_ViewBinding(GroupMemberListActivity target, View source) {
    this.target = target;

    // Each found view is cast to the field's declared type, e.g. back_btn must be a
    // ThemeImageView.
    target.backButton = Utils.findRequiredViewAsType(
        source,
        R.id.back_btn,
        "field 'backButton'",
        ThemeImageView.class
    );
    target.textViewTitle = Utils.findRequiredViewAsType(
        source,
        R.id.textview_title,
        "field 'textViewTitle'",
        TextView.class
    );
    target.addUser = Utils.findRequiredViewAsType(source, R.id.iv_add_user, "field 'addUser'", ImageView.class);
    target.recyclerViewGroupMembers = Utils.findRequiredViewAsType(
        source,
        R.id.recyclerview_group_members,
        "field 'recyclerViewGroupMembers'",
        RecyclerView.class
    );
    target.linearLayoutSearch = Utils.findRequiredViewAsType(
        source,
        R.id.linearlayout_search,
        "field 'linearLayoutSearch'",
        LinearLayout.class
    );
    target.editTextSearch = Utils.findRequiredViewAsType(
        source,
        R.id.edit_text_search,
        "field 'editTextSearch'",
        ClearFocusEditText.class
    );
    target.loadingPage = Utils.findRequiredViewAsType(
        source,
        R.id.loading_page,
        "field 'loadingPage'",
        LoadingPage.class
    );
    target.noChatsView = Utils.findRequiredViewAsType(
        source,
        R.id.no_chats_view,
        "field 'noChatsView'",
        LinearLayout.class
    );
    target.emptyMessageTitle = Utils.findRequiredViewAsType(
        source,
        R.id.empty_msg_title,
        "field 'emptyMessageTitle'",
        TextView.class
    );
    target.emptyMessageText = Utils.findRequiredViewAsType(
        source,
        R.id.empty_msg_text,
        "field 'emptyMessageText'",
        TextView.class
    );
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after target itself is set to null.
    GroupMemberListActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be freed while the activity object is still
    // reachable.
    target.backButton = null;
    target.textViewTitle = null;
    target.addUser = null;
    target.recyclerViewGroupMembers = null;
    target.linearLayoutSearch = null;
    target.editTextSearch = null;
    target.loadingPage = null;
    target.noChatsView = null;
    target.emptyMessageTitle = null;
    target.emptyMessageText = null;
  }
}
