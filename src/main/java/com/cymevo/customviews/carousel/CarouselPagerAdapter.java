/*
 * Pages a list of CardItems as CardViews. Each card holds a ServiceTile with a 64dp icon. The
 * items list and the cards list are kept parallel: addCardItem appends to both and notifies the
 * pager. instantiateItem builds the card and records it in its slot, and destroyItem empties the
 * slot, so getCardViewAt can reach a page's live card while it exists.
 */
package com.cymevo.customviews.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The dashboard's partner-service cards, one per page; each card shows the service's image and title. */
public class CarouselPagerAdapter extends PagerAdapter {

    private final Context context;
    private final JSONArray partnerList;
    private final List<CardItem> items = new ArrayList<>();
    /**
     * Always the same size as items, with null in each slot whose page is not currently built.
     */
    private final List<CardView> cards = new ArrayList<>();

    public CarouselPagerAdapter(Context context, JSONArray partnerList) {
        this.context = context;
        this.partnerList = partnerList;
    }

    public void addCardItem(CardItem item) {
        items.add(item);
        // The null placeholder gives instantiateItem a slot to set; without it, cards.set would
        // throw for the new position.
        cards.add(null);
        notifyDataSetChanged();
    }

    /** The card shown for this page, or null while it is not on screen. */
    public CardView getCardViewAt(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the card view itself as the page key, so a plain identity check
        // matches a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardItem item = items.get(position);
        CardView card = new CardView(context);
        // The corner radius of 8dp and elevation of 4dp are converted to pixels; for example, 8dp
        // at density 3 is 24px.
        card.setRadius(8 * context.getResources().getDisplayMetrics().density);
        card.setCardElevation(4 * context.getResources().getDisplayMetrics().density);
        ServiceTile tile = new ServiceTile(context, 64);
        // A null or empty dashboard image falls back to the partner icon, and the title below
        // falls back to the partner label in the same way.
        String image = item.getMobile_dashboard_image() != null && !item.getMobile_dashboard_image().isEmpty()
                ? item.getMobile_dashboard_image() : item.getPartner_icon();
        String title = item.getMobile_dashboard_title() != null && !item.getMobile_dashboard_title().isEmpty()
                ? item.getMobile_dashboard_title() : item.getPartner_label();
        tile.bind(title, image);
        card.addView(tile, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(card);
        cards.set(position, card);
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Emptying the slot stops getCardViewAt from returning a removed view; the bounds check
        // avoids an exception if the position is past the end of the list.
        if (position < cards.size()) cards.set(position, null);
    }
}
