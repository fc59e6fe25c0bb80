/*
 * Shows a numbered list of units in a RecyclerView, in one of two modes chosen by the from string
 * given at construction. The adapter keeps the caller's list and reads it by position, so changes
 * to that list appear only after the adapter is notified. In the otherMemberUnit mode, rows show
 * the relationship and a divider. In any other mode, rows show an arrow icon, and a tap opens the
 * details screen for that unit.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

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
import com.cymevo.revamp.profileSettings.membeprofile.model.UnitModel;
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;
import com.cymevo.util.ACHelper;

import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.MyViewholder> {

    List<UnitModel> unitList;
    Context context;
    /**
     * The mode string compared against otherMemberUnit in onBindViewHolder; it must not be null,
     * since equals is called on it.
     */
    String from;

    public UnitAdapter(List<UnitModel> unitList, Context context, String from) {
        this.unitList = unitList;
        this.context = context;
        this.from = from;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.r_single_unit_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position) {

        holder.unit_name.setText(unitList.get(position).getUnit_name());
        // Serial numbers start at one and are padded to two digits below 10: position 0 shows 01,
        // position 8 shows 09, and position 11 shows 12.
        int sno = (position + 1);

        if(sno < 10) {
            holder.unit_serial_no.setText("0" + sno);
        } else {
            holder.unit_serial_no.setText(""+sno);
        }

        //divider line between rows of other members' units, none after the last item.
        if(position != (unitList.size()-1) && from.equals("otherMemberUnit")) {
            // With three items, positions 0 and 1 get the line and position 2 does not.
            holder.view_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_line.setVisibility(View.GONE);
        }

        //other members' units show the relationship; own units show the next icon and open the unit details.
        if(from.equals("otherMemberUnit")) {
            holder.nextIcon.setVisibility(View.GONE);
            holder.user_relation.setVisibility(View.VISIBLE);
            holder.user_relation.setText(unitList.get(position).getRelationship());
        } else {
            holder.user_relation.setVisibility(View.GONE);
            holder.nextIcon.setVisibility(View.VISIBLE);

            // The listener is set only in this mode, which is enough because every row of one
            // adapter shares the same mode, so no recycled holder carries a listener into the
            // other mode.
            holder.root_layout.setOnClickListener(view -> {

                // The details screen receives a MyUnitsCountsModel holding only the unit id and
                // name, under the extra key unitobject; the analytics action is recorded before
                // the screen starts.
                MyUnitsCountsModel filter = new MyUnitsCountsModel();
                filter.setRuId(unitList.get(position).getRu_id());
                filter.setResidentialUnit(unitList.get(position).getUnit_name());
                ACHelper.setAnalayticUserActions("AccountProfile_AddressUnit_Click",  context);
                context.startActivity(new Intent(context, UnitDetailsActivity.class).putExtra("unitobject", filter));

            });
        }

    }

    @Override
    public int getItemCount() {
        return unitList.size();
    }

    class MyViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.unit_name)
        TextView unit_name;

        @BindView(R.id.user_relation)
        TextView user_relation;

        @BindView(R.id.unit_serial_no)
        TextView unit_serial_no;

        @BindView(R.id.view_line)
        View view_line;

        @BindView(R.id.root_layout)
        RelativeLayout root_layout;

        @BindView(R.id.next_icon)
        ImageView nextIcon;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
