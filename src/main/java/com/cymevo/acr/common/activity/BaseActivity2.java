package com.cymevo.acr.common.activity;

import com.cymevo.R;

/**
 * Base of the popup, overlay and bottom-sheet screens and of the smaller full screens. A screen
 * marks its kind in onCreate; the sheet-like kinds slide down when they close.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected boolean isBottomSheet;
    protected boolean showAsBottomSheet;
    protected boolean isPopupScreen;
    protected boolean isOverlayScreen;
    protected boolean isAlertScreen;
    protected boolean pendingVerification;
    protected boolean setFullScreen;
    protected boolean isSubScreen;
    protected boolean isDetailScreen;
    protected boolean hasBackNavigation;
    protected boolean useCustomLayout;
    protected boolean customLayoutEnabled;
    protected boolean isTracked;
    protected boolean initialized;
    protected boolean isInitialized;
    protected boolean contentViewSet;
    protected boolean viewsPopulated;
    protected boolean isActivityCreated;
    protected boolean isActivityVisible;
    protected boolean shouldRefresh;
    protected boolean isDeepLink;
    protected boolean launchedFromLink;
    protected boolean flagEnabled;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    private boolean isSheetLike() {
        return isBottomSheet || showAsBottomSheet || isPopupScreen || isOverlayScreen || isAlertScreen || pendingVerification;
    }

    /** Closes the screen; a sheet-like screen slides down. */
    public void closeActivity() {
        finish();
        if (isSheetLike()) {
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
    }

    /** Closes the screen with the result the subclass has set. */
    protected void finishWithResult() {
        closeActivity();
    }

    /** The toolbar's back action. */
    public void onBackAction() {
        onBackPressed();
    }
}
