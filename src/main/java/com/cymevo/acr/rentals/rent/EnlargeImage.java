/*
 * Shows a list of image URLs full screen, one image per swipeable page, with a tab strip of dots
 * marking the current page. onCreate reads the URLs and a starting index from the launching
 * Intent, attaches the inner pager adapter, links the tabs to the pager and selects the starting
 * tab. The adapter inflates one layout per page and loads its image through the application-wide
 * Volley ImageLoader. The toolbar's up arrow closes the activity.
 */
package com.cymevo.acr.rentals.rent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.google.android.material.tabs.TabLayout;

public class EnlargeImage extends BaseActivity implements ActivityCallback{
    /**
     * Read from the "urls" extra; the adapter's page count is this array's length, so it must be
     * set before the adapter is queried.
     */
    String[] urls;
    TabLayout tabLayout;
    ViewPager slidePager;
    NetworkImageView enlargeImageView;
    /**
     * Defaults to the first page when the Intent carries no extras or no "tab_position" value.
     */
    private int tabPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_enlarge_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        Intent intent = getIntent();
        if(intent.getExtras()!=null) {
            urls = intent.getStringArrayExtra("urls");
            tabPosition  = intent.getIntExtra("tab_position",0);
        }
        enlargeImageView = (NetworkImageView) findViewById(R.id.enlarge_image);

        slidePager = (ViewPager) findViewById(R.id.slide_pager);
        tabLayout = (TabLayout) findViewById(R.id.dots);
        ImagePagerAdapter imagePagePagerAdapter = new ImagePagerAdapter();
        slidePager.setAdapter(imagePagePagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the tab count equals
        // urls.length.
        tabLayout.setupWithViewPager(slidePager);
        // getTabAt returns null for an index outside the tab count, so tabPosition must lie in
        // 0..urls.length-1 for select to be reached.
        tabLayout.getTabAt(tabPosition).select();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        // Returning false for other items leaves them to any other handler of menu selections.
        return false;
    }
    /**
     * Pager adapter showing each image URL full size.
     *
     */
    class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        ImagePagerAdapter() {
            // Inflates with the application context and reuses the application's shared
            // ImageLoader, so pages share its request queue and cache.
            inflater = LayoutInflater.from(getApplicationContext());
            imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false so the view can be added explicitly below and returned as this
            // page's key.
            View imageLayout = inflater.inflate(R.layout.viewfullimage,
                    view, false);
            NetworkImageView imageView = (NetworkImageView) imageLayout
                    .findViewById(R.id.enlarge_image);
            // Sets the large no-image drawable as both the placeholder and the error image while
            // the request is in flight.
            imageLoader.get(urls[position], ImageLoader.getImageListener(imageView, R.drawable.noimage_found_large, R.drawable.noimage_found_large));

            imageView.setImageUrl(urls[position], imageLoader);
            Log.e("URL",urls[position]);
            // Inserting at index 0 places the new page beneath existing children; the ViewPager
            // positions pages itself.
            view.addView(imageLayout, 0);



            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison suffices since each page's key object is its own view.
            return view.equals(object);
        }

    }
}
