/*
 * Lists one facility's booking requests. Each row is built in code as a vertical stack: an
 * optional bold section header, the booker's name and unit, a multi-line details text, and an
 * Approve/Reject bar. Binding reads everything from AdminFacilityBooking, and the bar shows only
 * for bookings waiting for approval. Either button starts AdminRejectApprove for a result, with
 * request code 2, on the hosting activity, which receives the outcome in its own onActivityResult.
 */
package com.cymevo.acr.features.adminfacility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The booking requests of one facility, grouped under their status headers. A booking waiting for
 * approval offers Approve and Reject, which open AdminRejectApprove.
 */
public class FacilityBookingAdapter extends RecyclerView.Adapter<FacilityBookingAdapter.BookingHolder> {

    private final Activity activity;
    private final List<AdminFacilityBooking> bookings;

    public FacilityBookingAdapter(Activity activity, List<AdminFacilityBooking> bookings) {
        this.activity = activity;
        this.bookings = bookings;
    }

    @Override
    public BookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12 dp in pixels for this screen, e.g. 36 px at density 3.0, used as padding on every
        // side of the row.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView header = new TextView(activity);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        TextView title = new TextView(activity);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView details = new TextView(activity);
        LinearLayout actions = new LinearLayout(activity);
        Button approve = new Button(activity);
        approve.setText("Approve");
        Button reject = new Button(activity);
        reject.setText("Reject");
        actions.addView(approve);
        actions.addView(reject);
        row.addView(header);
        row.addView(title);
        row.addView(details);
        row.addView(actions);
        return new BookingHolder(row, header, title, details, actions, approve, reject);
    }

    @Override
    public void onBindViewHolder(BookingHolder holder, int position) {
        AdminFacilityBooking booking = bookings.get(position);
        String header = booking.getHeader();
        holder.header.setText(header);
        // getHeader returns "" for all but the first booking of each status, so on those rows the
        // header is removed from the layout (GONE) rather than left as a blank line.
        holder.header.setVisibility(header.isEmpty() ? View.GONE : View.VISIBLE);
        holder.title.setText(booking.getBookedByName() + " (" + booking.getBookedByUnit() + ")");
        // The details lines are: the dates; then the status, with the amount when present; then
        // the relationship and mobile; then the booked-on, decision and approver-response lines,
        // each added only when non-empty. For example, a pending booking with no amount and no
        // booked-on gets exactly three lines.
        StringBuilder details = new StringBuilder();
        details.append(booking.getStartDateTime()).append(" - ").append(booking.getEndDateTime());
        details.append("\n").append(booking.getStatus());
        if (booking.getAmount() != null && !booking.getAmount().isEmpty()) details.append("  ").append(booking.getAmount());
        details.append("\n").append(booking.getBookedByRelationship()).append("  ").append(booking.getBookedByMobile());
        if (booking.getBookedOn() != null && !booking.getBookedOn().isEmpty()) details.append("\nBooked on ").append(booking.getBookedOn());
        if (!booking.getDecision().isEmpty()) details.append("\n").append(booking.getDecision());
        if (booking.getApproverResponse() != null && !booking.getApproverResponse().isEmpty()) details.append("\n").append(booking.getApproverResponse());
        holder.details.setText(details);
        // Uses the same pending literal as getHeader; any other status hides both buttons.
        boolean pending = "Waiting for Approval".equalsIgnoreCase(booking.getStatus());
        holder.actions.setVisibility(pending ? View.VISIBLE : View.GONE);
        // Both listeners are set on every bind, even when the bar is hidden, so a recycled holder
        // always acts on the booking it now shows and never on an earlier one.
        holder.approve.setOnClickListener(v -> openDecision(booking, "Approve"));
        holder.reject.setOnClickListener(v -> openDecision(booking, "Reject"));
    }

    private void openDecision(AdminFacilityBooking booking, String action) {
        // The extras keys must match what AdminRejectApprove reads; the start time goes out twice,
        // under "date_time" and under "start_date".
        Intent intent = new Intent(activity, AdminRejectApprove.class);
        intent.putExtra("action", action);
        intent.putExtra("facility_name", booking.getFacilityName());
        intent.putExtra("facility_id", booking.getFacilityId());
        intent.putExtra("date_time", booking.getStartDateTime());
        intent.putExtra("booking_id", booking.getBookingId());
        intent.putExtra("Status", booking.getStatus());
        intent.putExtra("start_date", booking.getStartDateTime());
        intent.putExtra("end_date", booking.getEndDateTime());
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    static class BookingHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView title;
        final TextView details;
        final View actions;
        final Button approve;
        final Button reject;

        BookingHolder(View itemView, TextView header, TextView title, TextView details, View actions, Button approve, Button reject) {
            super(itemView);
            this.header = header;
            this.title = title;
            this.details = details;
            this.actions = actions;
            this.approve = approve;
            this.reject = reject;
        }
    }
}
