/*
 * Renders one RecyclerView row per date from a map of dates to attendance swipe lists. Each row
 * shows a date label (Today, Yesterday or a day-month-year string) and inflates child rows into a
 * container, one per IN or MOVEMENT entry, plus one per OUT left unpaired. An entry followed by an
 * OUT takes that OUT as its out time and shows the time between them. Swipe times arrive as
 * 24-hour HH:mm:ss strings and are shown in 12-hour form. The date keys are copied into a list
 * once in the constructor, so adapter positions index that list.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.staff.ViewStaffAttendance;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class StaffAttendancesAdapter extends RecyclerView.Adapter<StaffAttendancesAdapter.MyViewHolder> {

    /**
     * Keys are dates; each value is that day's swipes, read in list order, so the pairing in
     * onBindViewHolder depends on the caller's ordering.
     */
    Map<Date, List<ViewStaffAttendance>> finalAttendanceMap;
    /**
     * Snapshot of the map's keys in the map's iteration order, taken once; position n shows the
     * nth key.
     */
    private List<Date> keySet;
    View rootView;
    Context context;

    public StaffAttendancesAdapter(Context context, Map<Date, List<ViewStaffAttendance>> finalAttendanceMap) {
        this.context = context;
        this.finalAttendanceMap = finalAttendanceMap;
        this.keySet = new ArrayList<>();
        keySet.addAll(finalAttendanceMap.keySet());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // rootView keeps only the most recently inflated row.
        rootView = LayoutInflater.from(context).inflate(R.layout.acr_layout_single_row_attendance, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Holders are recycled, so child rows, status text and icon are reset to the defaults
        // captured in MyViewHolder before drawing; a date with no entries then shows those
        // defaults rather than a previous row's Present.
        holder.attendanceContainer.removeAllViews();
        holder.swipeStatus.setText(holder.defaultStatus);
        holder.view.setImageDrawable(holder.defaultIcon);
        Date currentStaffNMap = keySet.get(position);
        // sdf parses the stored 24-hour time and sdf2 renders it, e.g. 14:05:00 becomes 02:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
        String date = getConvertedDate(currentStaffNMap);
        // A key with no list still gets its date label, but no child rows.
        List<ViewStaffAttendance> myList = finalAttendanceMap.get(currentStaffNMap);
        if (myList != null) {
            // Bound used when looking one entry ahead.
            int movementCount = myList.size();
            holder.dateLabel.setText(date);
            try {
                // i can also be advanced inside the body when an entry absorbs the following OUT,
                // so each OUT is drawn at most once.
                for (int i = 0; i < myList.size(); i++) {
                    Date fromTime, toTime;
                    View childView = LayoutInflater.from(context).inflate(R.layout.attend_swipe_in_out_layout, holder.attendanceContainer, false);
                    // Child rows take the container's minimum width, and its width when it is a
                    // fixed size; MATCH_PARENT and WRAP_CONTENT are negative and fail the > 0
                    // check.
                    childView.setMinimumWidth(holder.attendanceContainer.getMinimumWidth());
                    if (holder.attendanceContainer.getLayoutParams()
                            != null) {
                        if (holder.attendanceContainer.getLayoutParams()
                                .width > 0) {
                            childView.getLayoutParams().width = holder.attendanceContainer.getLayoutParams().width;
                        }
                    }

                    TextView swipeInTime = childView.findViewById(R.id.swipeInTime);
                    TextView swipeOutTime = childView.findViewById(R.id.swipeOutTime);
                    TextView timeDiffTextView = childView.findViewById(R.id.totalTime);
                    LinearLayout swipeInLayout = childView.findViewById(R.id.swipeInLayout);
                    LinearLayout swipeOutLayout = childView.findViewById(R.id.swipeOutLayout);
                    TextView first_status_tv = childView.findViewById(R.id.first_status_tv);
                    ImageView first_status_imageView = childView.findViewById(R.id.first_status_imageView);
                    TextView status_tv2 = childView.findViewById(R.id.second_status_tv);
                    ImageView second_status_img2 = childView.findViewById(R.id.second_status_img2);

                    if (holder.attendanceContainer.getVisibility() == View.GONE) {
                        holder.attendanceContainer.setVisibility(View.VISIBLE);
                    }

                    // The row is added before its time is parsed, so a parse failure leaves it
                    // showing layout defaults.
                    holder.attendanceContainer.addView(childView);

                    // Any entry at all marks the whole date Present.
                    holder.view.setImageResource(R.drawable.ic_accept_with_circle);
                    holder.swipeStatus.setText("Present");

                    // A malformed time throws ParseException, and a null status throws
                    // NullPointerException at the check below; the catch then ends the loop for
                    // this date, keeping rows already added.
                    fromTime = sdf.parse(myList.get(i).getSwipe_time());
                    String fromLabel = sdf2.format(fromTime);

                    // OUT is matched ignoring case, while MOVEMENT must match exactly; an OUT
                    // reaches this branch only when it is first or follows another OUT, since any
                    // other entry absorbs a following OUT.
                    if (myList.get(i).getSwipe_status()
                            .equalsIgnoreCase("OUT")) {
                        swipeOutTime.setText(fromLabel);
                        swipeOutLayout.setVisibility(View.INVISIBLE);

                    } else {//IN or MOVEMENT
                        if (Objects.equals(myList.get(i).getSwipe_status(), "MOVEMENT")) {
                            swipeInTime.setText(fromLabel);
                            first_status_tv.setText("Swipe");
                            swipeInLayout.setVisibility(View.INVISIBLE);
                            status_tv2.setText("Swipe");
                            Glide.with(context).load(R.drawable.ic_thumb).into(first_status_imageView);
                        } else {
                            swipeInTime.setText(fromLabel);
                            swipeOutLayout.setVisibility(View.VISIBLE);
                            swipeOutTime.setText("Inside");
                        }

                        // Looks one entry ahead: IN 09:15:00 then OUT 11:45:00 fill one row with
                        // 09:15 AM, 11:45 AM and "2 hrs 30 mins ", and i moves past the OUT.
                        if (i + 1 < movementCount) {//if next available
                            if (myList.get(i + 1)
                                    .getSwipe_status()
                                    .equalsIgnoreCase("OUT")) {
                                toTime = sdf.parse(myList.get(i + 1)
                                        .getSwipe_time());
                                String toLabel = sdf2.format(toTime);
                                swipeOutTime.setText(toLabel);

                                timeDiffTextView.setText(getTimeDifference(fromTime, toTime));

                                i = i + 1;//Skip the next
                            } else if (Objects.equals(myList.get(i + 1)
                                    .getSwipe_status(), "MOVEMENT")) {
                                // A following MOVEMENT relabels this row as a swipe but is not
                                // skipped, so it still gets its own row on the next iteration.
                                swipeInTime.setText(fromLabel);
                                first_status_tv.setText("Swipe");
                                swipeInLayout.setVisibility(View.INVISIBLE);
                                status_tv2.setText("Swipe");
                                Glide.with(context).load(R.drawable.ic_thumb).into(first_status_imageView);
                            } else {
                                //No swipe out found
                                swipeOutTime.setText("Inside");
                                timeDiffTextView.setVisibility(View.GONE);
                            }

                        } else {//No swipe out found
                            // Last entry of the day with no partner, so no elapsed time is shown.
                            timeDiffTextView.setVisibility(View.GONE);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.dateLabel.setText(date);
        }
    }


    /**
     * Round-trips the key through Date.toString(), whose text matches the parse pattern here, to
     * get two-digit day, short month and four-digit year; on a parse failure the raw toString()
     * text is used. The result is then compared with today's and yesterday's text in the same
     * format.
     */
    private String getConvertedDate(Date currentStaffNMap) {
        String date;
        try {
            Log.d("StaffAttendancesAdapter", "getConvertedDate: date " + currentStaffNMap);
            date = new SimpleDateFormat("dd MMM yyyy", Locale.US)
                    .format(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
                            .parse(currentStaffNMap.toString()));
        } catch (ParseException parseException) {
            Log.e("StaffAttendancesAdapter", "getConvertedDate:ParseException " + parseException.fillInStackTrace());
            date = currentStaffNMap.toString();
        }
        Log.d("StaffAttendancesAdapter", "getConvertedDate: convertedDate " + date);
        String cDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
        if (date.equalsIgnoreCase(cDate)) {
            date = "Today";
        } else {
            // Yesterday is now minus 86,400,000 ms, exactly 24 hours, compared as formatted day
            // text.
            cDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(new Date().getTime() - (24 * 60 * 60 * 1000)));
            if (date.equalsIgnoreCase(cDate)) {
                date = "Yesterday";
            }
        }
        return date;
    }

    /**
     * Splits the millisecond gap into days, hours and minutes. Days and hours appear only when
     * positive, but minutes are appended for any non-negative gap, so a 40-second gap gives "0 min
     * ". Counts above 1 take plural labels: "1 hr 1 min " versus "2 hrs 5 mins ".
     */
    public String getTimeDifference(Date dateStart, Date dateStop) {

        long diff = dateStop.getTime() - dateStart.getTime();

        long diffDays = diff / (24 * 60 * 60 * 1000);
        // Each unit takes what is left after the larger units: 9,000,000 ms gives 0 days,
        // 9,000,000 / 3,600,000 = 2 hours and a 1,800,000 ms remainder, which is 30 minutes.
        long diffHours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long diffMinutes = diff % (60 * 60 * 1000) / (60 * 1000);
        long diffSeconds = diff % (60 * 1000) / 1000;

        String hrs = "";
        if (diffDays > 0) {
            hrs += "" + diffDays + ((diffDays > 1) ? " days  " : " day ");
        }
        if (diffHours > 0) {
            hrs += diffHours + ((diffHours > 1) ? " hrs " : " hr ");
        }
        if (diffMinutes >= 0) {
            hrs += diffMinutes + ((diffMinutes > 1) ? " mins " : " min ");
        }

        return hrs;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the map, while rows are read from keySet, so the map must keep
        // the keys it had at construction.
        return finalAttendanceMap.size();
    }

    /**
     * Captures the layout's initial status text and icon once, so each bind can restore them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateLabel;
        TextView swipeStatus;
        ImageView view;
        LinearLayout attendanceContainer;
        CharSequence defaultStatus;
        Drawable defaultIcon;

        public MyViewHolder(@NonNull View rootView) {
            super(rootView);
            dateLabel = rootView.findViewById(R.id.leaveDateLabel);
            attendanceContainer = rootView.findViewById(R.id.larentle_container);
            swipeStatus = rootView.findViewById(R.id.status_label);
            view = rootView.findViewById(R.id.view);
            defaultStatus = swipeStatus.getText();
            defaultIcon = view.getDrawable();
        }
    }
}
