/*
 * Renders one offer as a card. The constructor inflates one of two layouts into the view and binds
 * its children. setOffer then fills them from an OfferData, tints the background, loads an
 * optional banner, and attaches tap handlers that open the details screen or the share screen.
 * bindOffer relies on formatDate, which both formats a date and records in expired whether the end
 * date has passed, so the order of its formatDate calls matters. Each time the card is attached to
 * a window and came from the offers list screen, it reports the offer as shown to the server.
 */
package com.cymevo.acr.features.offers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.datamodel.OfferData;
import com.cymevo.common.analytics.Analytics;
import com.cymevo.customviews.transform.RoundedBorderTransform;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.DateUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.JsonElement;

import flow.gate.action.ActionGate;
import com.cymevo.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class OffersListImageCardView extends LinearLayout {
    /**
     * Both formats are created in setOffer, so formatDate must not run before it.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateTimeFormat;
    /**
     * Written by formatDate only for end dates (flag false) and read by bindOffer straight after.
     */
    private boolean expired;
    private OfferData offer;
    /**
     * Must be non-null, because onAttachedToWindow calls equals on it.
     */
    private String originScreen;

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.offer_img)
    ImageView offerImg;
    @BindView(R.id.offer_icon)
    VerticallyAdaptableHexagonImageView offerLogo;
    @BindView(R.id.offer_status)
    TextView offerStatus;
    @BindView(R.id.tick_icon)
    ImageView tickIcon;
    @BindView(R.id.offer_title)
    TextView offerTitle;
    @BindView(R.id.offer_desc)
    TextView offerDesc;
    @BindView(R.id.offer_msg)
    TextView offerMsg;
    @BindView(R.id.view_details)
    TextView viewDetails;
    @BindView(R.id.share_offer)
    RelativeLayout shareOffer;

    /**
     * showOfferImg picks the layout that carries the banner image; originScreen decides whether
     * attaching reports the offer as shown.
     */
    public OffersListImageCardView(Context context, boolean showOfferImg, String originScreen) {
        super(context);
        inflateCard(showOfferImg, originScreen);
    }

    private String formatDate(String rawDate, boolean isTimeRequiredForRedeemedOffers) {

        Date date = DateUtils.parse(rawDate);
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Expiry is counted from one day after the parsed date. Example: an end date of day D at
        // 00:00 gives endDate D+1 at 00:00, so the offer reads as valid throughout day D and as
        // expired from D+1 at 00:00 on.
        cal.add(Calendar.DATE, 1);
        Date endDate = cal.getTime();
        String formattedDate;
        // The redeemed-time path only formats the date and leaves expired unchanged.
        if(isTimeRequiredForRedeemedOffers){  //for redeemed offers we need to show offer claim time
            formattedDate = dateTimeFormat.format(date);
        }else {
            if (currentDate.after(endDate) || currentDate.equals(endDate)) {
                expired = true;
            } else {
                expired = false;
            }
            formattedDate = dateFormat.format(date);
        }

        return formattedDate;
    }

    private void inflateCard(boolean showOfferImg, String originScreen) {
        if (showOfferImg) {
            // Inflating with this as the root attaches the layout's children directly to the card,
            // and ButterKnife.bind(this) then finds them there.
            LayoutInflater.from(getContext()).inflate(R.layout.acr_offer_image_list_card, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.acr_offer_list_card, this);
        }
        ButterKnife.bind(this);
        this.originScreen =originScreen;
    }

    private void applyBanner(OfferData offer) {
        RoundedBorderTransform.Side transformSide = RoundedBorderTransform.Side.TOP;

        // The layout's background must be a GradientDrawable or this cast throws, and
        // Color.parseColor throws on a string that is not a recognised color.
        GradientDrawable shape = (GradientDrawable) rootView.getBackground();
        shape.setColor(Color.parseColor(offer.getOfferBgColor()));
        // Without a banner URL, nothing is loaded into offerImg.
        if (!TextUtils.isEmpty(offer.getOfferBannerImg())) {

            RequestBuilder bannerRequest = Glide
                    .with(getContext())
                    .asBitmap();
            bannerRequest.load(offer.getOfferBannerImg());

            ((RequestBuilder) bannerRequest.centerCrop())
                    .apply(new RequestOptions()
                            .transform(
                                    new RoundedBorderTransform(HtmlUtils.dpToPx(getContext(), 8),
                                            HtmlUtils.dpToPx(getContext(), 1),
                                            transformSide)))
                    .into(offerImg);
        }
    }

    private void bindOffer(OfferData offer) {
        offerLogo.setBorderWidth(ViewUtils.dpToPx(getContext().getResources(), 2));
        offerLogo.setBorderColor(getContext().getResources().getColor(R.color.white));
        ImageLoader.load(offerLogo, offer.getOfferLogo());
        offerTitle.setText(offer.getOfferTitle());
        offerDesc.setText(offer.getOfferDesc());
        // Called first, with false, so expired reflects the end date before any redeemed-date
        // formatting below.
        String formattedDate = formatDate(offer.getOfferEndDate(), false);

        if (offer.isRedeemed()) {
            // With no redeemed date, the message reads just "Claimed on " with nothing after it.
            String redeemTimeStr="";
            if(!TextUtils.isEmpty(offer.getRedeemedDate())){
               redeemTimeStr = formatDate(offer.getRedeemedDate(),true);
            }
            offerStatus.setPadding(0, 0, 0, 0);
            offerMsg.setText(Html.fromHtml("Claimed on " + redeemTimeStr));
            offerStatus.setGravity(Gravity.START);
            offerStatus.setText(getContext().getString(R.string.claimed));

            // A redeemed card stays tappable even once expired and is only dimmed; when it is not
            // expired, tickIcon and viewDetails keep whatever state they had before.
            rootView.setEnabled(true);
            rootView.setAlpha(1.0f);
            if (expired) {
                rootView.setAlpha(0.6f);
                tickIcon.setVisibility(VISIBLE);
                viewDetails.setVisibility(GONE);
            }

        } else {
            // A server-supplied expiry message takes precedence over the computed "Valid till"
            // date.
            if (TextUtils.isEmpty(offer.getOfferExpMsg())) {
             offerMsg.setText(Html.fromHtml("Valid till " + formattedDate));
            } else {
                offerMsg.setText(offer.getOfferExpMsg());
            }
            tickIcon.setVisibility(GONE);

            if (expired) {
                rootView.setAlpha(0.6f);
                tickIcon.setVisibility(VISIBLE);
                viewDetails.setVisibility(GONE);
                offerStatus.setPadding(0, 0, 0, 0);
                offerStatus.setGravity(Gravity.START);
                offerStatus.setText(getContext().getString(R.string.expired));
                // A disabled root does not deliver clicks, so an expired, unredeemed offer cannot
                // open its details.
                rootView.setEnabled(false);
            } else {
                rootView.setAlpha(1.0f);
                viewDetails.setVisibility(VISIBLE);
                // Only this branch adds 16dp of left padding and centring; the other branches
                // reset the padding to zero, so rebinding the card sets the layout of the status
                // text either way.
                offerStatus.setPadding(ViewUtils.dpToPx(getResources(),16), 0, 0, 0);
                offerStatus.setGravity(Gravity.CENTER_HORIZONTAL);
                offerStatus.setText(getContext().getString(R.string.get_this));
                rootView.setEnabled(true);
            }
        }
    }

    private void trackOfferShown(int offerId) {
        ApiClient.getInstance().trackOffer(offerId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
                if (ApiClient.isSuccess(body, response)) {
                    // Only a success is logged; nothing else is done with the reply.
                    Log.d("Offers_Shown", "Success");
                }
            }
        });
    }

    public void setOffer(OfferData offer) {
        this.offer = offer;
        SimpleDateFormat dateParseFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        dateTimeFormat= new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
        applyBanner(offer);
        bindOffer(offer);

        // Both handlers cast the context to Activity, so the card must be built with an Activity
        // context; they read the offer captured by this call.
        rootView.setOnClickListener(view ->
                ActionGate.getInstance().checkAndRun((Activity) getContext(), () -> {
                    Analytics.AnalyticsEvent
                            event = Analytics.newEvent();
                    event.name("Offers_Openedaoffer");
                    event.send();

                    Intent offerDetails = new Intent(getContext(), OffersDetailsActivity.class);
                    offerDetails.putExtra("offer_id", offer.getOfferId());
                    offerDetails.putExtra("offer_bg_color", offer.getOfferBgColor());
                    offerDetails.putExtra("offer_link", offer.getOfferLink());
                    offerDetails.putExtra("redeem_type", offer.getRedeemType());
                    // show_banner is passed as the string "false", not as a boolean.
                    offerDetails.putExtra("show_banner","false");
                    getContext().startActivity(offerDetails);
                    ((Activity)getContext()).overridePendingTransition(0, 0);
                })
        );

        // The share tap is recorded before ActionGate runs; the open event and the share screen
        // follow only inside the gated block.
        shareOffer.setOnClickListener(view1 -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.name("Offers_ClickedShare");
            event.send();
            ActionGate.getInstance().checkAndRun((Activity) getContext(), () -> {
                Analytics.AnalyticsEvent
                        openOfferEvent = Analytics.newEvent();
                openOfferEvent.name("Offers_Openedaoffer");
                openOfferEvent.send();

                 Intent shareDetailsActivity = new Intent(getContext(), ShareOfferActivity.class);
                shareDetailsActivity.putExtra("offer_id", offer.getOfferId());
                shareDetailsActivity.putExtra("offer_brand", offer.getOfferTitle());
                shareDetailsActivity.putExtra("offer_name", offer.getOfferDesc());
                shareDetailsActivity.putExtra("offer_suppoert_text", offer.getOfferName());
                shareDetailsActivity.putExtra("offer_unique_url", offer.getUniqueUrl());
                getContext().startActivity(shareDetailsActivity);
                ((Activity)getContext()).overridePendingTransition(0, 0);
            });
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a card that is detached and attached again reports again; a
        // card attached before setOffer sends nothing.
        if(originScreen.equals("OffersListActivity")) {
            if (offer != null) {
                Log.d("Offers_Shown", offer.getOfferName());
                trackOfferShown(offer.getOfferId());
            }
        }
    }
}
