/*
 * Assigns the nine views that AddGroupMemberActivity marks with @BindView from the given root view
 * and sets them back to null on unbind.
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

public class AddGroupMemberActivity_ViewBinding implements Unbinder {
    private AddGroupMemberActivity target;

    /**
     * All lookups run in the constructor. A missing view, or one of the wrong type, makes
     * findRequiredViewAsType throw with the quoted field name. Direct assignment only compiles
     * because the activity's fields are not private and this class is in the same package.
     */
    public AddGroupMemberActivity_ViewBinding( AddGroupMemberActivity target, View source ) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType( source, R.id.back_button, "field 'backButton'", ImageView.class );
        target.recyclerViewCommunityMembers = Utils.findRequiredViewAsType( source, R.id.recycler_view, "field 'recyclerViewCommunityMembers'", RecyclerView.class );
        // The layout id differs from the field name; the quoted string uses the field name so
        // errors point at the field.
        target.linearLayoutAddedMemberContainerShadow = Utils.findRequiredViewAsType( source, R.id.linearLayout_container_shadow, "field 'linearLayoutAddedMemberContainerShadow'", LinearLayout.class );
        target.linearLayoutSearch = Utils.findRequiredViewAsType( source, R.id.linearlayout_search, "field 'linearLayoutSearch'", LinearLayout.class );
        // The view at this id must be a ClearFocusEditText, or the typed lookup fails.
        target.editTextSearch = Utils.findRequiredViewAsType( source, R.id.edit_text_search, "field 'editTextSearch'", ClearFocusEditText.class );
        target.loadingPage = Utils.findRequiredViewAsType( source, R.id.loading_page, "field 'loadingPage'", LoadingPage.class );
        target.noChatsView = Utils.findRequiredViewAsType( source, R.id.no_chats_view, "field 'noChatsView'", LinearLayout.class );
        target.emptyMessageTitle = Utils.findRequiredViewAsType( source, R.id.empty_msg_title, "field 'emptyMessageTitle'", TextView.class );
        target.emptyMessageText = Utils.findRequiredViewAsType( source, R.id.empty_msg_text, "field 'emptyMessageText'", TextView.class );
    }

    @Override
    public void unbind() {
        AddGroupMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.recyclerViewCommunityMembers = null;
        target.linearLayoutAddedMemberContainerShadow = null;
        target.linearLayoutSearch = null;
        target.editTextSearch = null;
        target.loadingPage = null;
        target.noChatsView = null;
        target.emptyMessageTitle = null;
        target.emptyMessageText = null;
    }
}
