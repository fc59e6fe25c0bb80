/*
 * Connects a PollsCard to thirteen views of its inflated layout. Each view is looked up by id in
 * the source view and stored in a field of the card, and unbind clears all thirteen references.
 */
package com.cymevo.acr.features.polls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PollsCard_ViewBinding implements Unbinder {
    private PollsCard target;

    /**
     * Every lookup is required: a missing id or a view of another type fails here, and the quoted
     * field name identifies which one in the error.
     */
    public PollsCard_ViewBinding(PollsCard target, View source) {
        this.target = target;

        target.pollsCard = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'pollsCard'", CardView.class);

        target.pollQuestion = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollQuestion'", TextView.class);

        target.pollDesc = Utils.findRequiredViewAsType(source, R.id.poll_title_desc, "field 'pollDesc'", TextView.class);

        target.pollType = Utils.findRequiredViewAsType(source, R.id.poll_type, "field 'pollType'", TextView.class);

        target.unitDeatils = Utils.findRequiredViewAsType(source, R.id.voting_unit, "field 'unitDeatils'", TextView.class);

        target.voteType = Utils.findRequiredViewAsType(source, R.id.vote_type, "field 'voteType'", TextView.class);

        target.pollHeader = Utils.findRequiredViewAsType(source, R.id.poll_header, "field 'pollHeader'", TextView.class);

        target.expiresTv = Utils.findRequiredViewAsType(source, R.id.expires_text, "field 'expiresTv'", TextView.class);

        target.pollVisibleTo = Utils.findRequiredViewAsType(source, R.id.visible_to, "field 'pollVisibleTo'", TextView.class);

        // The recycler must be in place before PollsCard.setUp sets its adapter and layout manager
        // right after binding.
        target.pollsRecycler = Utils.findRequiredViewAsType(source, R.id.options_recycler, "field 'pollsRecycler'", RecyclerView.class);

        target.moderatePollRootView = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'moderatePollRootView'", LinearLayout.class);

        target.pollTypeLl = Utils.findRequiredViewAsType(source, R.id.poll_type_ll, "field 'pollTypeLl'", LinearLayout.class);

        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitBtn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PollsCard target = this.target;
        // The target reference doubles as the bound state. It is nulled before the fields, so a
        // repeat call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the card's view fields are null and must not be used until the card is
        // bound again.
        target.pollsCard = null;
        target.pollQuestion = null;
        target.pollDesc = null;
        target.pollType = null;
        target.unitDeatils = null;
        target.voteType = null;
        target.pollHeader = null;
        target.expiresTv = null;
        target.pollVisibleTo = null;
        target.pollsRecycler = null;
        target.moderatePollRootView = null;
        target.pollTypeLl = null;
        target.submitBtn = null;
    }
}
