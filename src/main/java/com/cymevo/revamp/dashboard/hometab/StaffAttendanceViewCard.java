/*
 * Home-tab card that lists staff attendance rows in a vertical RecyclerView and offers a "see all"
 * action that leads to a unit's details screen. The constructor inflates the layout, binds the
 * views with ButterKnife and loads the units from the local database once. setData must be called
 * afterwards to fill the title and list and to attach the click handler. The unit list loaded at
 * construction decides what a tap does: a bottom-sheet picker when there are several units, a
 * direct jump when there is exactly one, and nothing when there are none.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.revamp.dashboard.hometab.adapter.StaffAttendanceAdapter;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.revamp.directories.addmember.UnitListBottomAdapter;
import com.cymevo.revamp.directories.serviceStaff.model.StaffAttendanceDataItem;
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;
import com.cymevo.util.BottomSheetDialogPopUp;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class StaffAttendanceViewCard extends LinearLayout {
    @BindView(R.id.grid_list)
    RecyclerView gridList;
    @BindView(R.id.rootlayout)
    View rootlayout;
    @BindView(R.id.action_title)
    TextView action_title;
    @BindView(R.id.see_all_staffs)
    RelativeLayout see_all_staffs;

    /**
     * Units read by getUnitFromDB, in cursor order. selectUnit indexes this list with the
     * positions the bottom-sheet adapter reports, and that adapter was built from this same list.
     */
    private ArrayList<UnitModel> unitList = new ArrayList<>();
    /**
     * Maps unit name (cursor column 2) to unit id (column 1). Two units with the same name keep
     * only the id read last.
     */
    TreeMap<String, String> blockUnitDetails = new TreeMap<>();

    public StaffAttendanceViewCard(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Binding has to follow inflation because ButterKnife looks the annotated views up among the
     * inflated children. The unit query runs only here, so units added later are not seen by this
     * card.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_staff_attendance_row, this);
        ButterKnife.bind(this, this);
        getUnitFromDB();
    }

    /**
     * A null or empty list hides the whole root layout, but the title is still set and the click
     * listener is still attached. Each call creates a new layout manager and adapter, which
     * replace the previous ones.
     */
    public void setData(List<StaffAttendanceDataItem> data, Context context, String Title) {
        action_title.setText(Title);
        if (data != null && data.size() > 0) {
            rootlayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            gridList.setLayoutManager(linearLayoutManager);
            StaffAttendanceAdapter cAdapter = new StaffAttendanceAdapter(data);
            gridList.setAdapter(cAdapter);
        } else {
            rootlayout.setVisibility(View.GONE);
        }

        // The listener captures the context passed to this call, and selectUnit uses that context
        // to show the picker and to start the activity.
        see_all_staffs.setOnClickListener(v -> {
            selectUnit(context);
        });
    }


    /**
     * Example: with units A and B, the sheet lists both and tapping B opens details for B. With
     * only A, details for A open without a sheet. With zero units, a tap does nothing.
     */
    private void selectUnit(Context context) {
        if (unitList.size() > 1) {
            BottomSheetDialogPopUp bottomSheetDialogPopUp = new BottomSheetDialogPopUp(context);
            final BottomSheetDialog bottomSheetDialog = bottomSheetDialogPopUp.getBottomSheetDialog();
            // Both views are looked up inside the dialog's own layout and may be null, which is
            // why they are checked before use.
            ListView listView = bottomSheetDialog.findViewById(R.id.listView);
            TextView closeTv = bottomSheetDialog.findViewById(R.id.closeTv);
            if (closeTv != null) {
                closeTv.setVisibility(INVISIBLE);
            }
            bottomSheetDialogPopUp.setHeadingText("Choose Lives in (unit no.)");
            UnitListBottomAdapter mAdapter = new UnitListBottomAdapter(unitList, context, -1, (itemView, position) -> {
                bottomSheetDialog.dismiss();
                // The details screen gets a MyUnitsCountsModel that holds only the unit id and
                // name, under the extra key "unitobject".
                MyUnitsCountsModel myUnitsCountsModel = new MyUnitsCountsModel();
                myUnitsCountsModel.setRuId(unitList.get(position).getUnitId());
                myUnitsCountsModel.setResidentialUnit(unitList.get(position).getUnitName());
                context.startActivity(new Intent(context, UnitDetailsActivity.class).putExtra("unitobject", myUnitsCountsModel));
            });
            if (listView != null) {
                listView.setAdapter(mAdapter);
            }
            bottomSheetDialog.show();
        } else if (unitList.size() == 1) {
            // Same hand-off as the picker's callback, using the only unit in the list.
            MyUnitsCountsModel myUnitsCountsModel = new MyUnitsCountsModel();
            myUnitsCountsModel.setRuId(unitList.get(0).getUnitId());
            myUnitsCountsModel.setResidentialUnit(unitList.get(0).getUnitName());
            context.startActivity(new Intent(context, UnitDetailsActivity.class).putExtra("unitobject", myUnitsCountsModel));
        }

    }


    /**
     * Reads column 1 as the unit id and column 2 as the name, by index rather than by column name,
     * so the table's column order must stay fixed. Rows are collected in a temporary list and
     * copied into unitList only after the whole cursor has been read.
     */
    private void getUnitFromDB() {
        ArrayList<UnitModel> tempunitList = new ArrayList<>();
        this.blockUnitDetails.clear();
        ACComplaintsDataSource instanceDataSource = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext());
        Cursor units_getTable = instanceDataSource.units_getTable();
        // the cursor is read from its current position
        for (; !units_getTable.isAfterLast(); units_getTable.moveToNext()) {
            UnitModel map = new UnitModel();
            map.setUnitName(units_getTable.getString(2));
            map.setUnitId(units_getTable.getString(1));
            map.setSelected(false);
            tempunitList.add(map);
            this.blockUnitDetails.put(units_getTable.getString(2), units_getTable.getString(1));
        }
        unitList.clear();
        unitList.addAll(tempunitList);
        units_getTable.close();
    }

}
