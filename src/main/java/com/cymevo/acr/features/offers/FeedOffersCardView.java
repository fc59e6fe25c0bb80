/*
 * Shows an offers banner card in the feed. It hides itself when an access check on a URL read from
 * a resource bundle fails. Construction inflates the layout, shows the stored community name,
 * starts the Lottie animation after a delay, wires a click that opens OffersListActivity and
 * copies stored offer ids, and then fetches page 1 of offers. getOffers runs on the io scheduler
 * and handles its result on the main thread. It keeps only offers that have a banner image and
 * passes them to the image slider. Window attach and detach register and unregister the EventBus
 * subscriber, and a community change clears the slider and the stored new-offer ids.
 */
package com.cymevo.acr.features.offers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.custom.widgets.RandomDirectionImageSlider;
import com.cymevo.acr.datamodel.OfferData;
import com.cymevo.core.events.CommunityChangedEvent;
import com.cymevo.core.network.feed.FeedApi;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.access.AccessChecker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class FeedOffersCardView extends LinearLayout {


    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.offer_bg)
    ImageView offerBg;
    @BindView(R.id.drop_down_icon)
    ImageView ivArrow;
    @BindView(R.id.offer_lottie)
    LottieAnimationView offerLottie;
    @BindView(R.id.offer_title)
    TextView offerTitle;
    @BindView(R.id.offer_desc)
    TextView offerDesc;
    @BindView(R.id.tview_new_offers_count)
    TextView tviewNewOffersCount;
    @BindView(R.id.ll_new_offers_count)
    LinearLayout llNewOffersCount;
    @BindView(R.id.image_slider)
    RandomDirectionImageSlider randomDirectionImageSlider;

    /**
     * Created on the thread that constructs the view. It is used only to delay the animation
     * start.
     */
    final Handler handler = new Handler();

    /**
     * Reused across fetches. It is cleared and refilled each time and then handed to the slider.
     */
    ArrayList<OfferData> offerList;

    /**
     * Tracks the fetch subscriptions. Detaching clears them, which leaves the container reusable.
     * A community change disposes it, and after that any subscription added later is disposed at
     * once.
     */
    private CompositeDisposable disposables;


    public FeedOffersCardView(Context context) {
        super(context);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.acr_feed_offer_card, this);
        // Inflating with this view as the root attaches the layout to the card and returns the
        // card itself, so the bound fields land on this view.
        ButterKnife.bind(view);
        ResourceBundle resourceBundle = ResourceBundle.getBundle("com.cymevo.url");
        AccessChecker accessChecker = AccessChecker.getInstance();
        disposables = new CompositeDisposable();
        offerList = new ArrayList<>();


        // Only the visibility of rootView depends on the access check. The fetch below still runs
        // when the card is hidden.
        if (accessChecker.hasAccess(resourceBundle.getString("m_forums_check_url")))
            rootView.setVisibility(VISIBLE);
        else
            rootView.setVisibility(GONE);

        SharedPreferences pref = getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String communityName = pref.getString("cname", "");
        if (!TextUtils.isEmpty(communityName)) {
            // Reads the "cname" preference a second time. The text changes only when that stored
            // name is non-empty.
            offerDesc.setText("for " + pref.getString("cname", ""));
        }
        // Starts the Lottie animation 5000 ms after construction. The Runnable is not removed on
        // detach.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                offerLottie.playAnimation();
            }
        }, 5000);
        // Order on click: the analytics event is sent first, then the list screen is started, then
        // the current ids are copied to the new-ids key.
        rootView.setOnClickListener((view1) -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Offers_ClickedOffersBanner");
            event.send();

            getContext().startActivity(new Intent(getContext(), OffersListActivity.class));
            markOffersSeen();
        });
        getOffers();
    }

    private void markOffersSeen() {
        // The stored old ids must parse as a JSON array, or this call throws. The copy is written
        // to key_new_offer_ids only when that array has at least one element.
        JsonArray oldArray = new JsonParser().parse(UserSession.getString("key_old_offer_ids")).getAsJsonArray();

        if (oldArray.size() > 0) {
            JsonArray newArray = new JsonArray();
            for (int i = 0; i < oldArray.size(); i++) {
                newArray.add(oldArray.get(i));
            }
            UserSession.editor.putString("key_new_offer_ids", String.valueOf(newArray.getAsJsonArray()));
            UserSession.editor.apply();
            UserSession.editor.commit();
        }
    }

    private void updateNewOffersBadge() {
        // A count of -1, or any count at or below zero, hides the badge. A count of 7 shows "7
        // new", and a count of 11 shows "10+ new".
        if (UserSession.getNewOffersCount() == -1 || UserSession.getNewOffersCount() <= 0) {
            tviewNewOffersCount.setText(null);
            llNewOffersCount.setVisibility(GONE);
        } else {
            if (UserSession.getNewOffersCount() > 10) {
                tviewNewOffersCount.setText("10+ new");
            } else {
                tviewNewOffersCount.setText(UserSession.getNewOffersCount() + " new");
            }
            llNewOffersCount.setVisibility(VISIBLE);
        }
    }

    public void refreshBadge() {
        updateNewOffersBadge();
    }

    public ImageView getOfferBg() {
        return offerBg;
    }

    public void getOffers() {
        // Always requests page 1 with the first argument false. The network call runs on the io
        // scheduler, and accept runs on the main thread.
        Disposable disposable = FeedApi.fetchOffers(false, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response<JsonElement>>() {
                    @Override
                    public void accept(Response<JsonElement> responseBodySuccess) throws Throwable {
                        // A failed HTTP response or a missing body is dropped without changing the
                        // slider or the badge.
                        if (!responseBodySuccess.isSuccessful()) {
                            return;
                        }
                        if (responseBodySuccess.body() == null) {
                            return;
                        }
                        JsonObject rootObj = responseBodySuccess.body().getAsJsonObject();
                        JsonArray offerListTemp = rootObj.getAsJsonObject().getAsJsonArray("offers");
                        Gson gson = new Gson();
                        // The list is emptied before it is refilled, so a repeated fetch replaces
                        // the previous offers instead of adding to them.
                        if (offerList.size() > 0)
                            offerList.clear();
                        if (offerListTemp != null && offerListTemp.size() > 0) {
                            for (JsonElement obj : offerListTemp) {
                                JsonElement bannerElement = obj.getAsJsonObject().get("banner_image");
                                // A missing banner_image or a JSON null both become null. That
                                // offer is then skipped by the isEmpty check.
                                String bannerImage = (bannerElement == null || bannerElement.isJsonNull()) ? null : bannerElement.getAsJsonPrimitive().getAsString();
                                if (!TextUtils.isEmpty(bannerImage)) {
                                    OfferData offerData = gson.fromJson(obj, OfferData.class);
                                    offerList.add(offerData);
                                }
                            }
                            // Visibility follows the raw array. The slider is shown and faded in
                            // from alpha 0 whenever the server returned any offers, even if all of
                            // them were filtered out.
                            randomDirectionImageSlider.setOffers(offerList);
                            randomDirectionImageSlider.setVisibility(View.VISIBLE);
                            ObjectAnimator.ofFloat(randomDirectionImageSlider, View.ALPHA, 0f, 1f)
                                    .setDuration(500).start();
                        } else {
                            randomDirectionImageSlider.setVisibility(View.GONE);
                        }
                        // The badge is refreshed only after a successful response that has a body.
                        updateNewOffersBadge();
                    }
                }, throwable -> Log.e("FeedOffersCardView", "getOffers(): " + throwable.toString()));
        disposables.add(disposable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the EventBus subscription
        // limited to the time the card is on screen.
        EventBus.getDefault().register(this);
        updateNewOffersBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityChanged(CommunityChangedEvent event) {
        // Runs on the main thread. It hides the slider and stops pending fetches before resetting
        // the stored new-offer ids to an empty string.
        randomDirectionImageSlider.clear();
        randomDirectionImageSlider.setVisibility(GONE);
        if (disposables != null) {
            disposables.dispose();
        }
        UserSession.editor.putString("key_new_offer_ids", "");
        UserSession.editor.apply();
        UserSession.editor.commit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            // clear disposes the current subscriptions but keeps the container usable for later
            // fetches, unlike the dispose call in the community handler.
            disposables.clear();
        }
        EventBus.getDefault().unregister(this);
    }


}
