/*
 * Hosts a two-tab gallery screen, with images at position 0 and albums at position 1, in a
 * ViewPager linked to a TabLayout. The floating button changes its icon, optional caption and
 * click action with the current page. On the images tab it asks for storage permission, and on the
 * albums tab it opens the create-album popup. Results come back through onActivityResult, which
 * sets the popup's cover, starts the add-image screen, or sends a captioned upload to the images
 * fragment or an album screen. A custom indicator view is sized once after layout and then slid
 * along by page scroll offsets.
 */
package com.cymevo.acr.features.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.Album;
import com.cymevo.popup.CreateAlbumPopup;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.MediaType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GalleryActivity
  extends BaseActivity
  implements ActivityCallback, GalleryHost
{
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  /**
   * Created in onCreate, then replaced in the pager adapter's instantiateItem by the instance the
   * fragment manager actually attaches, so later calls reach the live fragment.
   */
  AlbumGalleryFragment albumGalleryFragment;
  ImageGalleryFragment imageGalleryFragment;
  /**
   * Kept between showCreateAlbumPopup and onActivityResult so that a picked image can become the
   * album cover. It is null until the popup has been shown once.
   */
  private CreateAlbumPopup createAlbumPopup;
  /**
   * Set when the popup's cover is tapped and cleared once a picked image is applied. It decides
   * whether a picker result becomes the album cover or a new photo.
   */
  boolean albumCreationPending = false;
  @BindView(R.id.fab_title_container)
  LinearLayout fabTitleContainer;
  /**
   * The page the pager last settled on. onPageScrolled uses it to tell a finished swipe from one
   * in progress.
   */
  int lastPagePosition = 0;
  @BindView(R.id.fab_title)
  TextView fabTittle;
  @BindView(R.id.fab_add_pic)
  ImageView fabUploadImage;
  /**
   * The tab the floating button acts on. It is updated only by tab selection: 0 means images, and
   * any other value means albums.
   */
  private int currentTabIndex = 0;
  @BindView(R.id.back_btn)
  LinearLayout llbackbtn;
  @BindView(R.id.view_indicator)
  View mIndicator;
  @BindView(R.id.scrollable_tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.backBtnText)
  TextView tviewbackbtn;
  @BindView(R.id.title)
  TextView tviewtoolbarTitle;
  @BindView(R.id.view_pager_gallery)
  ViewPager viewPagerGallery;
  private int selectedTabPosition;
  /**
   * Indicator width in pixels. It stays zero until the posted layout callback in onCreate runs.
   */
  private int tabWidth;
  /**
   * Set by onFabTitleEnabled. Once true, the caption for that tab is shown every time
   * updateFabForTab runs for it.
   */
  private boolean addPhotoTitleEnabled = false;
  private boolean createAlbumTitleEnabled = false;

  /**
   * Index 0 gets the upload icon and the add-photo caption, and index 1 gets the album icon and
   * the create-album caption. Any other index leaves the button unchanged.
   */
  private void updateFabForTab(int tabIndex) {
    if (tabIndex == 0) {
      this.fabUploadImage.setImageDrawable(getResources()
              .getDrawable(R.drawable.acr_icon_upload_image));
      if (this.addPhotoTitleEnabled) {
        this.fabTitleContainer.setVisibility(View.VISIBLE);
        this.fabTittle.setText(R.string.fab_title_add_a_photo);
      } else {
        this.fabTitleContainer.setVisibility(View.GONE);
      }
    } else if (tabIndex == 1) {
      this.fabUploadImage.setImageDrawable(getResources()
              .getDrawable(R.drawable.acr_icon_add_albums));
      if (this.createAlbumTitleEnabled) {
        this.fabTitleContainer.setVisibility(View.VISIBLE);
        this.fabTittle.setText(R.string.fab_title_create_an_album);
      } else {
        this.fabTitleContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Rotates the button by the swipe fraction. An offset of 0.5 turns it to -135 degrees, and a
   * swipe near its end approaches -270.
   */
  private void rotateFabForward(int tabIndex, float positionOffsetPixels) {
    this.fabUploadImage.setRotation(-positionOffsetPixels * 270.0F);
  }

  private void rotateFabBackward(int tabIndex, float positionOffsetPixels) {
    this.fabUploadImage.setRotation(-positionOffsetPixels * 270.0F);
  }

  void openGalleryPicker() {
    ViewUtils.openAppSettings(this);
  }

  void completeTask(permissions.rationale.DialogAction request) {
    request.proceed();
  }

  void pickImageForUpload(int requestCode, List<String> imageIds) {
    ImagePickerUtils.openImagePicker(this, 1, "Pick image to Upload", Collections.emptyList(), MediaType.IMAGE);
  }

  /**
   * Requests read access to external storage under request code 98. The outcome comes back through
   * onRequestPermissionsResult to the same helper.
   */
  public void requestStoragePermission() {
    GalleryActivityPermissionHelper.requestPermissions(this, 98, Arrays.asList(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}));
  }

  /**
   * Each call shows a new popup and stores it in createAlbumPopup, so that onActivityResult can
   * pass the chosen cover image to the current one.
   */
  public void showCreateAlbumPopup() {
    this.createAlbumPopup = CreateAlbumPopup.createAndShow(getSupportFragmentManager(), null);
    this.createAlbumPopup.setListener(new CreateAlbumPopup.CreateAlbumListener() {
      @Override
      public void onCoverClick() {
        // The flag is set before the permission request so that the later picker result goes to
        // the popup's cover instead of starting a new photo.
        GalleryActivity.this.albumCreationPending = true;
        GalleryActivity.this.requestStoragePermission();
      }

      @Override
      public void onCreateAlbum(String albumName, Uri coverImagePath, Album album) {
        // Album creation is handed to the albums fragment as an upload of the cover URI with the
        // album name.
        GalleryActivity.this.albumGalleryFragment.uploadImage(coverImagePath, albumName);
      }
    });
  }

  /**
   * Only positions 0 and 1 are recorded. The flag takes effect the next time updateFabForTab runs
   * for that tab.
   */
  @Override
  public void onFabTitleEnabled(int tabPosition) {
    if (tabPosition == 0) {
      this.addPhotoTitleEnabled = true;
    } else if (tabPosition == 1) {
      this.createAlbumTitleEnabled = true;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result returns here without clearing albumCreationPending, so a later successful
    // pick still goes to the popup cover.
    if (resultCode != RESULT_OK) {
      return;
    }
    Uri fileUri;
    String caption;
    Album album;
    // Only the first selected image is used. Its file path is turned into a file URI.
    if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
      com.esafirm.imagepicker.model.Image uri = ImagePicker.getFirstImageOrNull(data);
      if (uri == null) {
        return;
      }
      fileUri = Uri.fromFile(new File(uri.getPath()));
      if (this.albumCreationPending) {
        this.createAlbumPopup.setCoverImage(fileUri);
        this.albumCreationPending = false;
      } else {
        AddAlbumImageActivity.start(this, fileUri, true, null, false);
      }
    } else if (requestCode == 15323) {
      caption = data.getStringExtra("ARG_MEDIA_CAPTION");
      fileUri = data.getParcelableExtra("ARG_MEDIA_URI");
      album = (Album) data.getSerializableExtra("ARG_ALBUM");
      if (album != null && !TextUtils.isEmpty(album.getId())) {
        Intent intent = new Intent(this, AlbumImagesActivity.class);
        intent.putExtra("ARG_ALBUM", album);
        intent.putExtra("ARG_MEDIA_CAPTION", caption);
        intent.putExtra("ARG_MEDIA_URI", fileUri);
        startActivity(intent);
      } else {
        // The photo is added to the front of the grid before its upload is started.
        this.imageGalleryFragment.galleryAdapter.prependPhoto(fileUri, caption);
        this.imageGalleryFragment.uploadImage(fileUri, caption);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery);
    // Views must be bound before any of the setup below touches them.
    ButterKnife.bind(this);
    Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
    this.albumGalleryFragment = AlbumGalleryFragment.newInstance();
    this.imageGalleryFragment = ImageGalleryFragment.newInstance();
    this.toolbar.setTitle("");
    setSupportActionBar(this.toolbar);
    this.llbackbtn.setOnClickListener(view -> onBackPressed());
    this.tviewbackbtn.setText(getResources().getString(R.string.home));
    // Tab order follows addFragment order: images at 0 and albums at 1. Both the button code and
    // the tab index logic depend on this.
    GalleryActivity.TabFragmentAdapter adapter = new GalleryActivity.TabFragmentAdapter(this, getSupportFragmentManager());
    adapter.addFragment(this.imageGalleryFragment, "Images");
    adapter.addFragment(this.albumGalleryFragment, "Albums");
    // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
    // created.
    this.viewPagerGallery.setOffscreenPageLimit(1);
    this.viewPagerGallery.setAdapter(adapter);
    this.tabLayout.setTabGravity(0);
    this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange_600));
    // Zero height hides the built-in indicator; the separate mIndicator view is moved by hand
    // instead.
    this.tabLayout.setSelectedTabIndicatorHeight(0);
    // setupWithViewPager builds the tabs from the adapter's page titles, so the custom-view loop
    // below must run after it.
    this.tabLayout.setupWithViewPager(this.viewPagerGallery);
    this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The newly selected label turns bold (style 1) and white, matching the first tab's
        // initial styling.
        TextView view = (TextView)tab.getCustomView();
        if (view != null) {
          view.setTypeface((Typeface)null, 1);
          view.setTextColor(GalleryActivity.this.getResources().getColor(R.color.white));
        }
        // currentTabIndex ends up equal to the selected position, and the button's click handler
        // reads it.
        GalleryActivity.this.selectedTabPosition = tab.getPosition();
        if (selectedTabPosition == 0) {
          currentTabIndex = selectedTabPosition;
        } else {
          currentTabIndex = selectedTabPosition;
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        TextView view = (TextView)tab.getCustomView();
        if (view != null) {
          view.setTypeface((Typeface)null, 0);
          view.setTextColor(GalleryActivity.this.getResources().getColor(R.color.feded_black));
        }
      }
    });

    // Custom text views let the select and unselect callbacks restyle tab labels. Tab 0 starts
    // bold and white because it is selected first.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = this.tabLayout.getTabAt(i);
      if (tab != null) {
        TextView textView = new TextView(this);
        tab.setCustomView(textView);
        textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setText(tab.getText());
        if (i == 0) {
          textView.setTypeface((Typeface)null, 1);
          textView.setTextColor(getResources().getColor(R.color.white));
        } else {
          textView.setTypeface((Typeface)null, 0);
        }
      }
    }

    // Posting delays the measurement until after layout, when the width is known. For example, a
    // 1095 px layout with two tabs gives (1095 - 15) / 2 = 540 px per tab.
    this.tabLayout.post(() -> {
      tabWidth = (tabLayout.getWidth() - 15) / tabLayout.getTabCount();
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mIndicator.getLayoutParams();
      params.width = tabWidth;
      mIndicator.setLayoutParams(params);
    });
    this.viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mIndicator.getLayoutParams();
        // Sets the indicator's left margin to position plus swipe fraction times tab width. At
        // position 0 with offset 0.5 and a 540 px tab, the margin is 270.
        layoutParams.leftMargin = (int)((position + positionOffset) * tabWidth);
        mIndicator.setLayoutParams(layoutParams);
        // A scroll that comes to rest on a new page records that page and refreshes the button.
        // Resting on the same page only refreshes it. While the pages are moving, the button
        // rotates if the left page is the last settled page or one before it.
        if ((lastPagePosition != position) && ((int)positionOffset == 0
                && positionOffsetPixels == 0)) {
          lastPagePosition = position;
          updateFabForTab(position);
        } else if (positionOffset == 0.0F && positionOffsetPixels == 0) {
          updateFabForTab(position);
        } else if (position == lastPagePosition) {
          rotateFabForward(position, positionOffset);
        } else if (position < lastPagePosition) {
          rotateFabBackward(position, positionOffset);
        }
      }

      @Override
      public void onPageSelected(int position) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // On the images tab a click starts the storage permission request that leads to the picker. On
    // any other tab it opens the album popup.
    this.fabUploadImage.setOnClickListener(view -> {
      if (currentTabIndex == 0) {
        requestStoragePermission();
      } else {
        showCreateAlbumPopup();
      }
    });
    // Fades the title twice as fast as the bar collapses. At a quarter of the scroll range the
    // alpha is 0.5, and at half the range it reaches 0.
    this.appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> tviewtoolbarTitle.setAlpha(1.0F - Math.abs((float)(2 * verticalOffset) / (float)layout.getTotalScrollRange())));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the grant results to the same helper that made the request, so it can act on them.
    GalleryActivityPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Gives the pager a list of fragments and a matching list of titles, both filled by addFragment
   * before setAdapter. The two lists stay index-aligned.
   */
  class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    @Override
    public int getCount() {
      return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
      return this.fragments.get(position);
    }

    /**
     * After the activity is recreated, the fragment manager can return a restored fragment instead
     * of the one from getItem. The activity's fields are updated here to point at the fragment
     * actually shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Object item = super.instantiateItem(container, position);
      if (item instanceof ImageGalleryFragment) {
        GalleryActivity.this.imageGalleryFragment = (ImageGalleryFragment) item;
      } else if (item instanceof AlbumGalleryFragment) {
        GalleryActivity.this.albumGalleryFragment = (AlbumGalleryFragment) item;
      }
      return item;
    }

    void addFragment(Fragment fragment, String title) {
      this.fragments.add(fragment);
      this.titles.add(title);
    }

    private TabFragmentAdapter(Context context, FragmentManager manager) {
      super(manager);
      this.fragments = new ArrayList();
      this.titles = new ArrayList();
    }
  }
}
