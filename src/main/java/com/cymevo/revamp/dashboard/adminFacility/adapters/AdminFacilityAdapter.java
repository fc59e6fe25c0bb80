/*
 * Shows facility bookings in a RecyclerView, one row per AdminFacilityModel. Each row shows the
 * facility, the booker's name and unit, the cost when chargeable, a category icon loaded by Glide,
 * and a date and time range. Approve and decline buttons open a bottom sheet that collects a
 * comment and passes booking id, comment and action to RejectDecline. Tapping a row opens
 * BookingDetailsActivity with the booking's details. The list is kept by reference, so the
 * caller's changes show after a notify call, and the Context must be an Activity because the sheet
 * casts it to one.
 */
package com.cymevo.revamp.dashboard.adminFacility.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.adminFacility.interfaces.RejectDecline;
import com.cymevo.revamp.dashboard.adminFacility.model.AdminFacilityModel;
import com.cymevo.revamp.dashboard.facilities.BookingDetailsActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdminFacilityAdapter extends RecyclerView.Adapter<AdminFacilityAdapter.MyViewHolder> {
    /**
     * Inflates rows, loads images, starts the details activity and builds the sheet, so it must be
     * an Activity for the keyboard-hiding casts.
     */
    Context context;
    List<AdminFacilityModel> facilityList;
    /**
     * Decides whether the approve and decline buttons show and whether the details screen gets
     * coming_from "approval_pending".
     */
    boolean show_decline_approve = false;
    RejectDecline rejectDecline;

    public AdminFacilityAdapter(Context context, List<AdminFacilityModel> categoryArrayList, RejectDecline rejectDecline, boolean show_decline_approve) {
        this.context = context;
        this.facilityList = categoryArrayList;
        this.rejectDecline = rejectDecline;
        this.show_decline_approve = show_decline_approve;
    }

    /**
     * Leaves rejectDecline null.
     */
    public AdminFacilityAdapter(Context context, List<AdminFacilityModel> categoryArrayList, boolean show_decline_approve) {
        this.context = context;
        this.facilityList = categoryArrayList;
        this.show_decline_approve = show_decline_approve;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent with attachToRoot false, so the row gets the parent's layout params and
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.r_admin_facility_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Every visible setting has both branches set here, because holders are recycled and would
     * otherwise keep the state of an earlier row.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.category_name.setText(facilityList.get(position).getFacility_name());
        holder.unit_name.setText(String.format("%s %s", facilityList.get(position).getBooked_by_user_name(), facilityList.get(position).getBooked_by_user_unit()));
        // Only the string "1" counts as chargeable. A non-numeric amount makes Float.parseFloat
        // throw NumberFormatException. An amount of "250.50" shows the symbol plus "250.50", while
        // "0" or "-5" shows the symbol plus "0".
        if (facilityList.get(position).getIs_chargeable().equals("1")) {
            holder.facility_cost.setText(Float.parseFloat(facilityList.get(position).getAmount()) > 0 ? ACHelper.getSymbol(context) + facilityList.get(position).getAmount() : ACHelper.getSymbol(context) + "0");
            holder.chargeable_layout.setVisibility(View.VISIBLE);
        } else {
            holder.facility_cost.setText("");
            holder.chargeable_layout.setVisibility(View.GONE);
        }
        if (show_decline_approve) {
            holder.approvedeclinelayout.setVisibility(View.VISIBLE);
        } else {
            holder.approvedeclinelayout.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind. They capture this bind's position and read the list
        // only when clicked.
        holder.approveTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type string is both the sheet's button label and the action passed to the
                // callback.
                showRejectApprovePopup("Approve", facilityList.get(position).getBooking_id(), "Facility Booking Approval", "Approve comment required");
            }
        });
        holder.declineTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRejectApprovePopup("Decline", facilityList.get(position).getBooking_id(), "Facility Booking Rejection", "Decline comment required");
            }
        });


        // An empty icon string skips loading and shows r_facility_icon. A failed load shows r_facility_icon.
        if (!facilityList.get(position).getFacility_category_icon().equals(""))
            Glide.with(context)
                    .load(facilityList.get(position).getFacility_category_icon())
                    .error(R.drawable.r_facility_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.facility_image);
        else {
            // Clearing cancels any Glide request still pending for this recycled view, so an
            // earlier row's image can't replace the default icon later.
            Glide.with(context).clear(holder.facility_image);
            holder.facility_image.setImageResource(R.drawable.r_facility_icon);
        }

        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // booked_time_slot and facility_cost are read from the bound views, so they carry
                // the text formatted in this bind. facility_cost is empty when not chargeable.
                Intent intent = new Intent(context, BookingDetailsActivity.class);
                intent.putExtra("facility_id", facilityList.get(position).getFacility_id());
                intent.putExtra("facility_name", facilityList.get(position).getFacility_name());
                intent.putExtra("facility_category", "");
                intent.putExtra("reason", "");
                intent.putExtra("unit_name", facilityList.get(position).getBooked_by_user_unit());
                intent.putExtra("facility_image", facilityList.get(position).getFacility_category_icon());
                intent.putExtra("next_avilable_time", "");
                intent.putExtra("is_approval_needed", "1");
                intent.putExtra("booked_time_slot", holder.category_time.getText().toString());
                intent.putExtra("booking_id", facilityList.get(position).getBooking_id());
                // Pending-approval lists tag the details screen as "approval_pending", and all
                // other lists send an empty string.
                intent.putExtra("coming_from", show_decline_approve ? "approval_pending" : "");
                intent.putExtra("facility_cost", holder.facility_cost.getText().toString());
                intent.putExtra("is_chargeable", facilityList.get(position).getIs_chargeable());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        //converting date
        String booking_start_date_time = facilityList.get(position).getBooking_start_date_time();
        // Each value must contain a comma. Without one, element [1] does not exist, and the
        // ArrayIndexOutOfBoundsException this throws is not a ParseException.
        String booking_end_date_time = facilityList.get(position).getBooking_end_date_time();
        // date and time are separated by a comma: dd/MM/yyyy,time
        String[] str_booking_start_date_time = booking_start_date_time.split(",");
        String[] str_booking_end_date_time = booking_end_date_time.split(",");

        // Both formats use the default locale, so the month abbreviation follows the device
        // language.
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy");

        Date date;
        Date date2;
        try {
            date = fmt.parse(str_booking_start_date_time[0]);
            // If either date part fails to parse, the catch runs and category_time keeps the text
            // it already had.
            date2 = fmt.parse(str_booking_end_date_time[0]);
            String formatted = fmtOut.format(date);

            // Only the start day is shown, with the two time parts after it. "dd/MM/yyyy,T1" and
            // "dd/MM/yyyy,T2" become "dd MMM yyyy , T1 - T2".
            holder.category_time.setText(String.format("%s , %s - %s", formatted, str_booking_start_date_time[1], str_booking_end_date_time[1]));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so the caller must notify the adapter after
        // changing the list.
        return facilityList.size();
    }

    /**
     * Fields are filled by the generated binding when the constructor calls ButterKnife.bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_name)
        TextView category_name;

        @BindView(R.id.category_time)
        TextView category_time;

        @BindView(R.id.facility_image)
        ImageView facility_image;

        @BindView(R.id.facility_cost)
        TextView facility_cost;

        @BindView(R.id.paid)
        TextView paid;

        @BindView(R.id.paid2)
        TextView paid2;

        @BindView(R.id.chargeable_layout)
        LinearLayout chargeable_layout;

        @BindView(R.id.root_layout)
        LinearLayout root_layout;

        @BindView(R.id.unit_name)
        TextView unit_name;

        @BindView(R.id.charge_layout)
        LinearLayout chargeLayout;

        @BindView(R.id.rootLayout)
        LinearLayout rootLayout;

        @BindView(R.id.facilityimg_text)
        TextView facilityimg_text;

        @BindView(R.id.approve_tv)
        TextView approveTextview;

        @BindView(R.id.decline_tv)
        TextView declineTextview;

        @BindView(R.id.approvedeclinecontainer)
        LinearLayout approvedeclinelayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder, and rebinding only changes the content of these
            // views.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds a new sheet on every click. type selects both the button colour and the rule for an
     * empty comment. error_message is only shown when a decline has no comment.
     */
    private void showRejectApprovePopup(String type, String booking_id, String sheetTitle, String error_message) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.r_add_reason_bottom_sheet_layout);
        // Touches outside the sheet do not close it.
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        View.inflate(context, R.layout.r_add_reason_bottom_sheet_layout, null);

        TextView title = bottomSheetDialog.findViewById(R.id.title);
        TextView hidden_view = bottomSheetDialog.findViewById(R.id.please_speak_tv);
        TextView reason_title = bottomSheetDialog.findViewById(R.id.reason_tv);
        EditText reason_edittxt = bottomSheetDialog.findViewById(R.id.reason_edittxt);
        TextView cancel = bottomSheetDialog.findViewById(R.id.cancel);
        TextView submit = bottomSheetDialog.findViewById(R.id.action_text);
        // design_bottom_sheet is the Material dialog's own container, and expanding it opens the
        // sheet at full height straight away.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        hidden_view.setVisibility(View.GONE);

        title.setText(sheetTitle);
        submit.setText(type);
        reason_title.setText("Add comment");
        // Only "Decline" gets the red button, and any other type gets the blue one.
        if (type.equals("Decline")) {
            submit.setBackground(ContextCompat.getDrawable(context, R.drawable.r_bg_rounded_red_rectangle));
        } else {
            submit.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_selected_button));
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A decline needs a non-blank comment, checked after trimming. Approval sends the
                // trimmed comment even when it is empty.
                if (type.equals("Decline")) {
                    if (!reason_edittxt.getText().toString().trim().isEmpty()) {
                        // The keyboard is hidden on both paths, so the toast on a blank comment
                        // shows while the sheet stays open for another try.
                        ACHelper.hideforceKeyboard((Activity) context);
                        bottomSheetDialog.dismiss();
                        // Dismisses the sheet before the callback, so the callback sees it already
                        // closed.
                        rejectDecline.getResponse(booking_id, reason_edittxt.getText().toString().trim(), type);
                    } else {
                        ACHelper.hideforceKeyboard((Activity) context);
                        Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ACHelper.hideforceKeyboard((Activity) context);
                    bottomSheetDialog.dismiss();
                    rejectDecline.getResponse(booking_id, reason_edittxt.getText().toString().trim(), type);
                }
            }
        });
        // Cancel closes the sheet without calling the callback.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ACHelper.hideforceKeyboard((Activity) context);
                    bottomSheetDialog.dismiss();
                }
            });
        }
        bottomSheetDialog.show();
    }
}
