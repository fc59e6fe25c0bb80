/*
 * Binds ClassifiedsModel entries to property_list_row cards. Each card shows title, address,
 * category, image and area, and the price only when it is above zero; the timer, response and
 * manage icons are always hidden. A tap on the bookmark icon starts a RemoveBookmarkTask, which
 * shows the shared LoadingPage, sends the request off the main thread, then hides the page on the
 * main thread and reports the classified id. The adapter holds the caller's list directly, so
 * removing the entry and notifying are left to the removal listener.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.rentals.rent.models.ClassifiedsModel;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.rent.PropertyListAdapter;
import com.cymevo.util.ACHelper;

import java.util.List;

/**
 * Rental listings as cards (property_list_row). A tap on a card reports button type 1 to the
 * click listener; on a bookmark list the bookmark icon removes the bookmark on the server
 * (m_insert_classified_bookmark_url with is_bookmarked 0) and then tells the removal listener.
 */
public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.BookmarkViewHolder> {

    private final Activity activity;
    private final List<ClassifiedsModel> properties;
    private final PropertyListAdapter.OnCallClickListener clickListener;
    private final boolean bookmarkList;
    private final BookmarkRemovedListener removedListener;
    private final LoadingPage progress;
    /**
     * One image loader is fetched from the application per adapter and used for every card's
     * network image.
     */
    private final ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    public BookmarkListAdapter(Activity activity, List<ClassifiedsModel> properties, PropertyListAdapter.OnCallClickListener clickListener,
                               boolean bookmarkList, BookmarkRemovedListener removedListener, LoadingPage progress) {
        this.activity = activity;
        this.properties = properties;
        this.clickListener = clickListener;
        this.bookmarkList = bookmarkList;
        this.removedListener = removedListener;
        this.progress = progress;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_row, parent, false);
        // Theme colours are applied once per created view holder, not on each bind.
        MultiThemeController.getInstance().ChangeColor((ViewGroup) itemView.findViewById(R.id.card_layout_rl));
        return new BookmarkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        ClassifiedsModel property = properties.get(position);
        holder.title.setText(property.getOwnerName());
        // "Palm Court" and "Pune" give "Palm Court, Pune". If one part is empty the other stands
        // alone, and if both are empty the address is empty.
        holder.address.setText(property.getComplexName().length() > 0 && property.getCity().length() > 0
                ? property.getComplexName() + ", " + property.getCity() : property.getComplexName() + property.getCity());
        holder.category.setText(property.getPropertyType());
        // The placeholder is set before the URL, so a null or failing image URL still shows the
        // no-image drawable.
        holder.image.setDefaultImageResId(R.drawable.noimage_found_large);
        holder.image.setErrorImageResId(R.drawable.noimage_found_large);
        holder.image.setImageUrl(property.getImageUrl(), imageLoader);
        // INVISIBLE rather than GONE keeps the row's layout space when there is no area.
        holder.area.setVisibility(property.getArea().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.area.setText(property.getArea());
        if (property.getPrice() > 0.0) {
            holder.cost.setVisibility(View.VISIBLE);
            // The currency symbol and the formatted amount both come from ACHelper; for example, a
            // price of 0.0 never reaches this line and hides the cost instead.
            holder.cost.setText(String.format("%s %s", ACHelper.getSymbol(activity), ACHelper.formatAmount(property.getPrice(), activity)));
        } else {
            holder.cost.setVisibility(View.GONE);
        }
        holder.timer.setVisibility(View.GONE);
        holder.response.setVisibility(View.INVISIBLE);
        holder.manage.setVisibility(View.GONE);
        // queueCount 1 marks a bookmarked listing, so outside bookmark lists the icon is hidden
        // for 0 and for 2 (not reported).
        holder.bookmark.setVisibility(bookmarkList || property.queueCount == 1 ? View.VISIBLE : View.GONE);
        // The icon is always the selected drawable, because it is shown only for listings that are
        // bookmarked.
        holder.bookmark.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bookmark_selected_ic));
        // Each tap starts a new task with the reference id captured at bind time; repeated taps
        // send repeated requests.
        holder.bookmark.setOnClickListener(v -> new RemoveBookmarkTask().execute(property.getReferenceId()));
        // The card reports button type 1 with the tapped view, using the holder's position at tap
        // time.
        holder.card.setOnClickListener(v -> clickListener.onCallButtonClick(holder.getAdapterPosition(), 1, v));
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    /**
     * Sends the removal; on a 200 reply the listener drops the listing, otherwise the server's
     * message (or the network/system error) is shown and the list stays as it is.
     */
    private class RemoveBookmarkTask extends AsyncTask<String, Void, String> {

        /**
         * Both fields are written in doInBackground and read in onPostExecute, which AsyncTask
         * runs after the background work completes.
         */
        private String classifiedId;
        private boolean removed;

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            classifiedId = params[0];
            try {
                ApiRequest request = new ApiRequest("m_insert_classified_bookmark_url");
                request.addParam("classified_id", classifiedId);
                // The value 0 for is_bookmarked on the bookmark endpoint asks the server to unset
                // the bookmark.
                request.addParam("is_bookmarked", 0);
                ApiResponse response = request.execute(activity.getApplicationContext());
                removed = response.getStatusCode() == 200;
                // Success returns null. A non-200 reply returns the server message, which may be
                // null, and then no toast appears.
                return removed ? null : response.getMessage();
            } catch (ServerSystemException e) {
                // Each exception becomes a localized message, and removed stays false.
                return activity.getString(R.string.systemErrorMessage);
            } catch (NotAuthorizedException e) {
                return activity.getString(R.string.notAuthorizedError);
            } catch (NoNetworkConnException e) {
                return activity.getString(R.string.noNetworkConnection);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            progress.setVisibility(View.GONE);
            // removed is checked first, so a 200 reply never shows a toast.
            if (removed) {
                removedListener.onBookmarkRemoved(classifiedId);
            } else if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    static class BookmarkViewHolder extends RecyclerView.ViewHolder {
        final TextView title, address, category, area, cost;
        final NetworkImageView image;
        final ImageView response, manage, timer, bookmark;
        final CardView card;

        BookmarkViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            address = itemView.findViewById(R.id.tv_desc);
            category = itemView.findViewById(R.id.tv_classified_category);
            image = itemView.findViewById(R.id.service_image);
            area = itemView.findViewById(R.id.tv_area);
            cost = itemView.findViewById(R.id.tv_apartment_cost);
            card = itemView.findViewById(R.id.btn_property);
            response = itemView.findViewById(R.id.iv_response);
            manage = itemView.findViewById(R.id.iv_manage);
            timer = itemView.findViewById(R.id.iv_timer);
            bookmark = itemView.findViewById(R.id.share_bookmark);
        }
    }
}
