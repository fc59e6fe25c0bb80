/*
 * Feeds a ViewPager with one page per booking, each page showing the facility name, its category
 * and booking date, a status label coloured by its value, and a round icon. The icon is loaded
 * from a URL or drawn from the facility name's first letter. The pager calls getCount to size
 * itself and instantiateItem to build and attach a page. It then uses isViewFromObject to match
 * the returned key to that page, and destroyItem to detach it again. The list and context given to
 * the constructor are kept by reference and read on every page build. Tapping any page opens
 * VisitorsListActivity with a booking origin extra.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.cymevo.revamp.dashboard.facilities.models.BookingModel;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;

import java.util.List;

public class FacilityBookingSlider extends PagerAdapter {
    /**
     * Kept by reference, not copied, so the page count and page contents follow this list as it
     * stands when the pager queries it.
     */
    private List<BookingModel> bookingList;
    /**
     * Used for Glide, resources and starting activities; the click handler casts it to Activity,
     * so it has to be one.
     */
    private Context context;
    public FacilityBookingSlider(List<BookingModel> images, Context context) {
        this.bookingList= images;
        this.context = context;
    }
    @Override
    public int getCount() {
        return bookingList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a plain equality test
        // identifies the page.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with the container only for layout params (attachToRoot false); attaching
        // happens explicitly through addView below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.r_single_item_slider, container, false);
        RelativeLayout slider_item_layout = (RelativeLayout) view.findViewById(R.id.slider_item_layout);
        TextView facility_name = view.findViewById(R.id.visitor_name);
        TextView facility_category_name = view.findViewById(R.id.vis_type_and_unit);
        ImageView slider_item_dashboard_img = view.findViewById(R.id.icon);

        // Shows the category name, a dash, then the booking date reformatted by
        // HelperClass.parseDate to the dd-MMM-yyyy pattern.
        facility_category_name.setText(bookingList.get(position).getFacility_category_name()+" - "+ HelperClass.parseDate(bookingList.get(position).getDate_of_booking(),"dd-MMM-yyyy"));
        facility_name.setText(bookingList.get(position).getFacility_name());

        // A non-empty icon URL is loaded with Glide and cropped to a circle; otherwise a round
        // letter badge is drawn instead.
        if (bookingList.get(position).getFacility_category_icon().length() > 0) {
            Glide.with(context)
                    .load(bookingList.get(position).getFacility_category_icon())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.r_icon_more_icon_circel_background))
                    .into(slider_item_dashboard_img);
        } else {
            // TextColorGenerator derives the badge colour from the facility name, so the same name
            // always gets the same colour.
            int color2 = TextColorGenerator.MATERIAL.getColor(bookingList.get(position).getFacility_name());

            // The badge letter is the upper-cased first character of the name, e.g. a facility
            // named pool shows P.
            CircularTextDrawable color3 = CircularTextDrawable.builder()
                    .round()
                    .build(String.valueOf(bookingList.get(position).getFacility_name().toUpperCase().substring(0, 1)), color2);
            slider_item_dashboard_img.setImageDrawable(color3);
        }

        TextView facility_status_tv = view.findViewById(R.id.facility_status_tv);

        // Case-insensitive match: Booked and cancelled each get their own colour, and any other
        // status falls through to the third colour.
        if (bookingList.get(position).getStatus().equalsIgnoreCase("Booked")){
            facility_status_tv.setTextColor(context.getResources().getColor(R.color.color_27AE60));
        } else if (bookingList.get(position).getStatus().equalsIgnoreCase("cancelled")) {
            facility_status_tv.setTextColor(context.getResources().getColor(R.color.color_7575));
        }else {
            facility_status_tv.setTextColor(context.getResources().getColor(R.color.color_2D9CDB));
        }

        facility_status_tv.setText(bookingList.get(position).getStatus());

        // Every page opens the same screen whatever its position; the transition animation is
        // applied through the context cast to Activity.
        slider_item_layout.setOnClickListener(v -> {
            context.startActivity(new Intent(context, VisitorsListActivity.class).putExtra("from","fromBooking"));
            ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.stay);
        });
        container.addView(slider_item_layout);
        return slider_item_layout;
    }
}
