/*
 * Lists each unit's financial summary as a row showing the unit name, an occupant line, the
 * outstanding balance and a round avatar built from the name. The balance is shown without its
 * sign, and its colour tells a negative amount from the rest. Tapping a row opens
 * StatementsActivity for that unit, passing its ru_id and unit name as extras. The adapter reads
 * the given list by reference.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.memberFinancials.StatementClick;
import com.cymevo.revamp.memberFinancials.StatementsActivity;
import com.cymevo.revamp.memberFinancials.models.FinancialsModel;
import com.cymevo.util.ACHelper;

import java.util.List;

public class MemberFinancialsAdapter extends RecyclerView.Adapter<MemberFinancialsAdapter.MyViewholder> {

    private Context mContext;
    List<FinancialsModel> financials_list;

    public MemberFinancialsAdapter(Context context, List<FinancialsModel> financials_list, StatementClick unitClick) {
        this.mContext = context;
        this.financials_list = financials_list;
    }

    @NonNull
    @Override
    public MemberFinancialsAdapter.MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberFinancialsAdapter.MyViewholder(
                LayoutInflater.from(mContext).inflate(R.layout.r_financial_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberFinancialsAdapter.MyViewholder holder, int position) {
        
        // The amount text is the currency symbol followed by the formatted absolute value. For
        // -1500 the text is built from 1500, and the red colour set below carries the sign.
        holder.balanceAmount.setText(String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(Math.abs(financials_list.get(position).getOut_standing_amt()))));
        
        holder.block_name.setText(financials_list.get(position).getUnit_name());

        // Only strictly negative amounts are red; zero and positive amounts are green.
        if(financials_list.get(position).getOut_standing_amt() < 0){
            holder.balanceAmount.setTextColor(mContext.getResources().getColor(R.color.red_color));
        }
        else {
            holder.balanceAmount.setTextColor(mContext.getResources().getColor(R.color.greenColor));
        }

        // getTenants and getOwners must not return null, since equalsIgnoreCase is called on them.
        // A dash in both means no names are listed, so only the occupancy status is shown.
        if(financials_list.get(position).getTenants().equalsIgnoreCase("-") && financials_list.get(position).getOwners().equalsIgnoreCase("-")){

            holder.occupied_bytxt.setText(financials_list.get(position).getOccp_by());
        }
        else {

            // Only the exact, case-sensitive status "Occupied by Tenant" picks the tenant names,
            // and any other status picks the owner names. For example, that status with tenants
            // "T1" shows "Occupied by Tenant - T1".
            if("Occupied by Tenant".equals(financials_list.get(position).getOccp_by())) {

                if (financials_list.get(position).getTenants().equalsIgnoreCase("-")) {

                    holder.occupied_bytxt.setText(financials_list.get(position).getOccp_by());

                } else {

                    holder.occupied_bytxt.setText(String.format("%s - %s", financials_list.get(position).getOccp_by(), financials_list.get(position).getTenants()));
                }
            }
            else {

                // A dash in the chosen name field falls back to the status alone, even when the
                // other field holds names.
                if (financials_list.get(position).getOwners().equalsIgnoreCase("-")) {

                    holder.occupied_bytxt.setText(financials_list.get(position).getOccp_by());
                } else {

                    holder.occupied_bytxt.setText(String.format("%s - %s", financials_list.get(position).getOccp_by(), financials_list.get(position).getOwners()));

                }
            }
        }

        // The handler reads the list at the bound position. onBindViewHolder sets a new handler on
        // each bind, so the position matches the row shown.
        holder.rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, StatementsActivity.class);
                // The extra keyed block_id carries the row's ru_id, and block_name carries its
                // unit name.
                intent.putExtra("block_id",financials_list.get(position).getRu_id());
                intent.putExtra("block_name", financials_list.get(position).getUnit_name());

                mContext.startActivity(intent);

            }
        });

        int color = TextColorGenerator.MATERIAL.getColor(R.color.green);
        // getUnit_name must be non-null. An empty name gives an empty avatar text, and "b-12"
        // gives "B-".
        String unitName = financials_list.get(position).getUnit_name().toUpperCase();
        // up to two leading characters of the unit name as avatar text
        CircularTextDrawable drawable = CircularTextDrawable.builder().round().build(unitName.substring(0, Math.min(2, unitName.length())), color);
        holder.member_image.setImageDrawable(drawable);

    }

    @Override
    public int getItemCount() {
        return financials_list.size();
    }

    class MyViewholder extends RecyclerView.ViewHolder {


        @BindView(R.id.member_image)
        ImageView member_image;

        @BindView(R.id.block_name)
        TextView block_name;

        @BindView(R.id.occupied_by)
        TextView occupied_bytxt;

        @BindView(R.id.balanceAmount)
        TextView balanceAmount;

        @BindView(R.id.rootlayout)
        RelativeLayout rootlayout;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }
    }
}
