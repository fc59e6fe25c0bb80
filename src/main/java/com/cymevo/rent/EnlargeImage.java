/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent's "urls"
 * string array. SlidesAdapter inflates one page per URL and loads it through the application's
 * shared Volley ImageLoader. A TabLayout is linked to the pager, and a counter text shows position
 * and total, for example "2/5". The intent must carry "urls", because urls.length is read
 * unconditionally during onCreate.
 */
package com.cymevo.rent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

public class EnlargeImage extends AppCompatActivity {
    ViewPager slide_pager;
    TabLayout tabLayout;
    /**
     * Set only from the launching intent; the pager count and the counter text both depend on it.
     */
    String[] urls;
    TextView img_count;
    private String TAG = "EnlargeImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_enlarge_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            urls = intent.getStringArrayExtra("urls");
        }
        NetworkImageView img = findViewById(R.id.expanded_image);
        slide_pager = findViewById(R.id.slide_pager);
        img_count = findViewById(R.id.img_count);
        tabLayout = findViewById(R.id.tabs);

        slide_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires continuously while dragging and reports the left-hand page.
                // For example, dragging from the first of 5 pages shows "1/5" until the second
                // page settles, then "2/5".
                img_count.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        SlidesAdapter slidesAdapter = new SlidesAdapter();
        slide_pager.setAdapter(slidesAdapter);
        tabLayout.setupWithViewPager(slide_pager

        );
        // Sets the initial counter text, since no scroll callback has fired yet.
        img_count.setText("1/" + urls.length);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    class SlidesAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        public SlidesAdapter() {
            // The inflater comes from the application context, so pages do not hold a reference to
            // this activity through it.
            this.inflater = LayoutInflater.from(getApplicationContext());
            imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page that the pager has moved out of its retained range; instantiateItem
            // builds it again on return.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.viewfullimage, container, false);
            final NetworkImageView img = itemView.findViewById(R.id.expanded_image);
            // The listener shows the no-image drawable while loading and on error, and setImageUrl
            // then binds the same URL to the view.
            imageLoader.get(urls[position], ImageLoader.getImageListener(img, R.drawable.noimage_found_large, R.drawable.noimage_found_large));
            img.setImageUrl(urls[position], imageLoader);
            Log.e("URL", urls[position]);
            // The page view is attached to the pager and returned as the key object that
            // isViewFromObject compares against.
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View v, Object _object) {
            // Each page's key object is its own view, so plain equality identifies it.
            return v.equals(_object);
        }
    }

}
