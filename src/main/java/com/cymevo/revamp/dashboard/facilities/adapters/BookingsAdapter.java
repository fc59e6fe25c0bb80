/*
 * Feeds a RecyclerView with booking rows: each BookingModel in the list is bound to an inflated
 * r_bookingslistitem row, whose views MyViewHolder receives through ButterKnife. onBindViewHolder
 * reads the item at the bound position many times and sets every text, visibility, image and click
 * listener. setTime, checkCurrentYear and getDatewithYear turn the start and end date strings into
 * the displayed time range. Rows of type "upcoming_bookings" open BookingDetailsActivity when
 * tapped and can show the reschedule and under-review layouts. Other rows can show a book-again
 * button that opens FacilityDetailsActivity, and confirmed cancellations go to the CancelBooking
 * callback by booking id.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.facilities.BookingDetailsActivity;
import com.cymevo.revamp.dashboard.facilities.CancelBooking;
import com.cymevo.revamp.dashboard.facilities.FacilityDetailsActivity;
import com.cymevo.revamp.dashboard.facilities.models.BookingModel;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookingsAdapter extends RecyclerView.Adapter<BookingsAdapter.MyViewHolder> {

    /**
     * The constructor stores the caller's list reference as given, and getItemCount reads its size
     * directly, so any change the caller makes to this list must be followed by a notify call on
     * the adapter.
     */
    public List<BookingModel> bookingModelList;
    Context mContext;
    Activity activity;
    /**
     * Receives the booking id once the cancel dialog reports a status of 1.
     */
    CancelBooking cancelBooking;
    /**
     * A single animation instance is loaded once and attached to the status label of every
     * cancelled or rejected row.
     */
    RotateAnimation rotate;

    public BookingsAdapter(Context context, List<BookingModel> bookingModelList, Activity activity, CancelBooking cancelBooking) {
        this.bookingModelList = bookingModelList;
        this.mContext = context;
        this.activity = activity;
        this.cancelBooking = cancelBooking;
        // The cast needs the root element of R.anim.rotateanim to be a rotate animation; any other
        // kind throws ClassCastException when the adapter is built.
        rotate = (RotateAnimation)
                AnimationUtils.loadAnimation(mContext, R.anim.rotateanim);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_bookingslistitem, parent, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.facility_image)
        ImageView facility_image;
        @BindView(R.id.category_name)
        TextView category_name;
        @BindView(R.id.category_time)
        TextView category_time;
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
        @BindView(R.id.type_booking)
        TextView type_booking;
        @BindView(R.id.unit_name)
        TextView unit_name;
        @BindView(R.id.cancel_booking)
        TextView cancel_booking;
        @BindView(R.id.book_again)
        TextView book_again;

        @BindView(R.id.chargeLayout)
        LinearLayout chargeLayout;
        @BindView(R.id.reschedule_layout)
        LinearLayout rescehduleLayout;
        @BindView(R.id.underreview_layout)
        LinearLayout underreviewLayout;
        @BindView(R.id.rootLayout)
        LinearLayout rootLayout;
        @BindView(R.id.facilityimg_text)
        TextView facilityimg_text;


        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching binding class, which throws if the
            // row layout lacks any of the ids.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Every view state is set in both branches because holders are recycled, and a value left
     * unset would carry over from an earlier row. The listeners capture position at bind time, so
     * a click reads whatever item sits at that index in the list when it happens. All getters used
     * here must return non-null values, or the string comparisons throw.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // An empty facility name falls back to the category name. Comparing with "" ignoring case
        // is the same as a plain emptiness check.
        if (bookingModelList.get(position).getFacility_name().equalsIgnoreCase("")) {
            holder.category_name.setText(bookingModelList.get(position).getFacility_category_name());

        } else {
            holder.category_name.setText(bookingModelList.get(position).getFacility_name());

        }

        // The amount is compared as text with "0.00", not as a number, so a value like "0" still
        // counts as a charge.
        if (bookingModelList.get(position).getIs_chargeable().equalsIgnoreCase("1") && !bookingModelList.get(position).getAmount().equals("0.00")) {

            holder.chargeLayout.setVisibility(View.VISIBLE);

            holder.facility_cost.setText(String.format("%s %s", ACHelper.getSymbol(mContext), bookingModelList.get(position).getAmount()));

        } else {

            // INVISIBLE keeps the charge layout's space in the row, unlike the GONE used
            // elsewhere.
            holder.chargeLayout.setVisibility(View.INVISIBLE);

            holder.facility_cost.setText("");
        }

        // All of these branches come down to one rule: the label shows the upcoming title whenever
        // it is non-empty and is hidden otherwise. The history title only picks the branch and is
        // never displayed.
        if (bookingModelList.get(position).getUpcoming_title().equals("")) {
            if (bookingModelList.get(position).getHistory_title().equals("")) {

                holder.type_booking.setText("");
                holder.type_booking.setVisibility(View.GONE);
            } else {
                if (!bookingModelList.get(position).getHistory_title().equals("")) {
                    holder.type_booking.setText("");
                    holder.type_booking.setVisibility(View.GONE);
                } else {
                    holder.type_booking.setText("");
                    holder.type_booking.setVisibility(View.GONE);
                }
            }
        } else {
            if (bookingModelList.get(position).getHistory_title().equals("")) {
                if (!bookingModelList.get(position).getUpcoming_title().equals("")) {
                    holder.type_booking.setText(bookingModelList.get(position).getUpcoming_title());
                    holder.type_booking.setVisibility(View.VISIBLE);
                } else {
                    holder.type_booking.setText("");
                    holder.type_booking.setVisibility(View.GONE);
                }
            } else {
                if (!bookingModelList.get(position).getUpcoming_title().equals("")) {
                    holder.type_booking.setText(bookingModelList.get(position).getUpcoming_title());
                    holder.type_booking.setVisibility(View.VISIBLE);
                } else {
                    holder.type_booking.setText("");
                    holder.type_booking.setVisibility(View.GONE);
                }
            }

        }

        // The type is matched ignoring case, but the status values are matched exactly, so
        // "cancelled" in lower case would still show reschedule.
        if (bookingModelList.get(position).getType().equalsIgnoreCase("upcoming_bookings") && !bookingModelList.get(position).getStatus().equals("Rejected") && !bookingModelList.get(position).getStatus().equals("Cancelled")) {
            holder.rescehduleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rescehduleLayout.setVisibility(View.GONE);
        }
        // Upcoming rows never show book-again or paid. Other rows show paid under the same rule as
        // the charge layout, and show book-again only when getIs_available is true.
        if (bookingModelList.get(position).getType().equalsIgnoreCase("upcoming_bookings")) {
            holder.book_again.setVisibility(View.GONE);
            holder.paid.setVisibility(View.GONE);
        } else {
            if (bookingModelList.get(position).getIs_chargeable().equalsIgnoreCase("1") && !bookingModelList.get(position).getAmount().equals("0.00")) {
                holder.paid.setVisibility(View.VISIBLE);
            } else {
                holder.paid.setVisibility(View.GONE);
            }
            if (!bookingModelList.get(position).getIs_available()) {
                holder.book_again.setVisibility(View.GONE);

            } else {
                holder.book_again.setVisibility(View.VISIBLE);
            }

        }

        // Here the type must match exactly, while the checks above ignore case. The same condition
        // sets is_approval_needed in the tap handler below.
        if (bookingModelList.get(position).getStatus().equalsIgnoreCase("Waiting for Approval") && bookingModelList.get(position).getType().equals("upcoming_bookings")) {
            holder.underreviewLayout.setVisibility(View.VISIBLE);
        } else {
            holder.underreviewLayout.setVisibility(View.GONE);
        }

        setTime(holder.category_time, position);

        if (!bookingModelList.get(position).getUnit_name().equals("")) {
            holder.unit_name.setVisibility(View.VISIBLE);
            holder.unit_name.setText(bookingModelList.get(position).getUnit_name());
        } else {
            holder.unit_name.setVisibility(View.GONE);
            holder.unit_name.setText("");
        }

        // An empty icon uses the bundled drawable. Otherwise Glide loads the icon, falls back to
        // that same drawable on error, and caches both the source data and the resized result on
        // disk.
        if (bookingModelList.get(position).getFacility_category_icon().equals("")) {
            holder.facility_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_facility_icon));
        } else {
            Glide.with(mContext)
                    .load(bookingModelList.get(position).getFacility_category_icon())
                    .error(R.drawable.r_facility_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.facility_image);
        }
        // Cancelled is tested before Rejected. Either status dims the image to 10% opacity and
        // overlays a rotated label. Any other status restores full opacity and hides the label, so
        // a recycled holder does not keep it.
        if (bookingModelList.get(position).getStatus().equalsIgnoreCase("Cancelled")) {

            holder.facility_image.setAlpha(0.1f);
            holder.facilityimg_text.setText("Cancelled");
            holder.facilityimg_text.setAnimation(rotate);
            holder.facilityimg_text.setVisibility(View.VISIBLE);
            holder.facilityimg_text.setTextColor(mContext.getResources().getColor(R.color.cancelled_color));
        } else if (bookingModelList.get(position).getStatus().equalsIgnoreCase("Rejected")) {
            holder.facility_image.setAlpha(0.1f);
            holder.facilityimg_text.setText("Rejected");
            holder.facilityimg_text.setAnimation(rotate);
            holder.facilityimg_text.setTextColor(mContext.getResources().getColor(R.color.red_color_error));
            holder.facilityimg_text.setVisibility(View.VISIBLE);

        } else {
            holder.facility_image.setAlpha(1f);
            holder.facilityimg_text.setVisibility(View.GONE);

        }

        holder.cancel_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancelBook runs only when the dialog callback reports a status of 1; any other
                // status leaves the booking untouched.
                new AcNotification().showAlertDialog(activity, R.string.cancel_booking, null, "NO", "YES", true, true, status -> {
                    if (status == 1) {
                        cancelBooking.cancelBook(bookingModelList.get(position).getBooking_id());

                    }
                }, "Cancel Booking", false);
            }
        });

        // Only upcoming rows react to a tap, and history rows ignore it.
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bookingModelList.get(position).getType().equals("upcoming_bookings")) {
                    Intent intent = new Intent(mContext, BookingDetailsActivity.class);
                    intent.putExtra("facility_id", bookingModelList.get(position).getFacility_id());
                    intent.putExtra("status", bookingModelList.get(position).getStatus());
                    intent.putExtra("coming_from_history", "");
                    intent.putExtra("booking_id", bookingModelList.get(position).getBooking_id());
                    intent.putExtra("facility_category", bookingModelList.get(position).getFacility_category_name());
                    intent.putExtra("facility_name", bookingModelList.get(position).getFacility_name());
                    intent.putExtra("facility_image", bookingModelList.get(position).getFacility_category_icon());
                    intent.putExtra("reason", bookingModelList.get(position).getDescription());
                    // This gives "1" under the same condition that shows the under-review layout,
                    // and "0" otherwise.
                    intent.putExtra("is_approval_needed", bookingModelList.get(position).getStatus().equalsIgnoreCase("Waiting for Approval") && bookingModelList.get(position).getType().equals("upcoming_bookings") ? "1" : "0");
                    intent.putExtra("next_avilable_time", bookingModelList.get(position).getIs_available());
                    intent.putExtra("unit_name", bookingModelList.get(position).getUnit_name());
                    // Passes the text setTime already put in the row, so the next screen shows the
                    // slot in exactly the displayed format.
                    intent.putExtra("booked_time_slot", holder.category_time.getText().toString());
                    mContext.startActivity(intent);
                }
            }
        });
        // The listener is attached on every row, but the button is visible only on non-upcoming
        // rows whose facility is available.
        holder.book_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FacilityDetailsActivity.class);
                intent.putExtra("facility_id", bookingModelList.get(position).getFacility_id());
                intent.putExtra("facility_name", bookingModelList.get(position).getFacility_name());
                intent.putExtra("catg_name",bookingModelList.get(position).getFacility_category_name());
                // An exact "1" gives true. This is the same outcome as the equalsIgnoreCase("1")
                // checks above, since digits have no case.
                intent.putExtra("is_chargeable",bookingModelList.get(position).getIs_chargeable().equals("1") ? true : false);
                intent.putExtra("facility_image",bookingModelList.get(position).getFacility_category_icon());
                intent.putExtra("facility_cost",bookingModelList.get(position).getAmount());
                intent.putExtra("cost_per_hour", bookingModelList.get(position).getRate_type());
                intent.putExtra("next_avilable_time", bookingModelList.get(position).getIs_available());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bookingModelList.size();

    }

    /**
     * When both dates fall in the current year the year is left out, so one day gives "dd MMM
     * ,10:00 - 11:00" and several days give "dd MMM 10:00 - dd MMM 09:00". Otherwise "dd MMM yyyy"
     * is used in the same two shapes. The strings are compared as raw text to decide whether the
     * start and end are the same day.
     */
    public void setTime(TextView timeaccess, int pos) {
        if (!bookingModelList.get(pos).getStart_date().equals("") && !bookingModelList.get(pos).getEnd_date().equals("")) {

            boolean start_year = checkCurrentYear(bookingModelList.get(pos).getStart_date());
            // Short-circuit evaluation skips parsing the end date when the start is not in this
            // year. end_year being true implies start_year, so the condition below depends on
            // end_year alone.
            boolean end_year = start_year && checkCurrentYear(bookingModelList.get(pos).getEnd_date());
            if (start_year && end_year) {

                if (bookingModelList.get(pos).getStart_date().equalsIgnoreCase(bookingModelList.get(pos).getEnd_date())) {

                    timeaccess.setText(String.format("%s ,%s"+" - %s", getDatewithYear(false, bookingModelList.get(pos).getStart_date()), bookingModelList.get(pos).getStart_time(), bookingModelList.get(pos).getEnd_time()));
                } else {

                    timeaccess.setText(String.format("%s - %s", getDatewithYear(false, bookingModelList.get(pos).getStart_date()) + " " + bookingModelList.get(pos).getStart_time(), getDatewithYear(false, bookingModelList.get(pos).getEnd_date()) + " " + bookingModelList.get(pos).getEnd_time()));
                }

            } else {

                if (bookingModelList.get(pos).getStart_date().equalsIgnoreCase(bookingModelList.get(pos).getEnd_date())) {

                    timeaccess.setText(String.format("%s ,%s - %s", getDatewithYear(true, bookingModelList.get(pos).getStart_date()), bookingModelList.get(pos).getStart_time(), bookingModelList.get(pos).getEnd_time()));
                } else {

                    timeaccess.setText(String.format("%s - %s", getDatewithYear(true, bookingModelList.get(pos).getStart_date()) + " " + bookingModelList.get(pos).getStart_time(), getDatewithYear(true, bookingModelList.get(pos).getEnd_date()) + " " + bookingModelList.get(pos).getEnd_time()));
                }
            }
        } else {
            // One date string is empty here. An empty start parses to "", which gives " ,10:00 -
            // 11:00". An empty end still shows the start date with its year.
            timeaccess.setText(String.format("%s ,%s - %s", getDatewithYear(true, bookingModelList.get(pos).getStart_date()), bookingModelList.get(pos).getStart_time(), bookingModelList.get(pos).getEnd_time()));
        }
    }

    /**
     * Returns true only when the "dd-MMM-yyyy" text parses and its year equals the device's
     * current calendar year. Text that does not parse prints a stack trace and counts as not the
     * current year, so the caller shows the year.
     */
    public Boolean checkCurrentYear(String value) {
        // Dates use English month names, as in getDatewithYear
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // This formatter uses the default locale; it only formats the year so the digits can be
        // read back as an int.
        SimpleDateFormat f = new SimpleDateFormat("yyyy");
        Date dd;
        try {
            dd = sdf.parse(value);
            Calendar calender = Calendar.getInstance();
            int currentYear = calender.get(Calendar.YEAR);
            int date = Integer.parseInt(f.format(dd));
            if (date == currentYear) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reformats "dd-MMM-yyyy" text as "dd MMM yyyy" when isYear is true and as "dd MMM" otherwise.
     * Empty or unparseable input prints a stack trace and returns "". The formatters are created
     * on each call rather than kept in fields, because SimpleDateFormat holds mutable state.
     */
    public String getDatewithYear(Boolean isYear, String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat f1 = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        SimpleDateFormat f2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date dd;
        try {
            dd = sdf.parse(data);
            if (isYear) {
                return f2.format(dd);
            } else {
                return f1.format(dd);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
}
