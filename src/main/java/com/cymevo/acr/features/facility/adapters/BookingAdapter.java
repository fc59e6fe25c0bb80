/*
 * Shows a list of facility bookings in a RecyclerView, one row per BookingItem in items.
 * onCreateViewHolder inflates the row layout, and MyViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills the row from the item at its position, choosing the
 * label, the charge, the status colours, the menu and the time block to show. Dates go through
 * bindTimeSlots, which asks isCurrentYear whether formatDate should print the year. The row menu
 * offers cancellation; after a confirm dialog it logs an analytics event and starts a
 * BookingCancelTask for the booking id.
 */
package com.cymevo.acr.features.facility.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.facility.BookingCancelTask;
import com.cymevo.acr.features.facility.model.BookingItem;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.MyViewHolder> {

    /**
     * Stored by reference from the constructor, not copied; getItemCount and every bind read it
     * directly.
     */
    public List<BookingItem> items;
    //To store list item
    Context context;
    /**
     * Anchors the popup menu, the confirm dialog and the cancel task, while context supplies
     * strings, drawables and colours.
     */
    Activity activity;

    public BookingAdapter(Context context, List<BookingItem> items, Activity activity) {
        // constructor to store items here
        this.items = items;
        this.context = context;
        this.activity = activity;
    }


    /**
     * Parses start with pattern dd-MMM-yyyy (day, abbreviated month name, four-digit year, default
     * locale) and compares its year with the device's current year. It returns false both when the
     * years differ and when parsing fails, for example on an empty string, so callers print an
     * unparseable date as if it were from another year.
     */
    public Boolean isCurrentYear(String start) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat year = new SimpleDateFormat("yyyy");

        try {
            Date d = sdf.parse(start);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // The year is taken by formatting the parsed Date with pattern yyyy and parsing that
            // text back to an int.
            int entityYear = Integer.parseInt(year.format(d));
            if (entityYear != currentYear) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reparses inputday from dd-MMM-yyyy and prints it as dd MMM, or as dd MMM yyyy when
     * isDiffYear is true; the day and month stay the same and only the year is added. On a parse
     * failure it returns an empty string. isDiffYear is a Boolean, so a null argument throws on
     * unboxing.
     */
    public String formatDate(Boolean isDiffYear, String inputday) {


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM");
        SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy");

        try {

            Date date = sdf.parse(inputday);
            if (isDiffYear) {
                return longDateFormat.format(date);
            } else {
                return shortDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Whenever one branch shows or fills a view, the other branch clears the text or resets the
     * visibility, because holders are reused for other positions and would otherwise keep the
     * previous booking's values.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // The typeBooking label prefers bookingKind. When kind is empty it shows bookingType if
        // that is non-empty, and otherwise hides the label. When kind is non-empty it shows kind
        // whatever the type holds.
        if (items.get(position).getBookingKind().equals("")) {
            if (!items.get(position).getBookingType().equals("")) {
                holder.typeBooking.setText(items.get(position).getBookingType());
                holder.typeBooking.setVisibility(View.VISIBLE);
            } else if (!items.get(position).getBookingType().equals("")) {
                holder.typeBooking.setText(items.get(position).getBookingType());
                holder.typeBooking.setVisibility(View.VISIBLE);
            } else {
                holder.typeBooking.setText("");
                holder.typeBooking.setVisibility(View.GONE);
            }

        } else {
            if (items.get(position).getBookingType().equals("")) {
                if (!items.get(position).getBookingKind().equals("")) {
                    holder.typeBooking.setText(items.get(position).getBookingKind());
                    holder.typeBooking.setVisibility(View.VISIBLE);
                } else {
                    holder.typeBooking.setText("");
                    holder.typeBooking.setVisibility(View.GONE);
                }
            } else {
                if (!items.get(position).getBookingKind().equals("")) {
                    holder.typeBooking.setText(items.get(position).getBookingKind());
                    holder.typeBooking.setVisibility(View.VISIBLE);
                } else {
                    holder.typeBooking.setText("");
                    holder.typeBooking.setVisibility(View.GONE);
                }
            }

        }


        // When the facility and category names match ignoring case, only one name line is shown so
        // the name is not printed twice; otherwise both lines are visible.
        if (items.get(position).getFacilityName().equalsIgnoreCase(items.get(position).getCategoryName())) {
            holder.facilityName.setText(items.get(position).getCategoryName());
            holder.categoryName.setText("");
            holder.categoryName.setVisibility(View.GONE);
            holder.facilityName.setVisibility(View.VISIBLE);
        } else {
            holder.categoryName.setText(items.get(position).getCategoryName());
            holder.facilityName.setText(items.get(position).getFacilityName());
            holder.facilityName.setVisibility(View.VISIBLE);
            holder.categoryName.setVisibility(View.VISIBLE);
        }


        // Only the exact string 0.00 hides the charge row. Any other text, including 0 or 0.0, is
        // shown after the currency_symbol string; for example, 150.00 becomes the symbol, a space
        // and 150.00.
        if (items.get(position).getChargeAmount().equals("0.00")) {
            holder.chargeAmtLayout.setVisibility(View.GONE);
            holder.chargeamtTextview.setText("");
        } else {
            holder.chargeAmtLayout.setVisibility(View.VISIBLE);
            holder.chargeamtTextview.setText(String.format("%s %s", context.getResources().getString(R.string.currency_symbol), items.get(position).getChargeAmount()));

        }
        ImageLoader.loadImage(holder.facilityIcon, items.get(position).getIconUrl());


        // Booked, in any letter case, gets the green gradient with white text. Every other status,
        // such as Waiting for Approval, gets the yellow gradient with color_444 text.
        if (items.get(position).getStatus().equalsIgnoreCase("Booked")) {

            holder.status.setText(items.get(position).getStatus());
            Drawable dd = AppCompatResources.getDrawable(context, R.drawable.acr_bg_green_btn_gradient);
            Drawable ddd = DrawableCompat.wrap(dd);
            holder.status.setBackground(ddd);
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else {
            holder.status.setText(items.get(position).getStatus());
            Drawable dd = AppCompatResources.getDrawable(context, R.drawable.acr_bg_yellow_btn_gradient);
            Drawable ddd = DrawableCompat.wrap(dd);
            holder.status.setBackground(ddd);
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.color_444));
        }


        // The cancel menu appears only for items on the upcoming_bookings tab whose status is
        // neither Rejected nor Cancelled. These two status checks are case-sensitive, while the
        // tab check ignores case.
        if (items.get(position).getTab().equalsIgnoreCase("upcoming_bookings") && !items.get(position).getStatus().equals("Rejected") && !items.get(position).getStatus().equals("Cancelled")) {
            holder.menuIcon.setVisibility(View.VISIBLE);
        } else {
            holder.menuIcon.setVisibility(View.GONE);

        }

        // Rows from any other tab are drawn at half opacity, whatever their status.
        if (items.get(position).getTab().equalsIgnoreCase("upcoming_bookings")) {
            holder.detailsCard.setAlpha((float) 1.0);
        } else {
            holder.detailsCard.setAlpha((float) 0.5);

        }


        // Waiting for Approval rows use the second time block (time1_layout and its views), and
        // every other row uses the first. The hidden block's texts are cleared, and bindTimeSlots
        // fills only the visible block.
        if (items.get(position).getStatus().equalsIgnoreCase("Waiting for Approval")) {
            holder.time_layout.setVisibility(View.GONE);
            holder.time1_layout.setVisibility(View.VISIBLE);
            holder.timeTextview.setText("");
            holder.dateTextview.setText("");
            bindTimeSlots(holder.time1Textview, holder.date1Textview, holder.timeView1, position);
        } else {
            holder.time_layout.setVisibility(View.VISIBLE);
            holder.time1_layout.setVisibility(View.GONE);
            holder.time1Textview.setText("");
            holder.date1Textview.setText("");
            bindTimeSlots(holder.timeTextview, holder.dateTextview, holder.timeView, position);

        }


        // The listener is replaced on every bind. It reads the booking id from items at the bound
        // position only when the user confirms.
        holder.menuIcon.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(activity, holder.menuIcon);
            MenuInflater inflater = popup.getMenuInflater();
            int menuRes = R.menu.acr_book_popup_menu;
            inflater.inflate(menuRes, popup.getMenu());
            popup.setGravity(Gravity.END);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.cancel_booking:
                        // NO and YES are passed as the button texts. Only when the callback
                        // receives 1 does it log Facilities_Cancel and start the cancel task; any
                        // other value does nothing.
                        new DialogHelper().showConfirmDialog(activity, R.string.cancel_booking, null, "NO", "YES", true, true, which -> {
                            if (which == 1) {
                                Analytics.AnalyticsEvent event = Analytics.newEvent();
                                event.setName("Facilities_Cancel");
                                event.log();
                                new BookingCancelTask(context, items.get(position).getBookingId(), activity).execute();
                            }
                        }, "Cancel Booking", false);


                        break;
                }
                // Returning true marks every menu click as handled, including ids the switch does
                // not match.
                return true;
            });

            popup.show();

        });

    }


    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row itself; passing the
     * parent still lets the layout's own layout params apply.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.acr_booking_list_item, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Writes a booking's dates into date and its times into slot, and shows time_view only when
     * slot is used. When both dates are present, two choices give four outputs. The year is left
     * out only if both dates are in the current year. If start equals end (ignoring case), date
     * holds one day and slot holds the times, for example 10:00 - 11:00. Otherwise date holds both
     * ends, each as date then time, and time_view is hidden.
     */
    public void bindTimeSlots(TextView slot, TextView date, View time_view, int position) {
        if (!items.get(position).getStartDate().equals("") && !items.get(position).getEndDate().equals("")) {

            // If either date is outside the current year or fails to parse, both dates are printed
            // with their year.
            if (isCurrentYear(items.get(position).getStartDate()) && isCurrentYear(items.get(position).getEndDate())) {
                if (items.get(position).getStartDate().equalsIgnoreCase(items.get(position).getEndDate())) {
                    date.setText(formatDate(false, items.get(position).getStartDate()));
                    time_view.setVisibility(View.VISIBLE);
                    slot.setText(String.format("%s - %s", items.get(position).getStartTime(), items.get(position).getEndTime()));
                } else {
                    time_view.setVisibility(View.GONE);
                    // The two ends are joined with a spaced dash, each written as the formatted
                    // date, a space and its time.
                    date.setText(String.format("%s - %s", formatDate(false, items.get(position).getStartDate()) + " " + items.get(position).getStartTime(), formatDate(false, items.get(position).getEndDate()) + " " + items.get(position).getEndTime()));

                }
            } else {
                if (items.get(position).getStartDate().equalsIgnoreCase(items.get(position).getEndDate())) {
                    date.setText(formatDate(true, items.get(position).getStartDate()));
                    time_view.setVisibility(View.VISIBLE);
                    slot.setText(String.format("%s - %s", items.get(position).getStartTime(), items.get(position).getEndTime()));

                } else {
                    time_view.setVisibility(View.GONE);
                    date.setText(String.format("%s - %s", formatDate(true, items.get(position).getStartDate()) + " " + items.get(position).getStartTime(), formatDate(true, items.get(position).getEndDate()) + " " + items.get(position).getEndTime()));

                }
            }
        } else {
            // When either date is empty, only the start date is shown, with the time range in
            // slot. An empty or unparseable start date makes isCurrentYear false and formatDate
            // return an empty string, which leaves date blank.
            time_view.setVisibility(View.VISIBLE);
            slot.setText(String.format("%s - %s", items.get(position).getStartTime(), items.get(position).getEndTime()));
            if (isCurrentYear(items.get(position).getStartDate())) {
                date.setText(String.format("%s", formatDate(false, items.get(position).getStartDate())));
            } else {
                date.setText(String.format("%s", formatDate(true, items.get(position).getStartDate())));
            }
        }
    }


    @Override
    public int getItemCount() {
        //returns the total count of item in the list
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.facility_icon)
        ImageView facilityIcon;
        @BindView(R.id.category_name)
        TextView categoryName;
        @BindView(R.id.menu_icon)
        ImageView menuIcon;
        @BindView(R.id.facility_name)
        TextView facilityName;
        @BindView(R.id.type_booking)
        TextView typeBooking;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.date_textview)
        TextView dateTextview;
        /**
         * timeView and timeView1 are shown or hidden by bindTimeSlots to match whether their slot
         * text is used.
         */
        @BindView(R.id.time_view)
        View timeView;
        @BindView(R.id.time_view1)
        View timeView1;
        @BindView(R.id.charge_amt_layout)
        LinearLayout chargeAmtLayout;
        @BindView(R.id.time1_layout)
        LinearLayout time1_layout;
        @BindView(R.id.time_layout)
        LinearLayout time_layout;
        @BindView(R.id.time_textview)
        TextView timeTextview;
        @BindView(R.id.date1_textview)
        TextView date1Textview;
        @BindView(R.id.time_textview1)
        TextView time1Textview;
        @BindView(R.id.booking_details_card)
        LinearLayout detailsCard;


        @BindView(R.id.charge_amount)
        TextView chargeamtTextview;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
