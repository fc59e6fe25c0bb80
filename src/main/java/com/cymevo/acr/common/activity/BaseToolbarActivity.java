package com.cymevo.acr.common.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar over a pager of fragments that the subclass lists in its configuration hooks. The
 * toolbar action shows getActionIcon when the subclass gives one (and then opens openAddMembers),
 * else "Next" on every page but the last and "Done" on the last.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    /** The pages of the screen, in order. */
    public static class ToolbarConfig {
        private final List<Fragment> fragments = new ArrayList<>();

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        /** Makes the given fragment the only page. */
        public void setFragment(Fragment fragment) {
            fragments.clear();
            fragments.add(fragment);
        }
    }

    private Toolbar toolbar;
    private ViewPager viewPager;
    private String toolbarTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setupToolbar();
            }
        });
        setupContent();
        setupToolbar();
        checkPushNotificationLaunch();
    }

    /** Builds the pages once; later calls keep them. */
    public void setupContent() {
        if (viewPager.getAdapter() != null) {
            return;
        }
        ToolbarConfig config = new ToolbarConfig();
        onConfigure(config);
        addPages(config);
        attachFragment(config);
        final List<Fragment> pages = new ArrayList<>(config.fragments);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    public void loadContent() {
        setupContent();
    }

    /** Applies the title, the back arrow and the action for the current page. */
    public void setupToolbar() {
        toolbar.setTitle(toolbarTitle);
        if (isBackEnabled()) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onNavigationClick());
        } else {
            toolbar.setNavigationIcon(null);
        }
        toolbar.getMenu().clear();
        int page = viewPager.getCurrentItem();
        Drawable icon = getActionIcon(page);
        boolean lastPage = viewPager.getAdapter() == null || page >= viewPager.getAdapter().getCount() - 1;
        MenuItem item = toolbar.getMenu().add(lastPage ? getString(R.string.done) : "Next");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (icon != null) {
            item.setIcon(icon);
        }
        item.setOnMenuItemClickListener(menuItem -> {
            if (icon != null) {
                openAddMembers();
            } else if (lastPage) {
                onDoneClicked();
            } else {
                goToNextPage();
            }
            return true;
        });
    }

    public void setToolbarTitle(String title) {
        toolbarTitle = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void goToNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /** Ends the screen with the given result. */
    public void onResultReady(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (handleBackPressed()) {
            return;
        }
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return;
        }
        Intent home = shouldOpenHomeOnExit ? getPackageManager().getLaunchIntentForPackage(getPackageName()) : null;
        if (home != null) {
            startActivity(home);
        }
        super.onBackPressed();
    }

    /** Opened from a push notification: closing starts the app from its launcher screen. */
    public void onPushNotificationLaunch() {
        shouldOpenHomeOnExit = true;
    }

    public void checkPushNotificationLaunch() {
        if (getIntent().getBooleanExtra("PushNotificationLauch", false)) {
            onPushNotificationLaunch();
        }
    }

    public void onNavigationClick() {
        onBackPressed();
    }

    /** True when the subclass handled back itself. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean isBackEnabled() {
        return true;
    }

    /** An icon for the action on the given page, or null for Next/Done. */
    public Drawable getActionIcon(int page) {
        return null;
    }

    /** The result of the last page; screens without one just close. */
    public void onDoneClicked() {
        onResultReady(null);
    }

    /** The action of a screen that shows an icon; the default closes the screen. */
    public void openAddMembers() {
        onDoneClicked();
    }

    // Configuration hooks: each adds the subclass's pages to the config.
    public void readIntentExtras() {
    }

    public void onConfigure(ToolbarConfig config) {
    }

    public void addPages(ToolbarConfig config) {
    }

    public void attachFragment(ToolbarConfig config) {
    }
}
