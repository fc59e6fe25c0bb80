/*
 * Fills recharge history rows from a list of RechargeHistory records: the amount with a currency
 * symbol, a month-year title, a "Recharged by" line, a status icon and colour, a round one-letter
 * image and an optional token line. Dates are reformatted through ACHelper.getFormatedDate. Each
 * ParseException falls back to the raw date string or a cleared image, so the bind goes on.
 * Tapping a row builds a RechargeDetailsViewFragment from that record and shows it through the
 * context's support fragment manager.
 */
package com.cymevo.revamp.dashboard.elMeasure.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.dashboard.elMeasure.RechargeDetailsViewFragment;
import com.cymevo.revamp.dashboard.elMeasure.models.RechargeHistory;
import com.cymevo.util.ACHelper;

import java.text.ParseException;
import java.util.List;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.MyViewHolder> {

    public List<RechargeHistory> receiptModelList;
    /**
     * Used for the currency symbol, drawables and colours, and cast to FragmentActivity when a row
     * is tapped. It must therefore be a FragmentActivity, or the tap throws ClassCastException.
     */
    Context mContext;
    /**
     * The recharge unit name is shown on every row and also passed to the details fragment.
     */
    String selected_ru_name;

    public RechargeHistoryAdapter(Context context, List<RechargeHistory> moviesList, Activity activity,
                                  String selected_ru_name) {
        this.receiptModelList = moviesList;
        this.mContext = context;
        this.selected_ru_name = selected_ru_name;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_unit_name.setText(selected_ru_name);
        holder.status_text.setText(receiptModelList.get(position).getRecharge_status());
        // The amount string must hold a number, because Double.parseDouble throws on null or
        // non-numeric text and nothing here catches it.
        holder.recharge_amt.setText(String.format("%s %s",
                ACHelper.getSymbol(mContext),
                ACHelper.formatAmount(Double.parseDouble(receiptModelList.get(position).getRecharge_amount()))));

        // The cheque date is read with "yyyy-MM-dd" and shown as the full month name and year.
        try {
            holder.recharge_title.setText(ACHelper.getFormatedDate(receiptModelList.get(position).getCheque_date(),
                    "yyyy-MM-dd", "MMMM yyyy"));
        } catch (ParseException e) {
            holder.recharge_title.setText(receiptModelList.get(position).getCheque_date());
            e.printStackTrace();
        }
        // Reformats the same date twice, once as the day and once as the time, and joins the two
        // with " at ". The two patterns expect time fields, so a date-only string takes the
        // fallback below.
        try {
            holder.recharge_desc.setText(String.format("Recharged by %s on %s",
                    receiptModelList.get(position).getFull_name(),
                    ACHelper.getFormatedDate(receiptModelList.get(position).getCheque_date(),
                            "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy")
                            + " at " +
                            ACHelper.getFormatedDate(receiptModelList.get(position).getCheque_date(),
                                    "yyyy-MM-dd HH:mm:ss", "hh:mm:a")));
        } catch (ParseException e) {
            // Keeps the name and shows the raw date string when either reformat fails.
            holder.recharge_desc.setText(String.format("Recharged by %s on %s",
                    receiptModelList.get(position).getFull_name(),
                    receiptModelList.get(position).getCheque_date()));
            e.printStackTrace();
        }

        // The comparisons are exact and case-sensitive, and any other status, such as "failed",
        // gets the success icon and colour. A null status throws NullPointerException here.
        if (receiptModelList.get(position).getRecharge_status().equals("Failed")) {
            holder.status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_r_cancelled_filled));
            holder.status_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color_error));
        } else if (receiptModelList.get(position).getRecharge_status().equals("Pending")) {
            holder.status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_r_pending_img));
            holder.status_text.setTextColor(ContextCompat.getColor(mContext, R.color.cancelled_color));
        } else {
            holder.status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.success_ic));
            holder.status_text.setTextColor(ContextCompat.getColor(mContext, R.color.succes_color));
        }

        try {
            // The circle colour is chosen from the raw cheque date string.
            int color = TextColorGenerator.MATERIAL
                    .getColor(receiptModelList.get(position).getCheque_date());

            // The image letter is the first character of the formatted month and year, so a March
            // date gives "M". An empty result would make substring throw
            // StringIndexOutOfBoundsException.
            String name = ACHelper.getFormatedDate(
                    receiptModelList.get(position).getCheque_date(), "yyyy-MM-dd",
                    "MMMM yyyy").substring(0, 1);
            CircularTextDrawable drawable = CircularTextDrawable.builder()
                    .round()
                    .build(name, color);
            holder.recharge_image.setImageDrawable(drawable);
        } catch (ParseException e) {
            // On a parse failure the image is cleared, so a recycled holder does not keep the
            // previous row's avatar.
            holder.recharge_image.setImageDrawable(null);
            e.printStackTrace();
        }

        // The token line is shown only when the flag equals exactly 1. Any other value hides it,
        // which also clears a line left visible on a recycled row.
        if (receiptModelList.get(position).getShow_token_number() == 1) {
            holder.tokenId.setVisibility(View.VISIBLE);
            // On API 24 and later the token number is parsed as HTML in legacy mode and placed
            // after the token title and ": ". Older versions show only the parsed token number,
            // with no title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tokenId.setText(
                        receiptModelList.get(position).getToken_title() + ": " +
                                Html.fromHtml(receiptModelList.get(position).getToken_no(),
                                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.tokenId.setText(Html.fromHtml(receiptModelList.get(position).getToken_no()));
            }
        } else {
            holder.tokenId.setVisibility(View.GONE);
        }

        // The lambda captures the bind-time position and reads the record again at click time. The
        // fragment receives the status, amount and date as the raw strings, not the formatted text
        // shown in the row.
        holder.layout_root.setOnClickListener(view -> {
            RechargeDetailsViewFragment fragment = RechargeDetailsViewFragment.newInstance(
                    receiptModelList.get(position).getShow_token_number(),
                    receiptModelList.get(position).getToken_title(),
                    receiptModelList.get(position).getToken_no(),
                    selected_ru_name,
                    receiptModelList.get(position).getFull_name(),
                    receiptModelList.get(position).getRecharge_status(),
                    receiptModelList.get(position).getRecharge_amount(),
                    receiptModelList.get(position).getCheque_date(),
                    receiptModelList.get(position).getToken_no_full()
            );
            // Passes the fragment's own tag, which is null before it has been added, as the
            // transaction tag.
            fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), fragment.getTag());
        });

    }

    @Override
    public int getItemCount() {
        return receiptModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView adds it to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_recharge_history_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recharge_image)
        ImageView recharge_image;
        @BindView(R.id.recharge_title)
        TextView recharge_title;
        @BindView(R.id.recharge_desc)
        TextView recharge_desc;
        @BindView(R.id.recharge_amt)
        TextView recharge_amt;
        @BindView(R.id.txt_unit_name)
        TextView txt_unit_name;
        @BindView(R.id.layout_root)
        RelativeLayout layout_root;
        @BindView(R.id.status_text)
        TextView status_text;
        @BindView(R.id.status_img)
        ImageView status_img;
        @BindView(R.id.tokenId)
        TextView tokenId;

        MyViewHolder(View view) {
            super(view);
            // Fills the annotated view fields through the matching ViewBinding class, so they are
            // set before onBindViewHolder runs.
            ButterKnife.bind(this, view);
        }
    }
}
