/*
 * Pages through popular-offer banners in a ViewPager, one Glide-loaded image per page, with the
 * page count following the list size. Tapping a banner logs an analytics event and opens
 * TermsOfService with option 7, a fixed title and that offer's open URL. The inflated page view is
 * returned as the page key, which isViewFromObject compares against and destroyItem removes.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.model.PopularOffersModel;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class PopularoffersSliderAdapter extends PagerAdapter {
    List<PopularOffersModel> ViewlList;
    Context context;

    public PopularoffersSliderAdapter(List<PopularOffersModel> ViewlList, Context context) {
        this.ViewlList = ViewlList;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ViewlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without attaching to the container, so the container only gains what addView
        // adds below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.r_single_image_slider, container, false);
        ImageView sliderImage = view.findViewById(R.id.sliderImage);
        Glide.with(context).load(ViewlList.get(position).getImage_url()).into(sliderImage);
        // The listener captures this page's position, so each banner opens its own offer. Its
        // open_url is sent under the payment_url extra key.
        sliderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Home_PopularOffers_View", context);
                Intent intent = new Intent(context, TermsOfService.class);
                intent.putExtra("Option", 7);
                intent.putExtra("title", "Explore Offers & Services");
                intent.putExtra("payment_url", ViewlList.get(position).getOpen_url());
                context.startActivity(intent);
            }
        });
        container.addView(sliderImage);
        return view;
    }

}
