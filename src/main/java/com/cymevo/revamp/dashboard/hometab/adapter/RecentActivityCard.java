/*
 * Home-screen card that pages through recent visitors, open complaints or facility bookings in a
 * ViewPager with dot tabs. The constructor inflates and binds the layout, then stores the card
 * type, which decides where a tap on the card leads. Callers fill it through setData,
 * setDataComplaintData or setBookingData. Each of these sets the action button text and builds a
 * matching slider adapter for a non-empty list, or otherwise hides the activity area. The
 * complaint and booking variants show the history link only when the user's permissions allow it.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.revamp.complaints.ui.ComplaintListActivity;
import com.cymevo.revamp.dashboard.facilities.models.BookingModel;
import com.cymevo.revamp.dashboard.hometab.model.OpenComplaintsModel;
import com.cymevo.revamp.dashboard.hometab.model.RecentActivitiesModel;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.util.ACHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class RecentActivityCard extends LinearLayout {
    TextView action_btn, title_txt;
    RelativeLayout root_layout, recent_activity_layout, see_history_layout;
    @BindView(R.id.slide_pager)
    ViewPager slide_pager;
    @BindView(R.id.tabDots)
    TabLayout tabLayout;
    @BindView(R.id.gap_line)
    View gap_line;
    List<RecentActivitiesModel> expectedVisList;
    List<OpenComplaintsModel> openComplaintsList;
    List<BookingModel> bookingList;
    /**
     * Read at click time: 2 opens the visitor list, 7 opens it with from=fromBooking, and any
     * other value opens the complaint list.
     */
    int type;

    public RecentActivityCard(Context context, int type) {
        super(context);
        inflateView(context);
        // Assigned after inflateView, which works because the click listener reads type only when
        // tapped, not when it is registered.
        this.type = type;


    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_expected_vis_row, this);
        ButterKnife.bind(this, this);
        // root_layout comes from the generated binding, so this must follow ButterKnife.bind.
        // Types 2 and 7 cast context to Activity for the transition animation, so those cards need
        // an Activity context.
        root_layout.setOnClickListener(view -> {
            if (type == 2) {
                ACHelper.setAnalayticUserActions("ViewActivity_HomePage_Click", context);
                context.startActivity(new Intent(context, VisitorsListActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.stay);
            } else if (type == 7) {
                ACHelper.setAnalayticUserActions("ViewActivity_HomePage_Click", context);
                context.startActivity(new Intent(context, VisitorsListActivity.class).putExtra("from", "fromBooking"));
                ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.stay);
            } else {
                context.startActivity(new Intent(context, ComplaintListActivity.class));
            }

        });


    }

    public void setData(List<RecentActivitiesModel> recentActivitiesModels, Context context) {
        expectedVisList = new ArrayList<>();
        expectedVisList.clear();
        expectedVisList = recentActivitiesModels;
        action_btn.setText(R.string.view_visitor_history);

        // A null or empty list hides the pager area. Otherwise setupWithViewPager makes one dot
        // per page and the first dot is selected.
        if (recentActivitiesModels != null && expectedVisList.size() > 0) {
            recent_activity_layout.setVisibility(VISIBLE);
            PagerAdapter adapter = new SliderAdapter(recentActivitiesModels, context);
            slide_pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(slide_pager);
            tabLayout.getTabAt(0).select();
        } else {
            recent_activity_layout.setVisibility(GONE);
        }

    }

    public void setDataComplaintData(List<OpenComplaintsModel> openComplaintsModel, Context context, String complaint_title) {
        openComplaintsList = new ArrayList<>();
        openComplaintsList.clear();
        openComplaintsList = openComplaintsModel;
        action_btn.setText(R.string.see_complaints);


        // Permission URLs come from the com.cymevo.url resource bundle; getString throws
        // MissingResourceException if a key is absent.
        ResourceBundle bundle = ResourceBundle.getBundle("com.cymevo.url");
        final ACAuthorization authorization = ACAuthorization.getAuthorization();
        SharedPreferences settings = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        if (openComplaintsList != null && openComplaintsList.size() > 0) {
            // The history link needs both the complaint-check permission and the
            // allow_mem_access_complaintbox preference equal to 1. A missing preference reads as 0
            // and hides the link.
            if (authorization.isAllowed(bundle.getString("m_member_complaints_check_url")) && settings.getInt("allow_mem_access_complaintbox", 0) == 1) {
                see_history_layout.setVisibility(VISIBLE);
            } else {
                see_history_layout.setVisibility(GONE);
            }
        } else {
            see_history_layout.setVisibility(GONE);
        }
        // Same non-empty test as above, this time showing the complaint slider together with the
        // caller's title and the separator line.
        if (openComplaintsModel != null && openComplaintsList.size() > 0) {
            recent_activity_layout.setVisibility(VISIBLE);
            PagerAdapter adapter = new OpenComplaintSlider(openComplaintsList, context);
            slide_pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(slide_pager);
            tabLayout.getTabAt(0).select();
            title_txt.setText(complaint_title);
            title_txt.setVisibility(VISIBLE);
            gap_line.setVisibility(VISIBLE);
        } else {
            title_txt.setVisibility(GONE);
            gap_line.setVisibility(GONE);
            recent_activity_layout.setVisibility(GONE);
        }

    }

    public void setBookingData(List<BookingModel> bookings, Context context) {
        bookingList = new ArrayList<>();
        bookingList.clear();
        bookingList = bookings;
        ResourceBundle bundle = ResourceBundle.getBundle("com.cymevo.url");
        final ACAuthorization authorization = ACAuthorization.getAuthorization();
        context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        action_btn.setText(R.string.see_booking);


        if (bookingList != null && bookingList.size() > 0) {
            // Bookings show the history link only with the expected-visitor permission plus at
            // least one of visitor deletion, material pass or booking.
            if (authorization.isAllowed(bundle.getString("m_intimate_expected_visitor_url")) && (authorization.isAllowed(bundle.getString("m_member_delete_visitor_intimation_url")) || authorization.isAllowed(bundle.getString("m_member_issue_material_pass_url")) || authorization.isAllowed(bundle.getString("m_member_make_booking")))) {
                see_history_layout.setVisibility(VISIBLE);
            } else {
                see_history_layout.setVisibility(GONE);
            }
        } else {
            see_history_layout.setVisibility(GONE);
        }
        // Unlike the complaint variant, a non-empty list leaves title_txt's visibility as it was;
        // only the empty branch hides it.
        if (bookings != null && bookingList.size() > 0) {
            recent_activity_layout.setVisibility(VISIBLE);
            PagerAdapter adapter = new FacilityBookingSlider(bookingList, context);
            slide_pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(slide_pager);
            tabLayout.getTabAt(0).select();
            gap_line.setVisibility(VISIBLE);
        } else {
            title_txt.setVisibility(GONE);
            gap_line.setVisibility(GONE);
            recent_activity_layout.setVisibility(GONE);
        }

    }
}
