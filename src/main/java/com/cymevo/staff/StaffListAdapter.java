/*
 * Shows staff rows in a RecyclerView and turns each row's taps into dialer calls, new screens or
 * callbacks to the host. The adapter works in one of two modes set by isExistingStaff: existing
 * staff get an add button and no attendance line, while the other mode shows attendance, the
 * options menu, background verification and salary payment. onCreateViewHolder inflates and themes
 * a row, and onBindViewHolder fills it from staffModelList. onBindViewHolder also assigns authObj
 * and rb, which the options-menu click reads later. Some choices also depend on static fields of
 * MyStaffActivity.
 */
package com.cymevo.staff;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.staff.paysalary.PaySalary;
import com.cymevo.util.ACHelper;

import java.util.List;
import java.util.ResourceBundle;

public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.MyViewHolder> implements Filterable {
    /**
     * Public, and also handed to the filter in getFilter, so both work on the same list reference.
     */
    public List<StaffModel> staffModelList;
    /**
     * Assigned in onBindViewHolder and read when the popup menu opens, so a menu can only appear
     * after at least one bind.
     */
    ACAuthorization authObj;
    ResourceBundle rb;
    /**
     * Set once in the constructor; it switches the row layout, the menu items and the extras sent
     * to the detail screen.
     */
    boolean isExistingStaff;
    private Activity mContext;
    private CustomFilter mFilter;
    private OnSubmitClickListener mSubmitClickListener;
    private OnVerifyBackgroundClickListener mVerifyBackgroundListener;
    /**
     * Fetched from the application singleton when the adapter is built and shared by all rows for
     * profile pictures.
     */
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    StaffListAdapter(Activity mContext, List<StaffModel> staffModelList, OnSubmitClickListener onSubmitClickListener, boolean isExistingStaff, OnVerifyBackgroundClickListener onVerifyBackgroundClickListener) {
        this.staffModelList = staffModelList;
        this.mContext = mContext;
        this.mSubmitClickListener = onSubmitClickListener;
        this.isExistingStaff = isExistingStaff;
        this.mVerifyBackgroundListener = onVerifyBackgroundClickListener;
    }

    @Override
    public int getItemCount() {
        return staffModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.staff_list_row, parent, false);
        ViewGroup linearLayout = mView.findViewById(R.id.staff_container_back);
        // The row's container goes through MultiThemeController before the holder is built, so
        // each new row is themed once at creation.
        MultiThemeController.getInstance().ChangeColor(linearLayout);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Shows the ID card number and the role together, for example "ID # 1234, Cook".
        holder.staffId.setText("ID # " + staffModelList.get(position).getStaff_id_card_no() + ", " + staffModelList.get(position).getRole());

        // Any value other than "Not Rated" (case ignored) is parsed as a float and shown to one
        // decimal place, so "3.46" becomes "3.5". Text that is not a number throws here.
        if (!staffModelList.get(position).getRating().equalsIgnoreCase("Not Rated")) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.rating.setText(String.format("%.01f", Float.valueOf(staffModelList.get(position).getRating())));
        } else {
            holder.rating.setText(staffModelList.get(position).getRating());
            holder.ratingBar.setVisibility(View.GONE);
        }

        // The alias is shown in brackets only when it is non-blank and has no "null", "-" or "0"
        // in it. "Raju" gives "Name (Raju)", but "R0" shows only the name.
        if (staffModelList.get(position).getAlias().trim().length() == 0 || staffModelList.get(position).getAlias().contains("null") || staffModelList.get(position).getAlias().contains("-") || staffModelList.get(position).getAlias().contains("0")) {
            holder.staffName.setText(staffModelList.get(position).getStaff_name());
        } else {
            holder.staffName.setText(staffModelList.get(position).getStaff_name() + " " + "(" + staffModelList.get(position).getAlias() + ")");
        }

        /*This check will tell if Attendance detail is there or not*/
        if (!isExistingStaff) {
            holder.lastCheckedDetails.setVisibility(View.VISIBLE);
            // Status and time are joined with no separator between them.
            holder.lastCheckedDetails.setText(staffModelList.get(position).getCheckin_status() + staffModelList.get(position).getCheckin_Time());
        } else {
            holder.lastCheckedDetails.setVisibility(View.GONE);
        }

        holder.unitName.setText(staffModelList.get(position).getUnit_name());

        // Numbers shorter than 10 characters after trimming hide the call icon. "98765" is hidden,
        // while a 10-digit number shows it.
        if (staffModelList.get(position).getMobile_number().trim().length() < 10) {
            holder.callOption.setVisibility(View.GONE);
        } else {
            holder.callOption.setVisibility(View.VISIBLE);
        }
        // The listener shows the empty-profile drawable while loading and the error icon if the
        // request fails. The next line then binds the same URL to the network image view.
        imageLoader.get(staffModelList.get(position).getContact_url(), ImageLoader.getImageListener(holder.ProfileContactView, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
        holder.ProfileContactView.setImageUrl(staffModelList.get(position).getContact_url(), imageLoader);

        holder.optionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built fresh on every tap, so removing items never changes the menu
                // resource itself.
                PopupMenu popup = new PopupMenu(mContext, holder.optionsMenu);
                popup.inflate(R.menu.existing_staff_menu);
                popup.getMenu().removeItem(R.id.verify_align_MenuRL);


                /*This will show option related to Staff/Service providers*/
                if (isExistingStaff) {
                    popup.getMenu().removeItem(R.id.mark_attend);
                    popup.getMenu().removeItem(R.id.pay_salary);
                } else {
                    popup.getMenu().removeItem(R.id.verify_background_menuRL);
                }

                popup.getMenu().removeItem(R.id.verify_align_MenuRL);

                // Salary payment is removed unless the user holds the permission stored under this
                // bundle key.
                if (!authObj.isAllowed(rb.getString("m_execute_ss_payment_url"))) {
                    popup.getMenu().removeItem(R.id.pay_salary);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Passes the position captured at bind time and the chosen item on to the
                        // host. Returning false marks the click as not consumed here.
                        mSubmitClickListener.onSubmitButtonClick(position, item);
                        return false;
                    }
                });

                popup.show();

            }
        });

        holder.addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null menu item lets the host tell the add button apart from a menu choice.
                mSubmitClickListener.onSubmitButtonClick(position, null);
            }
        });

        holder.cardStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent staffProfile = new Intent(mContext, StaffDetailActivity.class);
                // The same staff id goes under two keys. The attendance flag is the opposite of
                // isExistingStaff, and the partner values come from MyStaffActivity's static
                // fields.
                staffProfile.putExtra("mStaffID", staffModelList.get(position).staff_id);
                staffProfile.putExtra("STAFF_ID", staffModelList.get(position).staff_id);
                staffProfile.putExtra("should_show_attendance", !isExistingStaff);
                staffProfile.putExtra("show_bg_verification", MyStaffActivity.show_verify_background);
                staffProfile.putExtra("enc_partner_id", MyStaffActivity.enc_partner_id);
                staffProfile.putExtra("isExistingStaff", isExistingStaff);
                staffProfile.putExtra("partner_label", MyStaffActivity.partner_slug);
                staffProfile.putExtra("upi_id", staffModelList.get(position).upi_id);
                staffProfile.putExtra("ru_id_list", staffModelList.get(position).getRu_id());
                mContext.startActivity(staffProfile);
            }
        });

        holder.callOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Call_Service_Staff", mContext);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .fromParts("tel", staffModelList.get(
                                position).getMobile_number(), null));
                mContext.startActivity(intent);
            }
        });

        // Every occurrence of "null" is removed from the slug for the label. The visibility check
        // further down uses the raw slug's length.
        holder.background_verification.setText(MyStaffActivity.partner_slug.replace("null", ""));


        holder.background_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVerifyBackgroundListener.onVerifyBackgroundClickListener(position);
            }
        });

        // Background verification is offered only for staff that is not existing and when a partner is set
        if (isExistingStaff) {
            holder.background_verification.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
        } else {
            if (MyStaffActivity.partner_slug.length() > 0) {
                holder.background_verification.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.VISIBLE);
            } else {
                holder.background_verification.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
            }
        }

        authObj = ACAuthorization.getAuthorization();
        // Loads the com.cymevo.url bundle so the payment permission key can be looked up by name.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        // The salary button and its container appear only when the user may pay and the list is
        // not existing staff.
        if (authObj.isAllowed(rb.getString("m_execute_ss_payment_url")) && !isExistingStaff) {
            holder.btn_pay_salary.setVisibility(View.VISIBLE);
            holder.verify_and_pay_salary_btn.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.btn_pay_salary.setVisibility(View.GONE);
            holder.verify_and_pay_salary_btn.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
        }

        holder.btn_pay_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts PaySalary directly with the row's id, name and UPI id, read from the
                // model's fields.
                mContext.startActivity(new Intent(mContext, PaySalary.class)
                        .putExtra("staff_id", staffModelList.get(position).staff_id)
                        .putExtra("staff_name", staffModelList.get(position).staff_name)
                        .putExtra("upi_id", staffModelList.get(position).upi_id));
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Created on first call and reused later, so it keeps the list reference it was given at
        // that time.
        if (mFilter == null)
            mFilter = new CustomFilter(staffModelList, this);
        return mFilter;
    }

    /**
     * Holds one row's views so binding does not have to look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView staffName, staffId, lastCheckedDetails, unitName, rating;
        ImageView optionsMenu, callOption;
        CardView cardStaffInfo;
        RatingBar ratingBar;
        Button addNew, background_verification, btn_pay_salary;
        CircularNetworkImageView ProfileContactView;
        View separator;
        LinearLayout verify_and_pay_salary_btn;

        MyViewHolder(View v) {
            super(v);
            staffId = (TextView) v.findViewById(R.id.StaffID);
            staffName = (TextView) v.findViewById(R.id.staff_name);
            lastCheckedDetails = (TextView) v.findViewById(R.id.LastCheckedDetails);
            ProfileContactView = (CircularNetworkImageView) v.findViewById(R.id.ProfilePic);
            optionsMenu = (ImageView) v.findViewById(R.id.OptionsMenu);
            cardStaffInfo = (CardView) v.findViewById(R.id.cardViewContact);
            unitName = (TextView) v.findViewById(R.id.unitname);
            addNew = (Button) v.findViewById(R.id.add_existing_staff_button);
            callOption = (ImageView) v.findViewById(R.id.call);
            ratingBar = (RatingBar) v.findViewById(R.id.staff_rating);
            rating = (TextView) v.findViewById(R.id.ratingET);
            separator = v.findViewById(R.id.separator);
            background_verification = (Button) v.findViewById(R.id.background_verification);
            btn_pay_salary = (Button) v.findViewById(R.id.btn_pay_salary);

            // Reads the adapter's mode while the holder is built, so a row shows either the
            // options menu or the add button, never both.
            if (isExistingStaff) {
                optionsMenu.setVisibility(View.GONE);
                addNew.setVisibility(View.VISIBLE);
            } else {
                optionsMenu.setVisibility(View.VISIBLE);
                addNew.setVisibility(View.GONE);
            }
            verify_and_pay_salary_btn = (LinearLayout) v.findViewById(R.id.verify_and_pay_salary_btn);
        }
    }

    /**
     * Gets the row position plus the chosen menu item, or null when the add button was pressed.
     */
    public interface OnSubmitClickListener {
        void onSubmitButtonClick(int position, MenuItem menuItem);
    }

    /**
     * Gets the position of the row whose verification button was tapped.
     */
    public interface OnVerifyBackgroundClickListener {
        void onVerifyBackgroundClickListener(int position);
    }
}
