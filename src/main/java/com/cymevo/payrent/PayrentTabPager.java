/*
 * Activity hosting two swipeable rent tabs: a pay or receive tab chosen by the selected relation
 * type, and a receipts tab. Tabs and pager stay in step both ways: the page change listener moves
 * the tab indicator and the tab listener moves the page. Intent extras can store a rating prompt
 * flag in the "LoginScreen" preferences and can open the receipts tab directly. When the receipts
 * tab is opened this way, the up button also starts the home screen instead of only closing.
 */
package com.cymevo.payrent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class PayrentTabPager extends AppCompatActivity{

	Context mContext;
	SharedPreferences preferences;
	boolean from_notification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payrent_tab_pager);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.my_rent_details);

		TabLayout tabLayout = findViewById(R.id.tablayout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		mContext = this;

		preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);

		// Only the first tab's label depends on the relation type: "Owner" in any letter case
		// shows receive rent, anything else shows pay rent. Both branches add exactly one tab, so
		// the tab count is always two.
		if(ACAndroidApplication.Selected_relation_type.equalsIgnoreCase("Owner")) {
			TabLayout.Tab paytab = tabLayout.newTab();
			paytab.setText(getResources().getString(R.string.receive_rent).toUpperCase(Locale.ENGLISH));
			tabLayout.addTab(paytab);
		} else {
			TabLayout.Tab paytab = tabLayout.newTab();
			paytab.setText(getResources().getString(R.string.pay_rent_lbl).toUpperCase(Locale.ENGLISH));
			tabLayout.addTab(paytab);
		}

		TabLayout.Tab receiptstab = tabLayout.newTab();
		receiptstab.setText(getResources().getString(R.string.rent_receipt_lbl).toUpperCase(Locale.ENGLISH));
		tabLayout.addTab(receiptstab);

		tabLayout.setTabTextColors(getResources().getColor(R.color.gray),
				getResources().getColor(R.color.black_dark));


		// commit writes synchronously, so the flag is stored before the rest of setup continues.
		if(getIntent().hasExtra("show_rating_popup")){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("show_rating_popup", "true");
			editor.commit();
		}

		// The value is in pixels, giving an 8 pixel indicator.
		tabLayout.setSelectedTabIndicatorHeight( 4 * 2 );
		final ViewPager viewPager = findViewById(R.id.pager);
		// The page count comes from the tabs just added, so pages 0 and 1 match the two tabs.
		final PagerAdapter adapter = new PagerAdapter
				(getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		Bundle b = getIntent().getExtras();
		// Selecting page 1 here opens the receipts tab first. The flag is set after the adapter is
		// built, but getItem reads it only when the pager creates a page.
		if(b!=null && b.containsKey("show_receipts_tab")) {
			viewPager.setCurrentItem(1);
			from_notification = true;
		} else{
			from_notification = false;
		}

		ViewGroup view = (ViewGroup) findViewById(R.id.content_view);
		MultiThemeController.getInstance().ChangeColor(view);
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				// When the receipts tab was opened by the intent extra, the home screen is started
				// after this activity finishes; otherwise up just closes it.
				if(!from_notification){
					finish();
				}
				else{
					finish();
					startActivity(new Intent(PayrentTabPager.this, HomeScreen.class));
				}
				return true;
			default:
				return false;
		}
	}

	public class PagerAdapter extends FragmentStatePagerAdapter {
		int mNumOfTabs;

		public PagerAdapter(FragmentManager fm, int NumOfTabs) {
			super(fm);
			this.mNumOfTabs = NumOfTabs;
		}

		@Override
		public Fragment getItem(int position) {

			// Position 0 is the pay or receive page and position 1 is the receipts page, which is
			// told whether this activity was opened on it.
			switch (position){
				case 0:
					return new PayRentFragment();
				case 1:
					return new RentReceiptsFragment(from_notification);
				default:
					return null;
			}
		}

		@Override
		public int getCount() {
			return mNumOfTabs;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
