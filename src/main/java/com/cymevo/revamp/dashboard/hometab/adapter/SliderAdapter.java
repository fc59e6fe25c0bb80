/*
 * Supplies a ViewPager with one page per recent activity. Each page shows a name, an avatar, a
 * type-and-unit line, and either a date or an event line. instantiateItem chooses how to fill the
 * page from the activity's type: vehicle or guest (both matched after trimming and ignoring case),
 * or any other type. getCount is the size of the list, which is kept by reference. Tapping a page
 * opens VisitorsListActivity and adds a marker for vehicle entries.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.dashboard.hometab.model.RecentActivitiesModel;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    /**
     * Read by page position, including later inside the click listener, so the entry is looked up
     * again when the page is tapped.
     */
    List<RecentActivitiesModel> expectedVisViewlList;
    Context context;

    public SliderAdapter(List<RecentActivitiesModel> expectedVisViewlList,Context context) {
        this.expectedVisViewlList = expectedVisViewlList;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the key that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return expectedVisViewlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, and View equality is identity, so a
        // page matches only its own key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching; the page has to be added to the container by hand further
        // down, as PagerAdapter requires.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.r_single_item_slider, container, false);
        RelativeLayout item_root = itemView.findViewById(R.id.item_root);
        TextView visitorInfo = itemView.findViewById(R.id.visitorInfo);
        TextView names = itemView.findViewById(R.id.name);
        ImageView profileImg = itemView.findViewById(R.id.icon);

        // The type is trimmed for this check but not in the click listener or the date line
        // further down, which compare it untrimmed.
        if (expectedVisViewlList.get(position).getType().trim().equalsIgnoreCase("vehicle")) {
            if (expectedVisViewlList.get(position).getTitle().length()>0){
                String firstname = expectedVisViewlList.get(position).getTitle();
                // Only the first character is upper-cased and the rest is kept, e.g. "car" becomes
                // "Car" and "mY cAR" becomes "MY cAR". The length check keeps substring from
                // running on an empty title.
                firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1);
                names.setText(firstname);
            }else if (expectedVisViewlList.get(position).getType().length()>0){
                String firstname = expectedVisViewlList.get(position).getType();
                firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1);
                names.setText(firstname);
            }
            // Vehicle rows use the vehicle icon as placeholder. Unlike the other branches, they
            // have no empty-URL check and no letter avatar.
            RequestBuilder<Bitmap> bitMapImage = Glide.with(context).asBitmap();
            bitMapImage.load(expectedVisViewlList.get(position).getImgUrl());
            bitMapImage
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_vehicle))
                    .into(profileImg);
        }else if(expectedVisViewlList.get(position).getType().trim().equalsIgnoreCase("Guest"))
        {
            if (expectedVisViewlList.get(position).getTitle().length()>0) {
                String firstname = expectedVisViewlList.get(position).getTitle();
                firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1);
                names.setText(firstname);
            }else if (expectedVisViewlList.get(position).getType().length()>0){
                String firstname = expectedVisViewlList.get(position).getType();
                firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1);
                names.setText(firstname);
            }
            // With a URL the photo is loaded and cropped round. Without one, the avatar is a round
            // drawable showing a single letter.
            if (expectedVisViewlList.get(position).getImgUrl().length() > 0) {
                Glide.with(context).load(expectedVisViewlList.get(position).getImgUrl())
                        .circleCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.r_icon_more_icon_circel_background))
                        .into(profileImg);
            } else {
                // The color is picked from the title even when the title is empty. The letter
                // falls back to the type, e.g. title "" and type "guest" gives "G".
                int color = TextColorGenerator.MATERIAL.getColor(expectedVisViewlList.get(position).getTitle());
                profileImg.setImageDrawable(CircularTextDrawable.builder().round().build(expectedVisViewlList.get(position).getTitle().length()>0?String.valueOf((expectedVisViewlList.get(position).getTitle().toUpperCase()).substring(0, 1)):String.valueOf((expectedVisViewlList.get(position).getType().toUpperCase()).substring(0, 1)), color));
            }
        }else{
            // Other types are named by their subtitle instead of their title, with the same
            // fallback to the type.
            if (expectedVisViewlList.get(position).getSubTitle().length()>0) {
                String firstname = expectedVisViewlList.get(position).getSubTitle();
                firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1);
                names.setText(firstname);
            }else if (expectedVisViewlList.get(position).getType().length()>0){
                String firstname = expectedVisViewlList.get(position).getType();
                firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1);
                names.setText(firstname);
            }
            if (expectedVisViewlList.get(position).getImgUrl().length() > 0) {
                Glide.with(context).load(expectedVisViewlList.get(position).getImgUrl())
                        .circleCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.r_icon_more_icon_circel_background))
                        .into(profileImg);
            } else {
                // Same letter avatar as for guests but keyed on the subtitle, e.g. subtitle
                // "delivery" gives "D".
                int color = TextColorGenerator.MATERIAL.getColor(expectedVisViewlList.get(position).getSubTitle());
                profileImg.setImageDrawable(CircularTextDrawable.builder().round().build(expectedVisViewlList.get(position).getSubTitle().length()>0?String.valueOf((expectedVisViewlList.get(position).getSubTitle().toUpperCase()).substring(0, 1)):String.valueOf((expectedVisViewlList.get(position).getType().toUpperCase()).substring(0, 1)), color));
            }
        }

        // Builds "Type - Block Unit", e.g. type "guest", block "A", unit "101" gives "Guest - A
        // 101". An empty type makes substring(0, 1) throw, so every entry needs a non-empty type.
        visitorInfo.setText((expectedVisViewlList.get(position).getType().toUpperCase().substring(0, 1))+expectedVisViewlList.get(position).getType().substring(1)
                +" - "+expectedVisViewlList.get(position).getBlockName()+ " "+ (expectedVisViewlList.get(position).getRuNum()));

        // The cast below needs the Context passed to the constructor to be an Activity. The from
        // extra is added only when the untrimmed type equals "vehicle", ignoring case.
        item_root.setOnClickListener(view -> {
            Intent visitorList=new Intent(context, VisitorsListActivity.class);
            if (expectedVisViewlList.get(position).getType().equalsIgnoreCase("vehicle")){
                visitorList.putExtra("from","fromVehicle");
            }
            context.startActivity(visitorList);
            ((Activity)context).overridePendingTransition(R.anim.popup_show, R.anim.stay);
        });

        TextView notificationCount = itemView.findViewById(R.id.notificationtext);

        // Non-vehicle entries show a date through HelperClass in blue_link_color. Vehicle entries
        // use color_FF3B30 and show an event line only when the event type is non-empty; otherwise
        // the layout's text stays.
        if (!expectedVisViewlList.get(position).getType().equalsIgnoreCase("vehicle")) {
            notificationCount.setTextColor(ContextCompat.getColor(context, R.color.blue_link_color));
            notificationCount.setText(HelperClass.checkTodayOrTomorrowDate(expectedVisViewlList.get(position).getDate()));

        }else if (expectedVisViewlList.get(position).getType().equalsIgnoreCase("vehicle")) {
            notificationCount.setTextColor(ContextCompat.getColor(context, R.color.color_FF3B30));
            if (expectedVisViewlList.get(position).getEventType().length()>0){
                // The line is the event type with its first letter upper-cased, then ": ", then
                // the time as HelperClass.getFormatDate renders it with these two patterns.
                notificationCount.setText((expectedVisViewlList.get(position).getEventType().toUpperCase().substring(0, 1))+expectedVisViewlList.get(position).getEventType().substring(1)+": "+
                        HelperClass.getFormatDate(expectedVisViewlList.get(position).getTime(), "hh:mm a", "yyyy-dd-MM HH:mm:s"));
            }
        }
        // The pager does not add pages itself, so the page must be added to the container here.
        container.addView(item_root);

        // This view is the key that isViewFromObject compares against and that destroyItem
        // receives.
        return itemView;
    }

}
