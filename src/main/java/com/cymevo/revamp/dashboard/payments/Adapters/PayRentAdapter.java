/*
 * Lists rent payment receipts as rows with a circular initials badge, title, unit, amount and
 * details. Tapping a row packs the receipt's fields into a Bundle and hands it to the RentDetails
 * callback. Tapping the receipt link downloads the receipt PDF through DownloadService when
 * storage write permission is granted, and otherwise requests that permission with code 12.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.dashboard.payments.Models.ReceiptModel;
import com.cymevo.revamp.dashboard.payments.interfaces.RentDetails;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;

import java.util.List;

public class PayRentAdapter extends RecyclerView.Adapter<PayRentAdapter.MyViewHolder> {

    /**
     * Cast to Activity for the permission check and request, so the context passed in must be an
     * Activity.
     */
    Context mContext;
    RentDetails rentDetails;
    public List<ReceiptModel> receiptModelList;


    public PayRentAdapter(Context context, List<ReceiptModel> receiptModelList, Activity mActivity, RentDetails rentDetails) {
        this.receiptModelList = receiptModelList;
        this.mContext = context;
        this.rentDetails = rentDetails;

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txt_unit_name.setText(receiptModelList.get(position).unitName);
        holder.rent_title.setText(receiptModelList.get(position).title);
        // Amount is held as text and parsed here, so a non-numeric Amount throws
        // NumberFormatException during binding.
        holder.rent_amt.setText(String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(Double.parseDouble(receiptModelList.get(position).Amount)))));
        holder.rent_desc.setText(receiptModelList.get(position).Details);

        /*
         * generate circular image from title
         */
        String letter_title = receiptModelList.get(position).title.length() > 1 ? receiptModelList.get(position).title.substring(0, 2) : receiptModelList.get(position).title.substring(0, 1);

        TextColorGenerator generator = TextColorGenerator.MATERIAL;
        int color = generator.getColor(receiptModelList.get(position).title);

        // Bold text at font size 32, drawn inside a round drawable coloured from the full title.
        CircularTextDrawable.IConfigBuilder configBuilder = CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32);

        CircularTextDrawable drawable = configBuilder.endConfig()
                .buildRound(letter_title.toUpperCase(), color);
        holder.rent_image.setImageDrawable(drawable);

        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Bundle is built on each tap, read from the list at the captured
                // position.
                Bundle b = new Bundle();
                b.putString("owner_name", receiptModelList.get(position).owner_name);
                b.putString("description", receiptModelList.get(position).bottom_details);
                b.putString("amount", receiptModelList.get(position).Amount);
                b.putString("title", receiptModelList.get(position).title);
                b.putString("transaction_no", receiptModelList.get(position).TxnId);
                b.putString("unitName", receiptModelList.get(position).unitName);
                // date_time joins the details date and the time with a comma and a space.
                b.putString("date_time", String.format("%s, %s", receiptModelList.get(position).details_date, receiptModelList.get(position).time));
                rentDetails.rentDetails(b);
            }
        });

        holder.view_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks write-storage permission on each tap rather than once per bind.
                boolean isPermissionAllowed = ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) mContext);
                if (isPermissionAllowed) {
                    ACHelper.setAnalayticUserActions("Document_Downloaded", mContext);
                    // Names the file "Rent_Receipt_" plus the transaction date plus ".pdf"; the
                    // DownloadService instance is not kept.
                    new DownloadService("m_view_rent_document", receiptModelList.get(position).receipt_id, "Rent_Receipt_" + receiptModelList.get(position).getTxnDate() + ".pdf", mContext);

                } else {
                    // Asks with request code 12; the download itself is not retried here.
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);

                }
            }
        });


    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_payrent_list_item, parent, false);
        MyViewHolder pvh = new MyViewHolder(v);
        return pvh;
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw.
        return receiptModelList.size();
    }


    /**
     * Both branches request the permission the same way; the first time only, it also stores the
     * first-time flag as false through ACHelper.
     */
    private void requestPermission(String permissionCode, Integer requestCode) {
        if (ACHelper.isFirstTimeAskingPermission(mContext,  permissionCode)) {
            ACHelper.firstTimeAskingPermission(mContext,  permissionCode, false);
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionCode}, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{permissionCode}, requestCode);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, from the ids in
     * r_payrent_list_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rent_image)
        ImageView rent_image;

        @BindView(R.id.txt_rent_title)
        TextView rent_title;

        @BindView(R.id.rent_amt)
        TextView rent_amt;

        @BindView(R.id.txt_unit_name)
        TextView txt_unit_name;

        @BindView(R.id.rent_note)
        TextView rent_note;


        @BindView(R.id.txt_rent_desc)
        TextView rent_desc;

        @BindView(R.id.r_layout_root)
        RelativeLayout layout_root;


        @BindView(R.id.view_receipt)
        LinearLayout view_receipt;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
