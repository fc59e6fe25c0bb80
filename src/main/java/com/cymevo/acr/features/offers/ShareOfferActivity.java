/*
 * Shows a share sheet for one offer. On creation it binds four layout rows, reads the offer's
 * brand, name, support text and unique url from the launching intent's extras, and builds a share
 * link from the session's base url. Each row's click handler first logs an analytics event naming
 * the chosen target. It then sends the formatted offer message to WhatsApp or Telegram, opens the
 * app's own post-creation screen, or offers the system chooser. The handlers read the offer fields
 * at click time, so they see whatever readOfferArgs stored.
 */
package com.cymevo.acr.features.offers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.custom.widgets.SwipeButton;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import com.cymevo.utils.ToastUtils;

public class ShareOfferActivity extends SheetAwareActivity implements ActivityCallback, SwipeButton.SwipeListener {

    /**
     * Rows the user taps to pick a share target; ButterKnife.bind fills them from the matching ids
     * in the layout.
     */
    @BindView(R.id.share_whatsapp_ll)
    LinearLayout shareWhatsappLl;
    @BindView(R.id.share_telegram_ll)
    LinearLayout shareTllegramLl;
    @BindView(R.id.share_ac_ll)
    LinearLayout shareAcLl;
    @BindView(R.id.share_other_ll)
    LinearLayout shareOtherLl;

    /**
     * Offer data copied from intent extras; null when an extra is missing, and then passed
     * unchanged into the share message.
     */
    public String offerBrand;
    public String offerName;
    public String supportText;
    public String offerUniqueUrl;
    /**
     * Link placed at the end of every shared text, built once in readOfferArgs.
     */
    public String offerShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isTransparentStatusBar = true;
        setContentView(R.layout.acr_activity_share_offer);
        // Binding must follow setContentView, because it looks the row views up in the inflated
        // layout, and the listeners set below use those fields.
        ButterKnife.bind(this);
        readOfferArgs();
        setupShareClickListeners();
    }

    private void readOfferArgs() {
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getInt("offer_id", 0);
            offerBrand = getIntent().getExtras().getString("offer_brand");
            offerName = getIntent().getExtras().getString("offer_name");
            supportText = getIntent().getExtras().getString("offer_suppoert_text");
            offerUniqueUrl = getIntent().getExtras().getString("offer_unique_url");
        }

        // Computed even when the intent has no extras: base url, then "/benefits/", then the
        // unique url, so unique url "summer-deal" yields the base url followed by
        // "/benefits/summer-deal".
        offerShareUrl = UserSession.getBaseUrl() + "/benefits/" + offerUniqueUrl;
    }

    /**
     * Asks PackageManager for the package's info; a NameNotFoundException means it is not
     * installed, so the method returns false instead of throwing.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean isAppInstalled;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }

    private void setupShareClickListeners() {
        shareWhatsappLl.setOnClickListener(v -> {
            // The pick is logged before the install check, so it is recorded even when the app is
            // missing and only a toast follows.
            Analytics.getInstance().event("Offers_PickedAppToShare").addProperty("App_Name", getString(R.string.whatsapp)).send();
            if (isPackageInstalled("com.whatsapp")) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                // Restricting the intent to one package sends the text straight to that app
                // without a chooser.
                whatsappIntent.setPackage("com.whatsapp");
                // Fills the string resource offer_share_msg with brand, name, support text and
                // share link in this order; every text share below uses the same four arguments.
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.offer_share_msg, offerBrand, offerName, supportText, offerShareUrl));
                startActivity(whatsappIntent);
            } else {
                ToastUtils.showToast(this, "Whatsapp not installed");
            }
        });
        shareTllegramLl.setOnClickListener(v -> {
            Analytics.getInstance().event("Offers_PickedAppToShare").addProperty("App_Name", getString(R.string.telegram)).send();
            if (isPackageInstalled("org.telegram.messenger")) {
                Intent telegramIntent = new Intent(Intent.ACTION_SEND);
                telegramIntent.setType("text/plain");
                telegramIntent.setPackage("org.telegram.messenger");
                telegramIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.offer_share_msg, offerBrand, offerName, supportText, offerShareUrl));
                startActivity(telegramIntent);
            } else {
                ToastUtils.showToast(this, "Telegram not installed");
            }
        });
        shareAcLl.setOnClickListener(v -> {
            Analytics.getInstance().event("Offers_PickedAppToShare").addProperty("App_Name", getString(R.string.cymevo)).send();
            // Opening the post screen is handed to ActionGate as a callback, so the screen opens
            // only if that gate runs it.
            flow.gate.action.ActionGate.getInstance().run(this, () -> {
                Intent intent = new Intent(this, CreatePostActivity.class);
                intent.putExtra("ARG_PEOPLE_TO_MEET_ID", 102);
                // Passes only the unique url, not the full share link.
                intent.putExtra("ARG_ENTRY_POINT", offerUniqueUrl);
                startActivity(intent);
            });
        });
        shareOtherLl.setOnClickListener(v -> {
            Analytics.getInstance().event("Offers_PickedAppToShare").addProperty("App_Name", getString(R.string.other_camelcase)).send();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.offer_share_msg, offerBrand, offerName, supportText, offerShareUrl));
            sendIntent.setType("text/plain");

            try {
                // The chooser lets the user pick any app that accepts plain text; if none can
                // start, the exception is swallowed and the tap does nothing visible.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share");
                startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {
                // No app available to handle the share
            }
        });
    }

    /**
     * Required by SwipeButton.SwipeListener; a swipe has no effect on this screen.
     */
    @Override
    public void onSwiped() {
        // Nothing to do on swipe
    }
}
