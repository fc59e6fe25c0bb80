/*
 * Shows a footer of four quick actions: post, complaint, visitors and facilities. It slides
 * vertically by its own measured height and opens the matching screen when an option is tapped.
 * Construction inflates the layout, binds the views, wires every option to this listener, hides
 * options whose permission is off, and reads the member type and access config. setExpanded slides
 * the panel in or out, and onMeasure keeps its translation in step with the expanded flag. A click
 * collapses the panel, notifies the TabScreenCommunicator, and starts the chosen screen 50 ms
 * later, with guest and access checks that may show a login prompt instead.
 */
package com.cymevo.acr.custom.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.Visitors;
import com.cymevo.acr.features.mainfeedtiles.LoginPrompt;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.complaints.NewComplaint;
import com.cymevo.facility.Facility;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.ChatPermissions;
import com.cymevo.access.AccessChecker;
import com.cymevo.util.AppUtils;
import flow.gate.action.ActionGate;

import java.util.ResourceBundle;

public class FooterPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Read once from the LoginScreen preferences in loadConfig, and 0 when the key is missing; it
     * only picks which login prompt is shown, comparing it against 0 in openFacilities and against
     * 1 in openVisitors.
     */
    private int memberType;
    /**
     * Supplies the URL keys passed to urlChecker; getString throws MissingResourceException if a
     * key is absent from the com.cymevo.url bundle.
     */
    ResourceBundle urlBundle;
    AccessChecker urlChecker;
    /**
     * Starts false, so the first measure pass places the panel a full height down, out of view.
     */
    private boolean expanded;
    @BindView(R.id.iv_option_post)
    ImageView ivOptionPost;
    @BindView(R.id.iv_option_complaint)
    ImageView ivOptionComplaint;
    @BindView(R.id.iv_option_visitor)
    ImageView ivOptionVisitor;
    @BindView(R.id.iv_option_facilities)
    ImageView ivOptionFacilities;
    @BindView(R.id.tv_option_post)
    TextView tvOptionPost;
    @BindView(R.id.tv_option_complaint)
    TextView tvOptionComplaint;
    @BindView(R.id.tv_option_visitor)
    TextView tvOptionVisitor;
    @BindView(R.id.tv_option_facilties)
    TextView tvOptionFacilities;
    /**
     * Must be set through setTabScreenCommunicator before any option is tapped, since onClick
     * calls it without a null check.
     */
    TabScreenCommunicator tabScreenCommunicator;
    @BindView(R.id.cl_root_view)
    ConstraintLayout clRootView;
    private int footerHeight = 0;

    public FooterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The four permissions are read only here, at construction, so later permission changes show
     * up only in a new panel; each option's icon and label are hidden together with GONE, which
     * frees their layout space.
     */
    private void updateOptionVisibility() {
        if (ChatPermissions.isPostEnabled()) {
            ivOptionPost.setVisibility(VISIBLE);
            tvOptionPost.setVisibility(VISIBLE);
        } else {
            ivOptionPost.setVisibility(GONE);
            tvOptionPost.setVisibility(GONE);
        }

        if (ChatPermissions.isComplaintEnabled()) {
            ivOptionComplaint.setVisibility(VISIBLE);
            tvOptionComplaint.setVisibility(VISIBLE);
        } else {
            ivOptionComplaint.setVisibility(GONE);
            tvOptionComplaint.setVisibility(GONE);
        }

        if (ChatPermissions.isVisitorEnabled()) {
            ivOptionVisitor.setVisibility(VISIBLE);
            tvOptionVisitor.setVisibility(VISIBLE);
        } else {
            ivOptionVisitor.setVisibility(GONE);
            tvOptionVisitor.setVisibility(GONE);
        }

        if (ChatPermissions.isFacilityEnabled()) {
            ivOptionFacilities.setVisibility(VISIBLE);
            tvOptionFacilities.setVisibility(VISIBLE);
        } else {
            ivOptionFacilities.setVisibility(GONE);
            tvOptionFacilities.setVisibility(GONE);
        }

    }

    private void slideOut(int overAllDuration) {
        // This starts from the current translation.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{footerHeight}).setDuration(overAllDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    private void slideIn() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{0}).setDuration(250);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    private void initView(Context context) {
        // Order matters: the layout must be inflated before ButterKnife can find the views, and
        // binding must come before the listener and visibility steps, which use the bound fields.
        LayoutInflater.from(context).inflate(R.layout.layout_footer_panel, this, true);
        ButterKnife.bind(this, this);
        registerClickListeners();
        updateOptionVisibility();
        loadConfig(context);
    }

    private void loadConfig(Context context) {
        // Throws MissingResourceException if the bundle cannot be found, which aborts construction
        // of the view.
        urlBundle = ResourceBundle.getBundle("com.cymevo.url");
        memberType = context.getSharedPreferences("LoginScreen", 0).getInt("is_member", 0);
        urlChecker = AccessChecker.getInstance();
    }

    /**
     * The analytics event and the launch both run inside the runChecked callback, so neither
     * happens unless ActionGate invokes it; the zero transition animations make the new screen
     * appear at once.
     */
    private void openComplaint(Activity activity) {
        ActionGate.getInstance().runChecked(activity, () -> {
            //analytics
            Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
            analyticsEvent.setName("Complaints_CreateComplaint");
            analyticsEvent.send();
            activity.startActivity(new Intent(activity, NewComplaint.class));
            activity.overridePendingTransition(0, 0);
        });
    }

    /**
     * Guests always get the plain prompt, and signed-in users with booking access open Facility;
     * otherwise the prompt's first flag is true only for a non-zero memberType, so memberType 1
     * without access gives LoginPrompt.show(activity, true, false).
     */
    private void openFacilities(Activity activity) {
        if (AppUtils.isGuestUser()) {
            LoginPrompt.show(activity, false, false);
        } else if (urlChecker.hasAccess(urlBundle.getString("m_member_make_booking"))) {
            ActionGate.getInstance().runChecked(activity, () -> {
                activity.startActivity(new Intent(activity, Facility.class));
            });
        } else {
            if (memberType == 0) {
                LoginPrompt.show(activity, false, false);
            } else {
                LoginPrompt.show(activity, true, false);
            }
        }

    }

    /**
     * The event is sent before any check, so it is counted even when a login prompt is shown
     * instead of the visitor screen.
     */
    private void openVisitors(Activity activity) {
        //analytics
        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
        analyticsEvent.setName("Click_MyVisitors");
        analyticsEvent.send();
        if (AppUtils.isGuestUser()) {
            LoginPrompt.show(activity,false,false);
        } else if (memberType == 1) {
            if (urlChecker.hasAccess(urlBundle.getString("m_intimate_expected_visitor_url")) && urlChecker.hasAccess(urlBundle.getString("m_member_delete_visitor_intimation_url"))) {
                AppUtils.logEvent("Quick_View_Visitos", activity);
                Visitors.startVisitorsScreen(activity);
            } else {
                LoginPrompt.show(activity, true, false);
            }
        } else {
            if (urlChecker.hasAccess(urlBundle.getString("m_intimate_expected_visitor_url")) && urlChecker.hasAccess(urlBundle.getString("m_member_delete_visitor_intimation_url"))) {
                AppUtils.logEvent("Quick_View_Visitos", activity);
                Visitors.startVisitorsScreen(activity);
            } else {
                LoginPrompt.show(activity, false, false);
            }
        }
    }

    private void registerClickListeners() {
        ivOptionPost.setOnClickListener(this);
        tvOptionPost.setOnClickListener(this);
        ivOptionComplaint.setOnClickListener(this);
        tvOptionComplaint.setOnClickListener(this);
        ivOptionVisitor.setOnClickListener(this);
        tvOptionVisitor.setOnClickListener(this);
        ivOptionFacilities.setOnClickListener(this);
        tvOptionFacilities.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The flag changes at once while the slide runs for 250 ms, so isExpanded reports the target
     * state, not the current position on screen.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            slideIn();
        } else {
            slideOut(250);
        }
    }

    public void openCreatePost(Activity activity) {
        ActionGate.getInstance().runChecked(activity, () -> {
            Intent intent = new Intent(activity, CreatePostActivity.class);
            intent.putExtra("ARG_PEOPLE_TO_MEET_ID", 102);
            // Request code 234 is what the activity receives in onActivityResult when the post
            // screen returns.
            activity.startActivityForResult(intent, 234);
            activity.overridePendingTransition(0, 0);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_option_post:
            case R.id.tv_option_post:
                // The cast requires the panel to live in an Activity context; the launch is posted
                // 50 ms later on the view's queue, so the collapse below starts first.
                postDelayed(() -> openCreatePost((Activity) v.getContext()), 50);
                break;
            case R.id.iv_option_complaint:
            case R.id.tv_option_complaint:
                postDelayed(() -> openComplaint((Activity) v.getContext()), 50);
                break;
            case R.id.iv_option_visitor:
            case R.id.tv_option_visitor:
                postDelayed(() -> openVisitors((Activity) v.getContext()), 50);
                break;
            case R.id.iv_option_facilities:
            case R.id.tv_option_facilties:
                postDelayed(() -> openFacilities((Activity) v.getContext()), 50);
                break;
            default:
                break;
        }

        // Every click collapses the panel by setting the field directly rather than through
        // setExpanded, so the shorter 50 ms slide is used.
        expanded = false;
        tabScreenCommunicator.onTabAction();
        slideOut(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This height is the distance both slide animations travel; before the first measure it is
        // 0 and they move nothing. Each measure pass also sets translation to match the expanded
        // flag.
        footerHeight = getMeasuredHeight();
        this.setTranslationY(expanded ? 0 : footerHeight);
    }

    public void setTabScreenCommunicator(TabScreenCommunicator tabScreenCommunicator) {
        this.tabScreenCommunicator = tabScreenCommunicator;
    }

    /**
     * Callback for the hosting screen, run once per handled click before the panel slides out.
     */
    public interface TabScreenCommunicator {
        void onTabAction();
    }
}
