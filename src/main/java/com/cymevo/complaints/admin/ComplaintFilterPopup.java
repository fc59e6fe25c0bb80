/*
 * Shows a modal filter dialog for admin complaints with an All box, three escalation level boxes
 * (L1, L2, L3) and Allocated/Unallocated boxes, and returns the choice through
 * ApplyBtnClickListener. The caller passes the previous choice into the constructor. showPopup
 * inflates the layout, restores that choice unless isFirstTime is set, wires the boxes and
 * buttons, and shows the dialog. Apply turns the boxes back into a level array, an allocation
 * string and the All flag and hands them to the listener; Cancel just closes.
 */
package com.cymevo.complaints.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

import org.json.JSONArray;
import org.json.JSONException;

public class ComplaintFilterPopup {

    private Context mContext;
    CheckBox all_check_box;
    CheckBox l1_check_box;
    CheckBox l2_check_box;
    CheckBox l3_check_box;
    CheckBox allocated_check_box;
    CheckBox un_alloc_check_box;
    /**
     * Rebuilt as a new array on each Apply, so levels from an earlier Apply do not carry over.
     */
    JSONArray selection = new JSONArray();
    /**
     * Set only when All is unchecked at Apply; with All checked it keeps whatever the previous
     * Apply on this instance stored, or null before any.
     */
    String allocated_unallocated_status = null;
    String custom_filter = null;
    ApplyBtnClickListener mListener;
    JSONArray escalatedArray = new JSONArray();
    /**
     * isFirstTime true skips restoring earlier state, so every box starts as the layout defines
     * it; is_All_checked is the All state from the previous Apply.
     */
    boolean isFirstTime = false, is_All_checked = false;

    /**
     * Receives the picked levels (empty when All is checked), the allocation status ("both",
     * "Allocated", "Unallocated" or null) and whether All was checked.
     */
    public interface ApplyBtnClickListener{
        void onApplyClickClick(JSONArray selectedData, String allocated_unallocated_selection, boolean is_All_checked);
    }

    public ComplaintFilterPopup(Context mContext, JSONArray escalatedArray, String custom_filter, boolean isFirstTime, boolean is_All_checked, ApplyBtnClickListener mListener){
        this.mContext = mContext;
        this.mListener = mListener;
        this.escalatedArray = escalatedArray;
        this.custom_filter = custom_filter;
        this.isFirstTime = isFirstTime;
        this.is_All_checked = is_All_checked;
    }

    /**
     * Checks the box named by a level string. Null becomes an empty string so the switch does not
     * throw, and values other than L1, L2 or L3 change nothing. It only ever checks boxes and
     * never clears them.
     */
    void setCheckBoxValues(String value){
        if(value==null){
            value="";
        }
        switch (value){
            case "L1":
                l1_check_box.setChecked(true);
                break;
            case "L2":
                l2_check_box.setChecked(true);
                break;
            case "L3":
                l3_check_box.setChecked(true);
                break;
        }
    }

    void showPopup() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        FrameLayout container = new FrameLayout(mContext);
        dialogBuilder.setView(container);
        AlertDialog alertDialog = dialogBuilder.create();

        // The layout is inflated straight into container, which is already the dialog's view, so
        // the returned popup_body is that container and findViewById searches the inflated layout.
        LayoutInflater li = alertDialog.getLayoutInflater();
        View popup_body = li.inflate(R.layout.admin_complaint_filter_options, container);

        ViewGroup popup_layout = (ViewGroup)popup_body.findViewById(R.id.comp_filtering_options_layout);
        MultiThemeController.getInstance().ChangeColor(popup_layout);

        all_check_box = (CheckBox) popup_body.findViewById(R.id.all_checkbox);
        l1_check_box = (CheckBox) popup_body.findViewById(R.id.l1_checkbox);
        l2_check_box = (CheckBox) popup_body.findViewById(R.id.l2_checkbox);
        l3_check_box = (CheckBox) popup_body.findViewById(R.id.l3_checkbox);
        allocated_check_box = (CheckBox)popup_body.findViewById(R.id.allocated_checkbox);
        un_alloc_check_box = (CheckBox)popup_body.findViewById(R.id.unallocated_checkbox);

        // The level and allocation boxes call setAllCheck on each change, including the changes
        // made by the restore below, since these listeners are attached first.
        l1_check_box.setOnCheckedChangeListener((new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllCheck();
            }
        }));

        l1_check_box.setOnCheckedChangeListener((new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllCheck();
            }
        }));

        l3_check_box.setOnCheckedChangeListener((new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllCheck();
            }
        }));

        allocated_check_box.setOnCheckedChangeListener((new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllCheck();
            }
        }));

        un_alloc_check_box.setOnCheckedChangeListener((new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllCheck();
            }
        }));

        // Restoring happens before all_check_box gets its listener, so checking All here does not
        // cascade into the other boxes. Each box shows exactly its saved state.
        if(!isFirstTime){

            if(is_All_checked){
                all_check_box.setChecked(true);
            }
            else {
                all_check_box.setChecked(false);

                // An empty saved array clears all three level boxes. Otherwise each saved entry
                // checks its box, and an entry that cannot be read as a string is printed and
                // skipped.
                if(escalatedArray.length()==0){
                    l1_check_box.setChecked(false);
                    l2_check_box.setChecked(false);
                    l3_check_box.setChecked(false);
                }
                else{
                    for(int i = 0; i< escalatedArray.length(); i++){
                        try {
                            setCheckBoxValues(escalatedArray.getString(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(custom_filter=="both"){
                    allocated_check_box.setChecked(true);
                    un_alloc_check_box.setChecked(true);
                }
                else if(custom_filter== "Allocated"){
                    allocated_check_box.setChecked(true);
                }
                else if(custom_filter== "Unallocated"){
                    un_alloc_check_box.setChecked(true);
                }
            }

        }

        // Both branches copy the new state b to all five boxes: checking All checks every box, and
        // unchecking All clears every box.
        all_check_box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    l1_check_box.setChecked(b);
                    l2_check_box.setChecked(b);
                    l3_check_box.setChecked(b);
                    allocated_check_box.setChecked(b);
                    un_alloc_check_box.setChecked(b);
                }
                else if(!compoundButton.isChecked()){
                    l1_check_box.setChecked(b);
                    l2_check_box.setChecked(b);
                    l3_check_box.setChecked(b);
                    allocated_check_box.setChecked(b);
                    un_alloc_check_box.setChecked(b);
                }
            }
        });

        TextView ac_post_poll_apply_selection = (TextView)popup_body.findViewById(R.id.ac_post_poll_apply_selection);
        TextView ac_comp_filter_cancel_button = (TextView)popup_body.findViewById(R.id.ac_comp_filter_cancel_button);

        ac_post_poll_apply_selection.setTextColor(MultiThemeController.getInstance().getThemeColor());
        ac_comp_filter_cancel_button.setTextColor(MultiThemeController.getInstance().getThemeColor());

        // Cancel only dismisses the dialog; the listener is not called and the fields keep their
        // values.
        popup_body.findViewById(R.id.ac_comp_filter_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        popup_body.findViewById(R.id.ac_post_poll_apply_selection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed before the results are built; the boxes still hold their
                // states, so reading them afterwards works.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                // With All checked, the level array stays empty and the allocation status is left
                // untouched. Example: All off, L1 and L3 on, and only Allocated on gives
                // ["L1","L3"], "Allocated", false.
                if(all_check_box.isChecked()){
                    selection = new JSONArray();
                }
                else {
                    selection = new JSONArray();
                    if(l1_check_box.isChecked()){
                        selection.put("L1");
                    }
                    if(l2_check_box.isChecked()){
                        selection.put("L2");
                    }
                    if(l3_check_box.isChecked()){
                        selection.put("L3");
                    }

                    // Both boxes checked gives "both". With neither checked, the status is null.
                    if(allocated_check_box.isChecked() && un_alloc_check_box.isChecked()){
                        allocated_unallocated_status = "both";
                    }
                    else if(allocated_check_box.isChecked()){
                        allocated_unallocated_status = "Allocated";
                    }
                    else if(un_alloc_check_box.isChecked()){
                        allocated_unallocated_status = "Unallocated";
                    }
                    else {
                        allocated_unallocated_status = null;
                    }
                }

                // The last argument is the current state of all_check_box.
                mListener.onApplyClickClick(selection, allocated_unallocated_status, all_check_box.isChecked());
            }
        });

        dialogBuilder
                .setView(popup_body);

        // Not cancelable, so a back press or an outside tap does not close it; only Cancel or
        // Apply dismiss it.
        alertDialog.setCancelable(false);
        // show alert
        alertDialog.show();
    }

    private void setAllCheck(){
    }
}
