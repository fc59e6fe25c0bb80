/*
 * Card that shows a user's interests as chips in a flow layout, with the title and the edit option
 * depending on whether the id belongs to the session user. setPeopleToMeetList stores the list,
 * hides the whole card when it is empty, and inflates one chip per interest tagged with its id;
 * tapping a chip calls followInterest. followInterest marks a matching, not-yet-followed interest
 * as followed, restyles its chip at once, then sends the change to the server, showing a toast on
 * failure while the local flag stays set. The edit option, shown only on the own profile, opens
 * the preference selection screen through ActionGate.
 */
package com.cymevo.acr.features.profile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.custom.widgets.HorizontalFlowLayout;
import com.cymevo.acr.features.profile.interestselection.PreferenceSelectionActivity;
import com.cymevo.core.session.UserSession;
import com.cymevo.ui.ToastUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import flow.gate.action.ActionGate;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileInterestCard extends LinearLayout {

    /**
     * These fields are filled by ButterKnife.bind in setupView through
     * ProfileInterestCard_ViewBinding.
     */
    @BindView(R.id.ll_interest_root_view)
    View rootView;
    @BindView(R.id.section_title)
    TextView tvSectionTitle;
    @BindView(R.id.edit_option)
    TextView editInterest;
    @BindView(R.id.separator_bar)
    TextView separatorBar;
    @BindView(R.id.see_all_option)
    TextView seeAllOption;
    @BindView(R.id.intersted_info)
    HorizontalFlowLayout interestsLayout;

    /**
     * The list last passed to setPeopleToMeetList; followInterest changes the following flag of
     * these items in place.
     */
    List<SearchHistoryItem> interests = null;
    private boolean isOwnProfile = false;

    /**
     * isOwnProfile must be set before setupView, which reads it for the title and the edit option.
     */
    public ProfileInterestCard(Context context, String userId) {
        super(context);
        isOwnProfile = UserSession.isCurrentUser(userId);
        setupView();
    }

    private void setupView() {
        // Inflating with this as root attaches the layout to the card and returns the card itself.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.acr_card_profile_interest, this);

        // Because view is this card, bind fills this card's annotated fields.
        ButterKnife.bind(view);

        this.tvSectionTitle.setText(isOwnProfile ? "My Interests" : "Interests");
        this.editInterest.setVisibility(this.isOwnProfile ? View.VISIBLE : View.GONE);
        this.separatorBar.setVisibility(View.GONE);
        this.seeAllOption.setVisibility(View.GONE);

        if (isOwnProfile) {
            editInterest.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hosting context must be an Activity, or this cast fails.
                    ActionGate.getInstance().perform((Activity) getContext(), () -> {
                        PreferenceSelectionActivity.startForResult(getContext(), 895);
                        ((Activity) getContext()).overridePendingTransition(0, 0);
                    });
                }
            });
        }
    }

    /**
     * tag is an interest id taken from a chip; a matching interest that is already followed is
     * left unchanged, so repeat taps send no request.
     */
    private void followInterest(Integer tag) {
        if (interests == null) return;

        for (final SearchHistoryItem interest : interests) {
            if (interest.getId() == tag && !interest.isFollowing()) {
                interest.setFollowing(true);

                // Finds the chip because setPeopleToMeetList tagged each chip with its interest
                // id.
                TextView interestTextView = (TextView) interestsLayout.findViewWithTag(tag);

                styleChip(interest, interestTextView);

                // Builds a one-element array; for interest id 12 the body is [{"rank":0,"id":12}],
                // sent as a string together with followedTopics "false".
                JsonArray requestBody = new JsonArray();

                JsonObject datum = new JsonObject();
                final int rank = 0;
                final String followedTopics = "false";

                datum.addProperty("rank", rank);
                datum.addProperty("id", interest.getId());

                requestBody.add(datum);

                final String body = requestBody.toString();

                ApiClient.getApi().updateInterests(body, followedTopics).enqueue(new ApiCallback<JsonElement>() {

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        ToastUtils.show(getContext(), "Something went wrong! Please try again.");
                    }

                    @Override
                    public void onResponse(JsonElement bodyDataElement, Response response) {
                        // A response judged unsuccessful only shows the toast; the interest stays
                        // marked as followed and its chip keeps the followed style.
                        if (!ApiClient.isSuccessful(bodyDataElement, response)) {
                            ToastUtils.show(getContext(), "Something went wrong! Please try again.");
                        }
                    }
                });
            }
        }
    }

    /**
     * Followed interests get dark text on a filled background, others light text on a bordered
     * background.
     */
    private void styleChip(SearchHistoryItem interest, TextView interestTextView) {
        if (interest.isFollowing()) {
            interestTextView.setTextColor(getContext().getResources().getColor(R.color.color_444));
            interestTextView.setBackgroundResource(R.drawable.acr_radius_40_oval_background_f5f5f5);
        } else {
            interestTextView.setTextColor(getContext().getResources().getColor(R.color.color_D4D4D4));
            interestTextView.setBackgroundResource(R.drawable.acr_background_oval_bordered_eaeaea);
        }
    }

    /**
     * Expects a non-null list: its size is read before anything else.
     */
    public void setPeopleToMeetList(List<SearchHistoryItem> interestsList) {
        this.interests = interestsList;
        TextView interestView;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        interestsLayout.removeAllViews();

        // An empty list hides the whole card, title included, and returns before any chips are
        // built.
        if (interestsList.size() <= 0) {
            this.rootView.setVisibility(GONE);
            return;
        }

        this.rootView.setVisibility(VISIBLE);

        if (interestsList == null || interestsList.isEmpty()) return;

        for (int index = 0; index < interestsList.size(); index++) {
            SearchHistoryItem interest = interestsList.get(index);
            // Inflated with the flow layout as parent so its layout params apply, but attached
            // explicitly by addView.
            interestView = (TextView) layoutInflater.inflate(R.layout.acr_interest_chip_border, interestsLayout, false);
            interestView.setText(interest.getName());
            interestView.setTag(interest.getId());

            styleChip(interest, interestView);

            interestsLayout.addView(interestView);
            interestView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns the chip's tag back into an int id via its string form.
                    int commentId = Integer.valueOf(String.valueOf(view.getTag()));
                    followInterest(commentId);
                }
            });
        }
    }
}
