/*
 * Shows school bus records as cards, in one of two modes set by a constructor flag. In add mode
 * each row shows an add button. In the other mode each row shows a popup menu and a last-movement
 * line. Add-button presses and menu choices go to the caller's OnSubmitClickListener with the row
 * position. Tapping a card opens SchoolBusDetails with the record's fields as extras, and the call
 * icon opens the dialer when the device reports telephony. Bus images load through the
 * application's shared Volley ImageLoader.
 */
package com.cymevo.schoolbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.List;

public class SchoolBusListAdapter extends RecyclerView.Adapter<SchoolBusListAdapter.MyViewHolder>
        implements Filterable {
    /**
     * getItemCount returns this list's size, and every bind and click handler indexes into it by
     * position.
     */
    public List<SchoolBusListModel> busList;
    private Context mContext;
    private OnSubmitClickListener onSubmitClickListener;
    /**
     * Set once in the constructor. When true, rows show the add button and hide the menu and
     * last-movement views. When false, the reverse.
     */
    private boolean isExixtingBus;
    /**
     * Created on the first getFilter call and reused after that.
     */
    CustomFilter mFilter;
    /**
     * Taken from the application singleton when the adapter is constructed, and shared with the
     * rest of the app.
     */
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    public SchoolBusListAdapter(List<SchoolBusListModel> busList,
                                Context mContext,
                                SchoolBusListAdapter.OnSubmitClickListener onSubmitClickListener,
                                boolean isBus){
        this.busList = busList;
        this.mContext = mContext;
        this.onSubmitClickListener = onSubmitClickListener;
        this.isExixtingBus = isBus;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_bus_list_row, parent, false);
        ViewGroup rl = itemView.findViewById(R.id.container);
        // The theme colour is applied once per inflated row rather than on each bind, since
        // holders are reused.
        MultiThemeController.getInstance().ChangeColor(rl);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Both branches set all three views on every bind because a recycled holder keeps the
        // visibility of its previous row. The holder constructor's defaults only cover the first
        // bind.
        if (isExixtingBus) {
            holder.addBusBtn.setVisibility(View.VISIBLE);
            holder.menuOption.setVisibility(View.GONE);
            holder.lastMovement.setVisibility(View.GONE);
        } else {
            holder.addBusBtn.setVisibility(View.GONE);
            holder.menuOption.setVisibility(View.VISIBLE);
            holder.lastMovement.setVisibility(View.VISIBLE);
        }

        // Route number is read from the field directly; for example school "Green Valley" with
        // route "12" shows "Green Valley - 12".
        holder.schoolName.setText(busList.get(position).getSchool_name() + " - " + busList.get(position).route_number);
        holder.driverName.setText(busList.get(position).getDriver_name());
        // An empty contact number shows "-" and hides the call icon, so the dialer is only
        // reachable when a number is present.
        if (busList.get(position).getContact_number().equals("")) {
            holder.contactNumber.setText("-");
            holder.callOption.setVisibility(View.GONE);
        } else {
            holder.contactNumber.setText(busList.get(position).getContact_number());
            holder.callOption.setVisibility(View.VISIBLE);

        }
        // Null is checked as well because the six-argument model constructor leaves last_movement
        // unset.
        if ((busList.get(position).getLast_movement() != null) && (!busList.get(position).getLast_movement().equals(""))) {
            holder.lastMovement.setText("Last Movement: " + busList.get(position).getLast_movement());
        } else {
            holder.lastMovement.setText("Last Movement: not available");
        }

        // With no image URL, setImageUrl(null) clears any URL left from a recycled row so the
        // default drawable shows.
        if (busList.get(position).getProfile_image().length() == 0) {
            holder.busImage.setDefaultImageResId(R.drawable.emptybus_ic);
            holder.busImage.setImageUrl(null, imageLoader);
        } else {
            // emptybus_ic is used both while loading and on error; setImageUrl then binds the view
            // itself to the same URL.
            imageLoader.get(busList.get(position).getProfile_image(),
                    ImageLoader.getImageListener(holder.busImage, R.drawable.emptybus_ic, R.drawable.emptybus_ic));
            holder.busImage.setImageUrl(busList.get(position).getProfile_image(), imageLoader);
        }

        // Each bind creates new listeners that capture this bind's position.
        holder.menuOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mContext, holder.menuOption);
                popupMenu.inflate(R.menu.schoolbus_menu);
                //set the OnMenuItemClickListener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Forwards the row position and the chosen item, then returns false so the
                        // PopupMenu treats the click as not consumed.
                        onSubmitClickListener.onSubmitButtonClick(position, menuItem);
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        holder.callOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity here and below, so the adapter must be built with
                // an Activity context.
                ACHelper.setAnalayticUserActions("Call_Bus_Driver", (Activity) mContext);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", busList.get(position).getContact_number(), null));
                PackageManager packageManager = mContext.getPackageManager();
                // Only call intent if a phone is available.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Log.v("PhoneIntent", "has phone feature " + packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
                    mContext.startActivity(intent);
                } else {

                    // Devices without telephony get an alert dialog instead of the dialer.
                    new AcNotification().showalertdialog((Activity) mContext, "Your device do not support calling feature", Boolean.FALSE);
                }
            }
        });

        holder.addBusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null MenuItem lets the listener tell an add-button press apart from a menu
                // choice.
                onSubmitClickListener.onSubmitButtonClick(position, null);
            }
        });

        holder.busListCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SchoolBusDetails.class);
                Bundle bundle = new Bundle();

                // Fields go as string extras keyed by the model's field names; last_movement is
                // not sent.
                intent.putExtra("profile_image", busList.get(position).getProfile_image());
                intent.putExtra("school_bus_id", busList.get(position).school_bus_id);
                intent.putExtra("school_name", busList.get(position).school_name);
                intent.putExtra("driver_name", busList.get(position).driver_name);
                intent.putExtra("route_number", busList.get(position).route_number);
                intent.putExtra("contact_number", busList.get(position).contact_number);

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return busList.size();
    }

    /**
     * pos is the adapter position of the row, and item is the chosen menu item, or null for the
     * add button.
     */
    public interface OnSubmitClickListener {
        void onSubmitButtonClick(int pos, MenuItem item);
    }

    @Override
    public Filter getFilter() {
        // Built once with this adapter and the busList reference held at the time of the first
        // call.
        if (mFilter == null) {
            mFilter = new CustomFilter(this, busList);
        }

        return mFilter;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircularNetworkImageView busImage;
        TextView schoolName, driverName, contactNumber, unitName, lastMovement;
        CardView busListCard;
        ImageView menuOption,callOption;
        Button addBusBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            busListCard = itemView.findViewById(R.id.busListCard);
            busImage = itemView.findViewById(R.id.busImage);
            callOption = itemView.findViewById(R.id.callOption);
            menuOption = itemView.findViewById(R.id.menuOption);
            schoolName = itemView.findViewById(R.id.schoolName);
            driverName = itemView.findViewById(R.id.driverName);
            contactNumber = itemView.findViewById(R.id.contactNumber);
            unitName = itemView.findViewById(R.id.unitName);
            lastMovement = itemView.findViewById(R.id.lastMovement);
            addBusBtn = itemView.findViewById(R.id.addBusBtn);

            // Sets defaults before the first bind; onBindViewHolder never makes unitName visible
            // again.
            menuOption.setVisibility(View.GONE);
            unitName.setVisibility(View.GONE);
            lastMovement.setVisibility(View.GONE);
        }
    }

}
