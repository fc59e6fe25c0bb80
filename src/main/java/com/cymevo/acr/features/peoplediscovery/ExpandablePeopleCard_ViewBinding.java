/*
 * Looks up each of the card's twenty bound views by id inside the given view and assigns it to the
 * matching card field. unbind later sets those same fields back to null. Each binding object
 * serves one bind followed by one unbind, and it keeps its target only between those two calls.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.nex3z.flowlayout.FlowLayout;

/**
 * ButterKnife.bind(this, view) in ExpandablePeopleCard creates this class, which fills the card's
 * bound fields from cardview_expandable_people.
 */
public class ExpandablePeopleCard_ViewBinding implements Unbinder {
	/**
	 * Held only until unbind; null afterwards marks the binding as cleared.
	 */
	private ExpandablePeopleCard target;

	/**
	 * source is the inflated card layout. Every lookup below is required, so a missing id or a
	 * view of another class makes the bind throw at once instead of leaving a null field.
	 */
	public ExpandablePeopleCard_ViewBinding(ExpandablePeopleCard target, View source) {
		this.target = target;

		// The quoted text names the field in the error message when the lookup fails.
		target.peopleCardView = Utils.findRequiredViewAsType(source, R.id.acr_people_card_view, "field 'peopleCardView'", CardView.class);
		target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'userInfoLayout'", FlowLayout.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
		// The view at this id must be the custom hexagon image view; an ordinary ImageView there
		// would fail the type check.
		target.userProfilePic = Utils.findRequiredViewAsType(source, R.id.user_profile_pic_imageview, "field 'userProfilePic'", VerticallyAdaptableHexagonImageView.class);
		target.textLocation = Utils.findRequiredViewAsType(source, R.id.textview_location_occupation, "field 'textLocation'", TextView.class);
		target.profileLL = Utils.findRequiredViewAsType(source, R.id.profileCardViewLinelayout, "field 'profileLL'", RelativeLayout.class);
		target.rlHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_text_view_layout, "field 'rlHeaderLayout'", RelativeLayout.class);
		target.tviewTowerBlock = Utils.findRequiredViewAsType(source, R.id.header_textview, "field 'tviewTowerBlock'", TextView.class);
		target.tvIsQuarantine = Utils.findRequiredViewAsType(source, R.id.people_textview_is_quarantine, "field 'tvIsQuarantine'", TextView.class);
		target.tvQuarantineEndDate = Utils.findRequiredViewAsType(source, R.id.people_textview_quarantine_end_date, "field 'tvQuarantineEndDate'", TextView.class);
		target.tviewNoteLabel = Utils.findRequiredViewAsType(source, R.id.people_textview_note_label, "field 'tviewNoteLabel'", TextView.class);
		target.tviewNote = Utils.findRequiredViewAsType(source, R.id.people_textview_notes, "field 'tviewNote'", TextView.class);
		target.ivCovidPositiveIcon = Utils.findRequiredViewAsType(source, R.id.people_textview_covid_positive_icon, "field 'ivCovidPositiveIcon'", ImageView.class);
		target.llNote = Utils.findRequiredViewAsType(source, R.id.people_layout_note, "field 'llNote'", LinearLayout.class);
		target.ivThreeDotMenu = Utils.findRequiredViewAsType(source, R.id.people_imageview_three_dot_menu, "field 'ivThreeDotMenu'", ImageView.class);
		// connectBtn is typed as a LinearLayout, so the view at this id must be one.
		target.connectBtn = Utils.findRequiredViewAsType(source, R.id.people_connect_layout, "field 'connectBtn'", LinearLayout.class);
		target.rlChatContainer = Utils.findRequiredViewAsType(source, R.id.people_layout_chat, "field 'rlChatContainer'", RelativeLayout.class);
		target.ivChat = Utils.findRequiredViewAsType(source, R.id.chat_imageview, "field 'ivChat'", ImageView.class);
		target.profileBg = Utils.findRequiredViewAsType(source, R.id.profile_bg, "field 'profileBg'", ImageView.class);
		target.imageViewCall = Utils.findRequiredViewAsType(source, R.id.call_imageview, "field 'imageViewCall'", ImageView.class);
	}

	/**
	 * Subclasses that override unbind must call this method so that these fields are cleared too.
	 */
	@CallSuper
	@Override
	public void unbind() {
		ExpandablePeopleCard target = this.target;
		// A second unbind throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference is what makes the check above catch a repeated unbind.
		this.target = null;

		// Nulling every field lets the card release its views once it is unbound; any use of these
		// fields after unbind sees null.
		target.peopleCardView = null;
		target.userInfoLayout = null;
		target.userName = null;
		target.userProfilePic = null;
		target.textLocation = null;
		target.profileLL = null;
		target.rlHeaderLayout = null;
		target.tviewTowerBlock = null;
		target.tvIsQuarantine = null;
		target.tvQuarantineEndDate = null;
		target.tviewNoteLabel = null;
		target.tviewNote = null;
		target.ivCovidPositiveIcon = null;
		target.llNote = null;
		target.ivThreeDotMenu = null;
		target.connectBtn = null;
		target.rlChatContainer = null;
		target.ivChat = null;
		target.profileBg = null;
		target.imageViewCall = null;
	}
}
