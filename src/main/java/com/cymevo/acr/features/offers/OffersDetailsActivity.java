/*
 * Shows the details of one offer and lets the user redeem it with a swipe. onCreate reads the
 * launch intent, then fetches the offer in one of two ways: by the url id taken from a link's
 * path, or by the numeric id passed in the extras. Each fetch callback fills in the title, the
 * HTML description, the swipe button's tint and end icon, and any already-redeemed state. Swiping
 * sends a redeem request; its answer either puts a code, link or phone number on the button or
 * opens a popup that closes the screen. The extras set offerId, offerBgColor and offerLink first,
 * and the loaded offer or the banner card may overwrite them later.
 */
package com.cymevo.acr.features.offers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.OfferData;
import com.cymevo.acr.features.custom.widgets.SwipeButton;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.events.BenefitsSliderEvent;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.popup.AlertPopup;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

import flow.gate.action.ActionGate;

public class OffersDetailsActivity extends SheetAwareActivity implements ActivityCallback, SwipeButton.SwipeListener {


    /**
     * Read from the "offer_id" extra, and 0 when that extra is absent. A load by url id replaces
     * it with the server's id, and onSwiped redeems whatever value it holds at that moment.
     */
    public int offerId;
    public String offerUrlId;
    public String offerBgColor, offerLink;
    /**
     * Starts empty, but readIntentExtras may set it to null when the extra is missing. Every check
     * on it uses TextUtils.isEmpty, which treats null and empty alike.
     */
    public String redeemType = "";

    @BindView(R.id.cardview_offer)
    LinearLayout offersLinearLayout;
    @BindView(R.id.offer_title)
    TextView offerTitle;
    @BindView(R.id.description)
    WebView offerDesc;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.swipe_btn)
    SwipeButton swipeButton;
    @BindView(R.id.share_offer)
    ImageView shareOffer;
    @BindView(R.id.loader_view)
    LoadingPage mainLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isDetailScreen, launchedFromLink and launchedFromNotification are not declared here;
        // they come from the parent activity.
        isDetailScreen = true;
        setContentView(R.layout.acr_activity_offers_details);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because it configures swipeButton and the scroll view.
        readIntentExtras();

        // A link launch with a usable url id fetches by that id. Every other case, including a
        // link whose id came out empty, fetches by the numeric offerId.
        if (launchedFromLink && !TextUtils.isEmpty(offerUrlId)) {
            loadOfferByUrlId();
        } else {
            loadOfferById();
        }
    }


    private void readIntentExtras() {
        // When opened from a link, the last path segment is the offer's url id
        try {
            // Example: the path "/offers/abc123" splits into "", "offers" and "abc123", so
            // offerUrlId becomes "abc123". If the intent has no data URI or no path, the chained
            // call throws, the exception is swallowed here, and launchedFromLink keeps its
            // previous value.
            String[] urlParts = getIntent().getData().getPath().toString().split("/");
            if (urlParts != null) {
                offerUrlId = urlParts[urlParts.length - 1];
            }
            launchedFromLink = true;
        } catch (NullPointerException ignored) {
        }

        if (getIntent().getExtras() != null) {
            offerId = getIntent().getExtras().getInt("offer_id", 0);
            offerBgColor = getIntent().getExtras().getString("offer_bg_color");
            offerLink = getIntent().getExtras().getString("offer_link");
            redeemType = getIntent().getExtras().getString("redeem_type");
            boolean fromNotification = getIntent().getExtras().getBoolean("is_launched_from_notification");
            // This only sets the flag; it never clears a value set elsewhere.
            if (fromNotification) launchedFromNotification = true;
        }
        // The end icon follows the redeem type: "CODE" gets the copy icon, "CONTACT_NUMBER" gets
        // the call icon, and anything else gets the link icon, including null or empty. The
        // comparison ignores case.
        if (!TextUtils.isEmpty(redeemType) && redeemType.equalsIgnoreCase("CODE")) {
            swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_COPY_DRAWABLE);
        } else if (!TextUtils.isEmpty(redeemType) && redeemType.equalsIgnoreCase("CONTACT_NUMBER")) {
            swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_CALL_DRAWABLE);
        } else {
            swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_LINK_DRAWABLE);
        }
        setupScrollView(scrollView);

        // A link launch carries no colour extra, so its tint is applied later, once the offer has
        // loaded.
        if (!launchedFromLink) {
            swipeButton.setTintColor(offerBgColor);
        }
        swipeButton.setSwipeListner(this);
        // A link launch with a url id reports once its offer loads. Otherwise this is the offerId
        // from the extras.
        if (!launchedFromLink || TextUtils.isEmpty(offerUrlId)) {
            // trackOfferShown only sends a request while launchedFromLink is set. From this point
            // it therefore reports only a link launch whose url id came out empty.
            trackOfferShown(offerId);
        }
    }


    /**
     * Both buttons dismiss the popup and finish the activity, so seeing this popup always ends the
     * details screen.
     */
    private void showMissedOfferPopup() {
        AlertPopup alertpop = new AlertPopup(this) {
            @Override
            public void onPositiveClick() {
                dismiss();
                OffersDetailsActivity.this.finish();
            }

            @Override
            public void onNegativeClick() {
                dismiss();
                OffersDetailsActivity.this.finish();
            }
        };
        alertpop.setPopupIcon(R.drawable.acr_icon_offer_notif_icon);
        alertpop.setIconVisible(true);
        alertpop.setHeading("Just missed the bus!");
        alertpop.setDescription(getResources().getString(R.string.get_offer_popup_msg));
        alertpop.setButtonText("Okay");

        alertpop.show();
    }

    /**
     * The redeem type used here comes from the server response, not from the redeemType extra. A
     * type other than the three handled leaves the button unchanged. A network failure and an
     * unsuccessful response both end in the popup that closes the screen.
     */
    private void loadRedeemDetails(int offerId) {
        ApiClient.getService().redeemOffer(offerId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);
                showMissedOfferPopup();
            }

            @Override
            public void onResult(JsonElement response, Response<JsonElement> throwableResponse) {
                JsonObject jsonBody = response.getAsJsonObject();
                if (ApiClient.isSuccessful(response, throwableResponse)) {
                    String offerCode = "";
                    String reedemType = jsonBody.getAsJsonPrimitive("redeem_type").getAsString();
                    if (reedemType.equalsIgnoreCase("CODE")) {
                        offerCode = jsonBody.getAsJsonPrimitive("code").getAsString();
                        swipeButton.setReedemedCode(offerCode);
                    } else if (reedemType.equalsIgnoreCase("LINK")) {
                        String link = jsonBody.getAsJsonPrimitive("link").getAsString();
                        swipeButton.setReedemedLink(link);
                    } else if (reedemType.equalsIgnoreCase("CONTACT_NUMBER")) {
                        String contactNumber = jsonBody.getAsJsonPrimitive("contact_number").getAsString();
                        swipeButton.setRedeemCall(contactNumber);
                    }
                } else {
                    showMissedOfferPopup();
                }
            }
        });
    }


    /**
     * Fetches the offer by the url id from the link, then fills the screen the same way
     * loadOfferById does. Unlike that method, it also adopts the server's offer id and reports the
     * offer as shown. On an unsuccessful response, none of the views are touched.
     */
    private void loadOfferByUrlId() {
        ApiClient.getService().getOfferByUrlId(offerUrlId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> throwableResponse) {
                JsonObject jsonBody = response.getAsJsonObject();
                if (ApiClient.isSuccessful(response, throwableResponse)) {

                    mainLoader.hide();
                    JsonObject jsonOffer = jsonBody.getAsJsonObject("offer");

                    final OfferData offer = new Gson().fromJson(jsonOffer, OfferData.class);

                    // Runs before the colour is read below. It may add the banner card, hide the
                    // share button and set offerLink from the offer.
                    showBannerCard(offer);
                    // A link launch passes no numeric id, so the loaded id is stored for a later
                    // swipe to redeem.
                    offerId = offer.getOfferId();
                    trackOfferShown(offerId);
                    offerBgColor = offer.getOfferBgColor();
                    swipeButton.setTintColor(offerBgColor);
                    offerTitle.setText(offer.getOfferTitle());

                    // The description is the offer's HTML string, rendered with no base URL.
                    offerDesc.loadDataWithBaseURL(null, offer.getOfferText(), "text/html", "utf-8", null);
                    if (offer.getRedeemType().equalsIgnoreCase("CODE")) {
                        swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_COPY_DRAWABLE);
                    } else if (offer.getRedeemType().equalsIgnoreCase("CONTACT_NUMBER")) {
                        swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_CALL_DRAWABLE);
                    } else {
                        swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_LINK_DRAWABLE);
                    }

                    // For an offer that is already redeemed, the button shows the first value
                    // present, in this order: code, then contact number, then offerLink. offerLink
                    // comes from the extras or from showBannerCard.
                    if (offer.isRedeemed()) {
                        if (!TextUtils.isEmpty(offer.getOfferCode())) {
                            swipeButton.setReedemedCode(offer.getOfferCode());
                        } else if (!TextUtils.isEmpty(offer.getContactNumber())) {
                            swipeButton.setRedeemCall(offer.getContactNumber());
                        } else if (!TextUtils.isEmpty(offerLink)) {
                            swipeButton.setReedemedLink(offerLink);
                        }
                    }
                    // The share screen receives the offer's id, title, description, name and
                    // unique URL. Opening it goes through ActionGate, and "Offers_Openedaoffer" is
                    // logged only inside that gated action.
                    shareOffer.setOnClickListener(v -> ActionGate.getInstance().execute(OffersDetailsActivity.this, () -> {
                        Analytics.AnalyticsEvent event = Analytics.newEvent();
                        event.setName("Offers_Openedaoffer");
                        event.log();
                        Intent shareOfferIntent = new Intent(OffersDetailsActivity.this, ShareOfferActivity.class);

                        shareOfferIntent.putExtra("offer_id", offer.getOfferId());
                        shareOfferIntent.putExtra("offer_brand", offer.getOfferTitle());
                        shareOfferIntent.putExtra("offer_name", offer.getOfferDesc());
                        shareOfferIntent.putExtra("offer_suppoert_text", offer.getOfferName());
                        shareOfferIntent.putExtra("offer_unique_url", offer.getUniqueUrl());

                        OffersDetailsActivity.this.startActivity(shareOfferIntent);
                        OffersDetailsActivity.this.overridePendingTransition(0, 0);
                    }));
                }
            }
        });
    }

    /**
     * Sends nothing unless the screen was opened from a link. A successful reply is only written
     * to the debug log.
     */
    private void trackOfferShown(int offerId) {
        if (launchedFromLink) {
            ApiClient.getService().markOfferShown(offerId).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onResult(JsonElement body, Response<JsonElement> response) {
                    if (ApiClient.isSuccessful(body, response)) {
                        String status = "Success";
                        com.google.android.exoplayer2.util.Log.d("Offers_Shown", status);
                    }

                }
            });
        }

    }


    /**
     * Fetches the offer by the numeric offerId from the extras. offerId is never replaced here,
     * and no shown-report is sent.
     */
    private void loadOfferById() {
        ApiClient.getService().getOfferDetails(offerId).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onResult(JsonElement response, Response<JsonElement> throwableResponse) {
                JsonObject jsonBody = response.getAsJsonObject();
                if (ApiClient.isSuccessful(response, throwableResponse)) {
                    mainLoader.hide();
                    JsonObject jsonOffer = jsonBody.getAsJsonObject("offer");
                    final OfferData offer = new Gson().fromJson(jsonOffer, OfferData.class);
                    showBannerCard(offer);

                    offerBgColor = offer.getOfferBgColor();
                    swipeButton.setTintColor(offerBgColor);
                    offerTitle.setText(offer.getOfferTitle());
                    offerDesc.loadDataWithBaseURL(null, offer.getOfferText(), "text/html", "utf-8", null);
                    if (offer.getRedeemType().equalsIgnoreCase("CODE")) {
                        swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_COPY_DRAWABLE);
                    } else if (offer.getRedeemType().equalsIgnoreCase("CONTACT_NUMBER")) {
                        swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_CALL_DRAWABLE);
                    } else {
                        swipeButton.setEndDrawable(SwipeButton.EndDrawableType.SHOW_LINK_DRAWABLE);
                    }
                    if (offer.isRedeemed()) {
                        if (!TextUtils.isEmpty(offer.getOfferCode())) {
                            swipeButton.setReedemedCode(offer.getOfferCode());
                        } else if (!TextUtils.isEmpty(offer.getContactNumber())) {
                            swipeButton.setRedeemCall(offer.getContactNumber());
                        } else if (!TextUtils.isEmpty(offerLink)) {
                            swipeButton.setReedemedLink(offerLink);
                        }
                    }
                    // "Offers_ClickedShare" is logged on every tap, before ActionGate decides
                    // whether to run the share action and log "Offers_Openedaoffer".
                    shareOffer.setOnClickListener(v -> {
                        Analytics.AnalyticsEvent event = Analytics.newEvent();
                        event.setName("Offers_ClickedShare");
                        event.log();
                        ActionGate.getInstance().execute(OffersDetailsActivity.this, () -> {
                            Analytics.AnalyticsEvent evento = Analytics.newEvent();
                            evento.setName("Offers_Openedaoffer");
                            evento.log();
                            Intent shareOfferIntent = new Intent(OffersDetailsActivity.this, ShareOfferActivity.class);
                            shareOfferIntent.putExtra("offer_id", offer.getOfferId());
                            shareOfferIntent.putExtra("offer_brand", offer.getOfferTitle());
                            shareOfferIntent.putExtra("offer_name", offer.getOfferDesc());
                            shareOfferIntent.putExtra("offer_suppoert_text", offer.getOfferName());
                            shareOfferIntent.putExtra("offer_unique_url", offer.getUniqueUrl());
                            OffersDetailsActivity.this.startActivity(shareOfferIntent);
                            OffersDetailsActivity.this.overridePendingTransition(0, 0);
                        });
                    });
                }
            }
        });
    }

    @Override
    public void onSwiped() {
        // The redeem result arrives asynchronously; the analytics event and the slider event below
        // do not wait for it.
        loadRedeemDetails(offerId);
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Offers_Swipedtounlock");
        event.log();
        // The slider event carries the current offerId and is posted whether or not the redeem
        // later succeeds.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("benefits_slider"))
            EventBus.getDefault().post(new BenefitsSliderEvent(offerId));
    }


    /**
     * Acts only when the "show_banner" extra is exactly the string "true", which launchFromLink
     * sets. Each call adds another card to offersLinearLayout. The card variant depends on whether
     * the offer has a banner image. The card's details view and click handling are turned off, so
     * it serves only as a header.
     */
    private void showBannerCard(OfferData offer) {
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            if (!TextUtils.isEmpty(b.getString("show_banner"))) {
                if (Objects.requireNonNull(b.getString("show_banner")).equals("true")) {
                    OffersListImageCardView offersListImageCardView;
                    if (!TextUtils.isEmpty(offer.getOfferBannerImg())) {
                        offersListImageCardView = new OffersListImageCardView(OffersDetailsActivity.this, true, "OffersDetailsActivity");
                    } else {
                        offersListImageCardView = new OffersListImageCardView(OffersDetailsActivity.this, false, "OffersDetailsActivity");
                    }
                    offersListImageCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    offersLinearLayout.addView(offersListImageCardView);

                    // Overwrites the values taken from the extras, so the redeemed-link fallback
                    // and the tint use the loaded offer's own data.
                    offerBgColor = offer.getOfferBgColor();
                    offerLink = offer.getOfferLink();
                    swipeButton.setTintColor(offerBgColor);
                    // Hidden here, so a share listener attached later in the load callbacks sits
                    // on an invisible view.
                    shareOffer.setVisibility(View.GONE);
                    offersListImageCardView.setOffer(offer);
                    offersLinearLayout.setVisibility(View.VISIBLE);
                    offersListImageCardView.viewDetails.setVisibility(View.GONE);
                    offersListImageCardView.rootView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Opens the details screen for a link. The URI supplies the url id through readIntentExtras,
     * and "show_banner" is set to "true" so the banner card appears. The bundle entries are merged
     * into the same extras as "show_banner".
     */
    public static void launchFromLink(Context context, String offerId, Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putString("argOfferId", offerId);
        bundle.putBoolean("KEY_LAUNCHED_FROM_LINK", true);
        Intent intent = new Intent(context, OffersDetailsActivity.class);
        intent.putExtra("show_banner", "true");
        intent.setData(uri);

        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
