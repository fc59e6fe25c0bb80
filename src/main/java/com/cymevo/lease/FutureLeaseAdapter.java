/*
 * Shows future leases as rows of future_lease_list_row, one row per LeaseModel in leaseModelList,
 * which is kept as given. onCreateViewHolder inflates a row, and MyViewHolder caches its views.
 * onBindViewHolder fills them, hiding the rent when it equals "0" and hiding the number and call
 * button for numbers shorter than ten characters. The call button opens the phone dialer with that
 * row's number through mContext.
 */
package com.cymevo.lease;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.lease.model.LeaseModel;

import java.util.List;

public class FutureLeaseAdapter extends RecyclerView.Adapter<FutureLeaseAdapter.MyViewHolder> {

    public List<LeaseModel> leaseModelList;
    Context mContext;
    /**
     * Package-private constructor that stores the list as given; a caller that changes the list
     * must notify the adapter.
     */
    FutureLeaseAdapter(Context context,List<LeaseModel> list){
        this.leaseModelList=list;
        this.mContext = context;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txt_rent_per_month,txt_rent_period,txt_tenant_name,txt_mobile_number
                ,txt_status;
        ImageView btn_call;
        View tenant_info_view;
        MyViewHolder(View view) {
            super(view);
            txt_rent_per_month = (TextView) view.findViewById(R.id.txt_rent_per_month);
            txt_rent_period = (TextView) view.findViewById(R.id.txt_rent_period);
            txt_tenant_name = (TextView) view.findViewById(R.id.txt_tenant_name);

            txt_mobile_number = (TextView) view.findViewById(R.id.txt_mobile_number);
            txt_status = (TextView) view.findViewById(R.id.txt_status);
            btn_call=view.findViewById(R.id.btn_call);
            tenant_info_view = view.findViewById(R.id.tenant_info_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
            myViewHolder.txt_rent_per_month.setText(leaseModelList.get(i).getRent_per_month());
            // Only the exact text "0" hides the rent; "00" or "0.0" would still be shown.
            if (!leaseModelList.get(i).getRent_per_month().equalsIgnoreCase("0")) {
                myViewHolder.txt_rent_per_month.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.txt_rent_per_month.setVisibility(View.GONE);
            }
            myViewHolder.txt_rent_period.setText(leaseModelList.get(i).get_lease_period());
            myViewHolder.txt_tenant_name.setText(leaseModelList.get(i).getTenant_name());
            myViewHolder.txt_mobile_number.setText(leaseModelList.get(i).getPhone_number());
            // The status is wrapped in HTML so that only its value is drawn in green after the
            // plain "Status" label.
            myViewHolder.txt_status.setText(Html.fromHtml("<p>Status <font color='#007727'>"+leaseModelList.get(i).getStatus()+"</font></p>"));
            // A number of ten or more characters shows both the number and the call button;
            // shorter numbers, including empty ones, hide both.
            if(leaseModelList.get(i).getPhone_number().length()>= 10){
                myViewHolder.txt_mobile_number.setVisibility(View.VISIBLE);
                myViewHolder.btn_call.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.txt_mobile_number.setVisibility(View.GONE);
                myViewHolder.btn_call.setVisibility(View.GONE);
            }
            myViewHolder.btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position i captured at bind time. FLAG_ACTIVITY_NEW_TASK lets the
                    // dialer start even when mContext is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", leaseModelList.get(i).getPhone_number(), null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        // Theme colours are applied to the tenant section of each row on every bind.
        MultiThemeController.getInstance().ChangeColor(myViewHolder.tenant_info_view);
    }

    @Override
    public int getItemCount() {
        return leaseModelList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.future_lease_list_row,viewGroup,false);
        return new MyViewHolder(view);
    }



}
