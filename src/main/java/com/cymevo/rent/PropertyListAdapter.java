/*
 * Binds a list of classified listings to card rows in a RecyclerView and forwards row taps to one
 * callback with a numeric button code. Rows are inflated and themed in onCreateViewHolder, and
 * onBindViewHolder then fills text, image, cost, area and icons from the model at that position.
 * The manage icon's visibility is decided by several checks in sequence, and each later check can
 * only hide it. The login community id is read from shared preferences once, in the constructor,
 * and is compared on every bind.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.rent.models.ClassifiedsModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.List;

public class PropertyListAdapter extends RecyclerView.Adapter<PropertyListAdapter.MyViewHolder> {

    /**
     * Backing data, read directly on every bind and count; nothing here copies it, so changes to
     * it must be followed by the usual notify calls.
     */
    public List<ClassifiedsModel> propertyModelList;
    private Activity mContext;
    private OnCallClickListener mCallButtonClickListener;
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
    /**
     * Combined with the author flag in onBindViewHolder to allow the manage icon.
     */
    boolean is_account_active;
    /**
     * Replaced in the constructor by the stored value, which is null when the preference is
     * absent.
     */
    String comm_id = "";

    /**
     * The listener is called without a null check in every click handler, so it must be non-null.
     */
    PropertyListAdapter(Activity mContext, List<ClassifiedsModel> propertyModelList, OnCallClickListener onCallListener,boolean is_account_active) {
        this.propertyModelList = propertyModelList;
        this.mContext = mContext;
        this.mCallButtonClickListener = onCallListener;
        this.is_account_active = is_account_active;
        comm_id = mContext.getSharedPreferences("LoginScreen", 0).getString("comm_id", null);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.propertyName.setText(propertyModelList.get(position).getClassified_name());
        holder.propertyImage.setDefaultImageResId(R.drawable.noimage_found_large);
        holder.propertyImage.setErrorImageResId(R.drawable.noimage_found_large);
        holder.propertyImage.setImageUrl(propertyModelList.get(position).getClassified_image_url(), imageLoader);
        holder.propertyAddress.setText(propertyModelList.get(position).getClassified_locality());
        holder.propertyCategory.setText(propertyModelList.get(position).getClassified_category());
        // An empty classified id marks a submission still being posted, shown by the timer icon;
        // the same test guards the card click below.
        holder.timer.setVisibility(propertyModelList.get(position).getClassified_id().equalsIgnoreCase("") ? View.VISIBLE : View.GONE);
        // First of three manage-icon checks; the status and community checks further down can only
        // hide it, never show it again.
        if (propertyModelList.get(position).getIs_author() && is_account_active) {
            holder.moreOption.setVisibility(View.VISIBLE);
        } else {
            holder.moreOption.setVisibility(View.INVISIBLE);
        }
        // A cost of zero or less hides the price entirely, for example 0.0 gives GONE, while
        // 1500.0 shows the currency symbol, a space and the formatted amount.
        if (propertyModelList.get(position).getClassified_cost() > 0.0) {
            holder.propertyCost.setVisibility(View.VISIBLE);
            holder.propertyCost.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(propertyModelList.get(position).getClassified_cost(), mContext)));
        } else {
            holder.propertyCost.setVisibility(View.GONE);
        }
        // A null status leaves the icon as decided above; any non-null status other than "active"
        // (case ignored) hides it.
        if (propertyModelList.get(position).getStatus() != null && !propertyModelList.get(position).getStatus().equalsIgnoreCase("active")) {
            holder.moreOption.setVisibility(View.GONE);
        }
        // Code 4 means the response icon; the position is the one captured at bind time.
        holder.responseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallButtonClickListener.onCallButtonClick(position, 4, null);
            }
        });
        if (propertyModelList.get(position).getClassified_area().length() > 0) {
            holder.propertyArea.setVisibility(View.VISIBLE);
            holder.propertyArea.setText(propertyModelList.get(position).getClassified_area());
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not an area is
            // present.
            holder.propertyArea.setVisibility(View.INVISIBLE);
        }

        // The icon is shown only for bookmarked rows, so the inner branch always picks the
        // selected drawable.
        if (propertyModelList.get(position).is_bookmarked != 1) {
            holder.share_bookmark.setVisibility(View.GONE);
        } else {
            holder.share_bookmark.setVisibility(View.VISIBLE);
            if (propertyModelList.get(position).is_bookmarked == 1) {
                holder.share_bookmark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmark_selected_ic));
            } else {
                holder.share_bookmark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmark_ic));
            }
        }

        holder.btn_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posted classifieds open their details (code 1); pending ones show an
                // informational dialog whose button does nothing extra.
                if (!propertyModelList.get(position).getClassified_id().equalsIgnoreCase("")) {
                    mCallButtonClickListener.onCallButtonClick(position, 1, null);
                } else {
                    new AcNotification().showAlertDialog(mContext, 0 /*pImageResourceId*/, Html.fromHtml("Your classified submission is in progress. You will be notified once the posting is complete."), null /*pTitle*/,
                            "OK" /*pPositiveButtonLabel*/, false/*pIsCanceable*/,
                            false/*pSetDefaultNegativeButton*/, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {

                                }
                            }, null/*OnDialogClickListener*/, Boolean.FALSE);
                }
            }
        });

        holder.moreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 passes the manage icon itself, so the caller can anchor a menu to it.
                mCallButtonClickListener.onCallButtonClick(position, 2, holder.moreOption);
            }
        });
        // The count is compared as the string "0"; any other value, including an empty string,
        // shows the icon.
        if (propertyModelList.get(position).getResponse_count().equalsIgnoreCase("0")) {
            holder.responseOption.setVisibility(View.INVISIBLE);
        } else {
            holder.responseOption.setVisibility(View.VISIBLE);
        }
        // When comm_id is null, equalsIgnoreCase returns false, so the manage icon is hidden for
        // every row.
        if(!propertyModelList.get(position).enc_community_id.equalsIgnoreCase(comm_id))
        {
            holder.moreOption.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return propertyModelList.size();
    }

    @Override
    public PropertyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.property_list_row, parent, false);
        ViewGroup viewGroup = itemView.findViewById(R.id.card_layout_rl);
        // The theme colours are applied once per inflated row, not on each bind, so recycled rows
        // keep them.
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        return new PropertyListAdapter.MyViewHolder(itemView);
    }

    /**
     * Caches the row's views once so binding avoids repeated lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView propertyName;
        TextView propertyAddress;
        TextView propertyCategory;
        TextView propertyArea;
        NetworkImageView propertyImage;
        ImageView responseOption, moreOption, timer, share_bookmark;
        CardView btn_property;
        TextView propertyCost;

        MyViewHolder(View itemView) {
            super(itemView);
            propertyName = itemView.findViewById(R.id.tv_title);
            propertyAddress = itemView.findViewById(R.id.tv_desc);
            propertyCategory = itemView.findViewById(R.id.tv_classified_category);
            propertyImage = itemView.findViewById(R.id.service_image);
            propertyArea = itemView.findViewById(R.id.tv_area);
            propertyCost = itemView.findViewById(R.id.tv_apartment_cost);
            btn_property = itemView.findViewById(R.id.btn_property);
            responseOption = itemView.findViewById(R.id.iv_response);
            moreOption = itemView.findViewById(R.id.iv_manage);
            timer = itemView.findViewById(R.id.iv_timer);
            share_bookmark = itemView.findViewById(R.id.share_bookmark);
        }
    }

    /**
     * Codes used by this adapter are 1 for the card, 2 for the manage icon with the view passed
     * in, and 4 for the response icon; other calls pass a null view.
     */
    public interface OnCallClickListener {
        void onCallButtonClick(int position, int buttonType, View view);
    }
}
