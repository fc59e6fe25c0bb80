/*
 * Renders one tab of a bottom tab bar from a TabType entry, inflating an icon, icon background,
 * label and indicator dot into this layout. setTab binds the entry and draws the label and icon
 * from the entry's stored selected flag. setSelected writes the flag back into that entry's
 * TabItemData, switches the label color and icon at once, and fades the icon background.
 * TabItemData lives inside an enum constant, so every view bound to the same TabType shares one
 * selected flag. setTab must run before setSelected, because setSelected reads tab without a null
 * check.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.R;

public class TabItemView extends FrameLayout {

    private ImageView iconView;
    private TextView labelView;
    private View indicatorDot;
    /**
     * Null until setTab; setSelected and setTab both dereference it.
     */
    private TabType tab;
    private ImageView iconBgView;

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById lookups below search among them.
        LayoutInflater.from(context).inflate(R.layout.tab_item_view, this);
        iconView = findViewById(R.id.icon);
        labelView = findViewById(R.id.label);
        indicatorDot = findViewById(R.id.indicator_dot);
        iconBgView=findViewById(R.id.icon_bg);
    }


    public void setIndicatorVisible(boolean visible) {
        indicatorDot.setVisibility(visible ? VISIBLE : GONE);
    }


    public TabItemView.TabType getTabItem() {
        return tab;
    }

    // Animates to the given alpha instead of applying it immediately
    @Override
    public void setAlpha(float value) {
        // The animation runs over 300 ms, so getAlpha still reports the old value right after this
        // call returns.
        this.animate().alpha(value).setDuration(300).start();

    }

    public void setIndicatorIcon(int id) {
        indicatorDot.setBackgroundResource(id);
    }

    @Override
    public void setSelected(boolean selected) {
        // Writes into the enum constant's shared data, so a later setTab with this TabType on any
        // view draws the same selected state.
        tab.getTab().selected = selected;
        labelView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.color_888));
        iconView.setImageResource(selected ? tab.getTab().selectedIconRes : tab.getTab().unselectedIconRes);
        if (selected) {
            // The icon background fades over 500 ms while the label color and icon have already
            // switched.
            this.iconBgView.animate().alpha(1.0f).setDuration(500).start();
        } else {
            this.iconBgView.animate().alpha(0.0f).setDuration(500).start();
        }
    }

    public void setTab(TabType tabType) {
        this.tab = tabType;
        labelView.setText(tab.getTab().label);
        iconView.setImageResource(tab.getTab().selected ? tab.getTab().selectedIconRes : tab.getTab().unselectedIconRes);
    }

    public static class TabItemData {


        public int selectedIconRes;
        public int unselectedIconRes;
        public String label;
        public boolean selected;

        public TabItemData(String label, int selectedIconRes, int unselectedIconRes, int selectedBgRes, int unselectedBgRes, boolean selected) {
            this.label = label;
            this.selectedIconRes = selectedIconRes;
            this.unselectedIconRes = unselectedIconRes;
            this.selected = selected;
        }
    }

    /**
     * Each constant creates its TabItemData once with selected false, so selection state is held
     * per tab type rather than per view.
     */
    public enum TabType {
        Interact(new TabItemData("Home", R.drawable.acr_ic_home_selected, R.drawable.acr_ic_home_unselected, R.drawable.acr_bg_tab_icon_bg, R.drawable.acr_bg_tab_icon_disabled_bg, false)),
        Friends(new TabItemData("Chat", R.drawable.acr_ic_chat_selected, R.drawable.acr_ic_chat_unselected, R.drawable.acr_bg_tab_icon_bg, R.drawable.acr_bg_tab_icon_disabled_bg, false));


        TabType(TabItemData tab) {
            this.tabItem = tab;
        }

        private TabItemData tabItem;

        public TabItemData getTab() {
            return tabItem;
        }
    }

}
