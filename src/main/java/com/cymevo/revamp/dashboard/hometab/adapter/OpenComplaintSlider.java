/*
 * Supplies ViewPager pages, one per complaint in the list. Each page shows the description, the
 * category with its formatted filing time, a status coloured by its value, and either the profile
 * image or a lettered circle. instantiateItem inflates the page layout, fills it, adds its
 * layBadges view to the pager and returns that same view as the page key; isViewFromObject matches
 * on it and destroyItem removes it. Tapping any page opens the complaint list screen.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.complaints.ui.ComplaintListActivity;
import com.cymevo.revamp.dashboard.hometab.model.OpenComplaintsModel;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class OpenComplaintSlider extends PagerAdapter {

    List<OpenComplaintsModel> openComplaintsList;
    Context context;

    public OpenComplaintSlider(List<OpenComplaintsModel> openComplaintList, Context context){
        this.openComplaintsList = openComplaintList;
        this.context = context;
    }

    /**
     * object is the view returned by instantiateItem, so removing it drops exactly that page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the held list's current size; the list is kept as passed, not copied.
        return openComplaintsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false; only the layBadges view is added to the container
        // below.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.r_single_item_slider, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.layBadges);
        TextView member_count_txt = (TextView) view.findViewById(R.id.member_count_txt);
        TextView count_text_label = (TextView) view.findViewById(R.id.count_text_label);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        // The label reads the category, a dash, then the filing time as formatted by
        // HelperClass.parseDateTime; a category "Plumbing" gives "Plumbing - " followed by that
        // text.
        count_text_label.setText((openComplaintsList.get(position).getCategory_name()+" - "+ HelperClass.parseDateTime(openComplaintsList.get(position).getFiled_on())));
        member_count_txt.setText(openComplaintsList.get(position).getDescription());


        // A non-empty image string is loaded exactly as given and circle-cropped; unlike the
        // directory card, no base URL is put in front.
        if(openComplaintsList.get(position).getProf_img().length() > 0){
            RequestBuilder<Drawable> requestBuilder =  Glide.with(context).load(openComplaintsList.get(position).getProf_img()).circleCrop().placeholder(context.getResources().getDrawable(R.drawable.r_icon_more_icon_circel_background));
            requestBuilder.into(icon);
        }else{
            // No profile image: show the first letter of the name on a colored circle
            TextColorGenerator generator = TextColorGenerator.MATERIAL;
            // The circle's colour is taken from the category name, while its letter is the first
            // character of the full name, upper-cased.
            int color = generator.getColor(openComplaintsList.get(position).getCategory_name());
            icon.setImageDrawable(CircularTextDrawable.builder().round().build(String.valueOf(openComplaintsList.get(position).getFull_name().toUpperCase().substring(0,1)), color));
        }

        TextView complaintStatus = (TextView) view.findViewById(R.id.complaintStatus);
        // Status is matched without regard to case, so "ON HOLD" and "on hold" get the same
        // colour; any status other than the four named ones gets the last colour.
        if(openComplaintsList.get(position).getStatus().equalsIgnoreCase("open")){
            complaintStatus.setTextColor(context.getResources().getColor(R.color.color_FF3B30));
        }else if(openComplaintsList.get(position).getStatus().equalsIgnoreCase("on hold")){
            complaintStatus.setTextColor(context.getResources().getColor(R.color.color_2D9CDB));
        }else if(openComplaintsList.get(position).getStatus().equalsIgnoreCase("cancelled")){
            complaintStatus.setTextColor(context.getResources().getColor(R.color.color_7575));
        }else if(openComplaintsList.get(position).getStatus().equalsIgnoreCase("In Progress")) {
            complaintStatus.setTextColor(context.getResources().getColor(R.color.color_FF9330));
        }else{
            complaintStatus.setTextColor(context.getResources().getColor(R.color.color_27AE60));
        }
        complaintStatus.setText(openComplaintsList.get(position).getStatus());


        // Every page opens the same list screen; nothing about this complaint is put in the
        // intent.
        relativeLayout.setOnClickListener((view1)-> {
            Intent intent = new Intent(context, ComplaintListActivity.class);
            context.startActivity(intent);
        });


        // The returned key must be the same view added here, since isViewFromObject compares the
        // two with equals.
        container.addView(relativeLayout);
        return relativeLayout;
    }
}
