package com.cymevo.acr.common.activity;

import com.cymevo.R;

/**
 * Base of the popup, overlay and bottom-sheet screens and of the smaller full screens. A screen
 * marks its kind in onCreate; the sheet-like kinds slide down when they close.
 */
public abstract class SheetAwareActivity extends BaseActivity {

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
    protected boolean ready;
    protected boolean bottomSheetMode;
    /** Set in onCreate: the screen draws under a see-through status bar. */
    protected boolean isTransparentStatusBar;

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isTransparentStatusBar) {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Shows the screen as a bottom sheet around its content: it slides down when it closes, and a
     * tap outside the content closes it.
     */
    protected void setupBottomSheet(android.view.View content) {
        isBottomSheet = true;
        android.view.View root = findViewById(android.R.id.content);
        if (root != null && content != null) {
            content.setClickable(true);
            root.setOnClickListener(v -> closeActivity());
        }
    }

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

    public void closeScreen() {
        closeActivity();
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
