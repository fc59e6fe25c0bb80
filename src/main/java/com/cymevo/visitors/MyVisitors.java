/*
 * Hosts the resident's visitor screen: two tabs of visitor fragments and three dialogs for
 * announcing an expected guest, delivery or cab to the unit's gate. onCreate loads the resident's
 * units from the local database into unitList and blockUnitDetails, and a unit must exist before
 * any dialog opens. Each dialog rebinds the activity's shared widget fields to its own views, so
 * later callbacks such as validateDetails, getVehicleNumber and onActivityResult act on whichever
 * dialog was opened last. Visitors gather in contactList from the Add button or the contact
 * picker. On submit a copy of that list goes to IntimateExpectedVisitorTask with a visitor type
 * string, and contactList is then cleared.
 */
package com.cymevo.visitors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class MyVisitors extends AppCompatActivity {
    /**
     * These widget fields have no single owner: each popup method reassigns them to the views of
     * the dialog it inflates, and the click handlers and onActivityResult read them through these
     * fields.
     */
    TextView name_error_label,mob_num_err_label,date_error_lebel,selected_unit,switch_flat_option,change_org_text;
    EditText name,mobileNum,org_name_txt;
    private LinearLayout personal_guest_layout, delivery_layout,cab_layout;
    RelativeLayout add_new_visitors_layout;
    Activity context;
    EditText visitDate,veh_num_1st_char,veh_num_2nd_char,veh_num_3rd_char,veh_num_4th_char;
    /**
     * selected_unit_ruid is the value blockUnitDetails holds for the chosen unit's name. org_name
     * is filled from the organisation picker result. The delivery and cab dialogs reset it to ""
     * when they open, so "Others" lasts only until the first of those dialogs appears.
     */
    String selected_unit_ruid = "",org_name = "Others";
    /**
     * Maps unit name (cursor column 2) to the column 1 value. Because the key is the name, two
     * rows with the same name keep only the later row's value.
     */
    TreeMap<String,String> blockUnitDetails;
    /**
     * Filled in cursor order, this list backs every unit spinner. Its size decides both whether a
     * dialog may open and whether the unit spinner is shown.
     */
    ArrayList<UnitModel> unitList;
    VisitorListAdapter visitorListAdapter;
    RecyclerView visitorListView;
    /**
     * Visitors waiting to be sent from the guest dialog. Items are added by the Add button and the
     * contact picker and removed by a row's cancel button. The list is cleared after each
     * submission and when the guest dialog is closed.
     */
    List<VisitorModel> contactList;
    ImageView org_icon_img;
    /**
     * leave_at_gate_layout stays null until the delivery dialog has opened once, which is why
     * onActivityResult checks it before use.
     */
    LinearLayout leave_at_gate_layout,org_name_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_visitors);
        Toolbar toolbar = findViewById(R.id.toolbar);
        MultiThemeController.getInstance().setStatusBarColour(MyVisitors.this);

        // The Activity reference is kept for the adapters, Glide loads and the visitor task, which
        // need an Activity or Context.
        context = this;
        personal_guest_layout = this.findViewById(R.id.personal_guest_layout);
        delivery_layout = this.findViewById(R.id.delivery_layout);
        cab_layout = this.findViewById(R.id.cab_layout);
        add_new_visitors_layout = this.findViewById(R.id.add_new_visitors_layout);

        contactList = new ArrayList<VisitorModel>();
        unitList = new ArrayList<UnitModel>();

        // The getSupportActionBar calls below depend on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar(toolbar);

        //enable backbutton
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.visitors_label);
        // Tabs are added in the same order as PagerAdapter.getItem builds pages: position 0 is
        // expected visitors, position 1 is history.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(getResources().getString(R.string.expected_vis_label).toUpperCase(Locale.ENGLISH));
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getResources().getString(R.string.vis_history_label).toUpperCase(Locale.ENGLISH));
        tabLayout.addTab(tab2);

        tabLayout.setTabTextColors(
                MultiThemeController.getInstance().getSecondaryColor(),
                MultiThemeController.getInstance().getPrimaryColor()
        );

        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(8);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // The page count is taken from the tab count, which is 2 here, so pager pages and tabs
        // stay one-to-one.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Together with the tab listener below, this keeps the two widgets in step both ways:
        // swiping selects the tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The strip for adding new visitors makes sense only on the expected tab, so it is
                // hidden on the history tab.
                if (tab.getPosition() == 1)
                {
                    add_new_visitors_layout.setVisibility(View.GONE);
                }
                else {
                    add_new_visitors_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The map has to exist before getUnitFromDB, which clears it and then fills it.
        blockUnitDetails = new TreeMap<>();
        getUnitFromDB();

        delivery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each popup reads unitList.get(0) when there is at most one unit, so with zero
                // units a tap here does nothing instead of opening a dialog.
                if (unitList.size()>0)
                showDeliveryPopUp();
            }
        });

        cab_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unitList.size()>0)
                showCabTransportPopUp();
            }
        });

        personal_guest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unitList.size()>0)
                showPersonalGuestPopUp();
            }
        });

        // Theme colours are applied to the whole screen after setup. The white tab background is
        // set afterwards, so it is the last value written to the tab bar.
        ViewGroup rootView = findViewById(R.id.main_layout);
        MultiThemeController.getInstance().ChangeColor(rootView);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Builds the guest dialog. The resident can add several named visitors one by one or from
     * contacts, choose a unit and a date, and submit them all as one "guest" request. The fields
     * it binds are then used by validateDetails and updateAdapter.
     */
    private void showPersonalGuestPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // An empty FrameLayout becomes the dialog's view. The real layout is inflated into it with
        // the dialog's own inflater, and because a root is passed, inflate returns that
        // FrameLayout, so lookups on view search the inflated content.
        FrameLayout dialog_layout = new FrameLayout(this);
        builder.setView(dialog_layout);
        final AlertDialog alertDialog = builder.create();
        // With cancel disabled, back presses and outside touches leave the dialog open. Only the
        // close button dismisses it directly.
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater alertLayoutInflater = alertDialog.getLayoutInflater();
        View view = alertLayoutInflater.inflate(R.layout.add_personal_visitor_popup_layout, dialog_layout);
        final ViewGroup rootView = view.findViewById(R.id.main_layout);
        MultiThemeController.getInstance().ChangeColor(rootView);
        selected_unit = view.findViewById(R.id.selected_unit);
        switch_flat_option = view.findViewById(R.id.switch_flat_option);
        name_error_label = view.findViewById(R.id.name_error_label);
        mob_num_err_label = view.findViewById(R.id.mob_num_err_label);
        date_error_lebel = view.findViewById(R.id.date_error_lebel);
        name = view.findViewById(R.id.guest_name_et);
        mobileNum = view.findViewById(R.id.vis_mobile_number_et);

        visitDate = view.findViewById(R.id.expected_date_et);
        ImageView date_btn = view.findViewById(R.id.date_btn);
        visitorListView = view.findViewById(R.id.rv_recycler_view);

        TextView addButton = view.findViewById(R.id.add_btn);
        ImageView select_contact_btn = view.findViewById(R.id.select_contact_btn);
        ImageView close_button = view.findViewById(R.id.close_button);
        LinearLayout submit_visitor_btn = view.findViewById(R.id.submit_visitor_btn);
        Spinner spinner_select_unit = view.findViewById(R.id.spinner_select_unit);
        LinearLayout spinner_select_unit_layout = view.findViewById(R.id.spinner_select_unit_layout);

        // With a single unit the selector row is hidden and that unit is preset. With several, the
        // spinner's selection listener sets both the label and the id.
        if (unitList.size()<=1){
            spinner_select_unit_layout.setVisibility(View.GONE);
            selected_unit_ruid = blockUnitDetails.get(unitList.get(0).getUnitName());
            selected_unit.setText(unitList.get(0).getUnitName());
        }else {
            spinner_select_unit_layout.setVisibility(View.VISIBLE);
        }

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Clearing here stops visitors that were added but never submitted from showing up
                // in the next guest dialog.
                contactList.clear();
            }
        });

        final CustomAdapter customAdapter = new CustomAdapter(context, R.layout.property_list_item, R.id.unit_name, unitList);
        spinner_select_unit.setAdapter(customAdapter);
        spinner_select_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen model is flagged, and its name is looked up in blockUnitDetails to
                // get the id sent with the request.
                unitList.get(i).setSelected(true);
                selected_unit.setText(unitList.get(i).getUnitName());
                // The spinner is hidden once a choice is made. The selected_unit label shows the
                // result, and switch_flat_option opens the list again through performClick.
                spinner_select_unit.setVisibility(View.INVISIBLE);
                selected_unit_ruid = blockUnitDetails.get(unitList.get(i).getUnitName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        switch_flat_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_select_unit.performClick();
            }
        });

        select_contact_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With permission, the contact picker starts under request code 2, and
                // onActivityResult appends the chosen contacts. Without it, the request uses code
                // 1, and onRequestPermissionsResult opens the picker once access is granted.
                if (ACHelper.isPermissionAllowed(Manifest.permission.READ_CONTACTS, context)) {
                    context.startActivityForResult(new Intent(MyVisitors.this, ContactActivity.class), 2);
                }
                else {
                    requestPermission(Manifest.permission.READ_CONTACTS, 1);
                }
            }
        });

        // "Today" is a placeholder. Submission replaces it with the current date in dd/MM/yyyy,
        // and validateDetails accepts it because it only rejects an empty date.
        visitDate.setText("Today");
        date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(visitDate, false);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {  //ADD BUTTON TO ADD MULTIPLE VISITORS
            @Override
            public void onClick(View v) {
                // Each valid entry is appended and the strip is rebuilt. The fields are then
                // emptied so the next visitor can be typed.
                if (validateDetails()) {
                    contactList.add(new VisitorModel(name.getText().toString(), mobileNum.getText().toString(), "",""));
                    updateAdapter();
                    name.setText("");
                    mobileNum.setText("");
                }
            }
        });

        submit_visitor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid entry still in the fields counts as a visitor, so it is added before
                // sending. If the fields are invalid the entry is skipped, and the else branch
                // below then refuses to send.
                if (validateDetails()) {
                    contactList.add(new VisitorModel(name.getText().toString(), mobileNum.getText().toString(), "",""));
                }
                if (contactList.size() > 0) {
                    // Empty fields mean the visitors are already in the list, so the request goes
                    // out even though validateDetails has just flagged the empty name. For
                    // example, with one visitor added and both fields blank, the first check
                    // fails, the size is 1, and this branch sends that one visitor.
                    if (name.getText().length() <= 0 && mobileNum.getText().length() <= 0) {
                        String date = visitDate.getText().toString();
                        if (visitDate.getText().toString().equalsIgnoreCase("Today")) {
                            // The format uses the device's default locale and gives a
                            // ten-character day/month/year string, the same pattern the date
                            // picker writes.
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            date = df.format(new Date());
                        }

                        // The task receives its own copy, so clearing contactList right after
                        // execute() leaves the visitors handed to the task intact.
                        List<VisitorModel> visitorModelList = new ArrayList<>();
                        visitorModelList.clear();
                        visitorModelList.addAll(contactList);
                        // The arguments are the unit label, the unit id, the visitors, the visit
                        // date, an empty visit time, the type "guest", this dialog and the flag
                        // "0". The delivery dialog is the only caller that can pass "1".
                        new IntimateExpectedVisitorTask(MyVisitors.this, selected_unit.getText().toString(), selected_unit_ruid, visitorModelList, date, "", "guest", alertDialog,"0").execute();
                        contactList.clear();
                    }
                    else {
                        // Reached when the fields hold text. It sends only if that text is valid,
                        // which also means it was added to the list above. Otherwise the error
                        // labels stay visible and nothing is sent.
                        if (validateDetails()) {
                            String date = visitDate.getText().toString();
                            if (visitDate.getText().toString().equalsIgnoreCase("Today")) {
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                date = df.format(new Date());
                            }

                            List<VisitorModel> visitorModelList = new ArrayList<>();
                            visitorModelList.clear();
                            visitorModelList.addAll(contactList);
                            new IntimateExpectedVisitorTask(MyVisitors.this, selected_unit.getText().toString(), selected_unit_ruid, visitorModelList, date, "", "guest", alertDialog,"0").execute();
                            contactList.clear();
                        }
                    }
                }
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame. It is set before show().
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Builds the delivery dialog. The resident picks a delivery organisation (required), a unit, a
     * visit time from a list or a later date, and can allow the package to be left at the gate
     * when that feature is on.
     */
    private void showDeliveryPopUp(){
        // Resetting the name means submit is refused until the organisation picker returns a
        // result for this dialog.
        org_name = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        FrameLayout dialog_layout = new FrameLayout(this);
        builder.setView(dialog_layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater alertLayoutInflater = alertDialog.getLayoutInflater();
        View view = alertLayoutInflater.inflate(R.layout.add_delivery_home_services_layout, dialog_layout);
        final ViewGroup rootView = view.findViewById(R.id.main_layout);
        MultiThemeController.getInstance().ChangeColor(rootView);
        leave_at_gate_layout = view.findViewById(R.id.leave_at_gate_layout);
        // The "is_package_collection_enabled" flag in the LoginScreen preferences decides whether
        // the leave-at-gate option appears. Its default of 0 hides it. onActivityResult checks
        // this again once an organisation is chosen.
        SharedPreferences shared_login_pref = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        if (shared_login_pref.getInt("is_package_collection_enabled",0) == 1)
        {
            leave_at_gate_layout.setVisibility(View.VISIBLE);
        }
        else {
            leave_at_gate_layout.setVisibility(View.GONE);
        }
        AppCompatCheckBox can_accept_package_chkbox = view.findViewById(R.id.can_accept_package_chkbox);
        selected_unit = view.findViewById(R.id.selected_unit);
        switch_flat_option = view.findViewById(R.id.switch_flat_option);
        ImageView close_button = view.findViewById(R.id.close_button);
        LinearLayout submit_visitor_btn = view.findViewById(R.id.submit_visitor_btn);
        LinearLayout visit_in_layout = view.findViewById(R.id.visit_in_layout);
        FrameLayout org_layout = view.findViewById(R.id.org_layout);
        change_org_text = view.findViewById(R.id.change_org_text);
        org_icon_img = view.findViewById(R.id.org_icon_img);
        AppCompatSpinner visit_in = view.findViewById(R.id.spinner_visit_in);
        ImageView visit_in_btn = view.findViewById(R.id.expand_leave);
        Spinner spinner_select_unit = view.findViewById(R.id.spinner_select_unit);
        LinearLayout spinner_select_unit_layout = view.findViewById(R.id.spinner_select_unit_layout);
        org_name_layout = view.findViewById(R.id.org_name_layout);
        org_name_txt = view.findViewById(R.id.org_name_txt);
        TextView org_error_lebel = view.findViewById(R.id.org_error_lebel);
        EditText visit_in_date = view.findViewById(R.id.visit_in_date);


        if (unitList.size()<=1){
            spinner_select_unit_layout.setVisibility(View.GONE);
            selected_unit_ruid = blockUnitDetails.get(unitList.get(0).getUnitName());
            selected_unit.setText(unitList.get(0).getUnitName());
        }else {
            spinner_select_unit_layout.setVisibility(View.VISIBLE);
        }

        // The date field starts with the text of the spinner's first item. It only replaces the
        // spinner's value at submit time when it is visible.
        visit_in.setSelection(0);
        visit_in_date.setText(visit_in.getSelectedItem().toString());
        visit_in.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing position 8 resets the spinner to position 0 and opens a date picker
                // that starts at tomorrow. The reset fires this listener again with position 0,
                // which hides the date field. When a date is later written, the watcher sees ten
                // characters (dd/MM/yyyy) and swaps the spinner for the date field.
                if (i == 8) {
                    visit_in.setSelection(0);
                    showDatePicker(visit_in_date, true);
                    visit_in_date.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Only a full ten-character date shows the date field. Clearing it, as
                            // the reset handlers below do, brings the spinner back.
                            if (editable.toString().length() == 10) {
                                visit_in_date.setVisibility(View.VISIBLE);
                                visit_in.setVisibility(View.GONE);
                            } else {
                                visit_in_date.setVisibility(View.GONE);
                                visit_in.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    visit_in_date.setVisibility(View.GONE);
                    visit_in.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both this button and the whole row go back to list mode. They clear and hide the date
        // field so that submit reads the spinner again, then open the list.
        visit_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visit_in.performClick();
                visit_in.setVisibility(View.VISIBLE);
                visit_in_date.setText("");
                visit_in_date.setVisibility(View.GONE);

            }
        });
        visit_in_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visit_in.setVisibility(View.VISIBLE);
                visit_in_date.setText("");
                visit_in_date.setVisibility(View.GONE);
                visit_in.performClick();

            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        final CustomAdapter customAdapter = new CustomAdapter(context, R.layout.property_list_item, R.id.unit_name, unitList);
        spinner_select_unit.setAdapter(customAdapter);
        spinner_select_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                unitList.get(i).setSelected(true);
                selected_unit.setText(unitList.get(i).getUnitName());
                spinner_select_unit.setVisibility(View.INVISIBLE);
                selected_unit_ruid = blockUnitDetails.get(unitList.get(i).getUnitName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        switch_flat_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_select_unit.performClick();
            }
        });

        // Request code 1 is handled in onActivityResult, which sets org_name, the icon and the
        // leave-at-gate visibility. The "delivery" extra tells the picker which kind of
        // organisation list to show.
        org_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org_error_lebel.setVisibility(View.GONE);
                Intent selectORgIntent = new Intent(ACAndroidApplication.getContext(), SelectOrg.class);
                selectORgIntent.putExtra("vis_type", "delivery");
                startActivityForResult(selectORgIntent, 1);
            }
        });

        submit_visitor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name of the chosen organisation is the only required input here. The visit
                // time comes from the date field when it is visible and from the spinner
                // otherwise, while the visit date is always today.
                if (org_name.equals(""))  {
                    org_error_lebel.setVisibility(View.VISIBLE);
                }
                else {
                    String visit_time = visit_in.getSelectedItem().toString();
                    if (visit_in_date.getVisibility() == View.VISIBLE) {
                        visit_time = visit_in_date.getText().toString();
                    }
                    String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                    // A delivery is sent as one visitor with no name or phone, carrying only the
                    // organisation name. The checkbox becomes "1" or "0" as the last task
                    // argument.
                    contactList.add(new VisitorModel("","","",org_name));
                    List<VisitorModel> visitorModelList = new ArrayList<>();
                    visitorModelList.clear();
                    visitorModelList.addAll(contactList);
                    new IntimateExpectedVisitorTask(context, selected_unit.getText().toString(), selected_unit_ruid, visitorModelList, date, visit_time, "delivery", alertDialog,can_accept_package_chkbox.isChecked() ? "1" : "0").execute();
                    contactList.clear();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Builds the cab dialog. The resident enters a four-character vehicle number in four
     * single-character boxes, picks a unit, a visit time from a list and an optional operator,
     * then sends one "cab" visitor.
     */
    private void showCabTransportPopUp(){
        org_name = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        FrameLayout dialog_layout = new FrameLayout(this);
        builder.setView(dialog_layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater alertLayoutInflater = alertDialog.getLayoutInflater();
        View view = alertLayoutInflater.inflate(R.layout.add_cab_transport_visitor_popup_layout, dialog_layout);
        final ViewGroup rootView = view.findViewById(R.id.main_layout);
        MultiThemeController.getInstance().ChangeColor(rootView);
        selected_unit = view.findViewById(R.id.selected_unit);
        switch_flat_option = view.findViewById(R.id.switch_flat_option);
        ImageView close_button = view.findViewById(R.id.close_button);
        LinearLayout submit_visitor_btn = view.findViewById(R.id.submit_visitor_btn);
        FrameLayout org_layout = view.findViewById(R.id.org_layout);
        change_org_text = view.findViewById(R.id.change_org_text);
        org_icon_img = view.findViewById(R.id.org_icon_img);
        AppCompatSpinner visit_in = view.findViewById(R.id.spinner_visit_in);
        ImageView visit_in_btn = view.findViewById(R.id.expand_leave);
        Spinner spinner_select_unit = view.findViewById(R.id.spinner_select_unit);
        LinearLayout spinner_select_unit_layout = view.findViewById(R.id.spinner_select_unit_layout);
        org_name_layout = view.findViewById(R.id.org_name_layout);
        org_name_txt = view.findViewById(R.id.org_name_txt);
        TextView veh_num_err_label = view.findViewById(R.id.veh_num_err_label);

        veh_num_1st_char = view.findViewById(R.id.veh_num_1st_char);
        veh_num_2nd_char = view.findViewById(R.id.veh_num_2nd_char);
        veh_num_3rd_char = view.findViewById(R.id.veh_num_3rd_char);
        veh_num_4th_char = view.findViewById(R.id.veh_num_4th_char);

        // Each box gets both listeners. The watcher moves focus forward when a character is typed
        // and back when one is deleted. The key listener handles a backspace in a box that is
        // already empty, which changes no text.
        veh_num_1st_char.addTextChangedListener(new CustomTextWatcher(veh_num_1st_char));
        veh_num_2nd_char.addTextChangedListener(new CustomTextWatcher(veh_num_2nd_char));
        veh_num_3rd_char.addTextChangedListener(new CustomTextWatcher(veh_num_3rd_char));
        veh_num_4th_char.addTextChangedListener(new CustomTextWatcher(veh_num_4th_char));

        veh_num_1st_char.setOnKeyListener(new CustomKeyListener(veh_num_1st_char));
        veh_num_2nd_char.setOnKeyListener(new CustomKeyListener(veh_num_2nd_char));
        veh_num_3rd_char.setOnKeyListener(new CustomKeyListener(veh_num_3rd_char));
        veh_num_4th_char.setOnKeyListener(new CustomKeyListener(veh_num_4th_char));

        if (unitList.size()<=1){
            spinner_select_unit_layout.setVisibility(View.GONE);
            selected_unit_ruid = blockUnitDetails.get(unitList.get(0).getUnitName());
            selected_unit.setText(unitList.get(0).getUnitName());
        }else {
            spinner_select_unit_layout.setVisibility(View.VISIBLE);
        }

        // Unlike the delivery dialog, this one has no custom-date path, so the visit time is
        // always the spinner's selected item.
        visit_in.setSelection(0);
        visit_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visit_in.performClick();
            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        final CustomAdapter customAdapter = new CustomAdapter(context, R.layout.property_list_item, R.id.unit_name, unitList);
        spinner_select_unit.setAdapter(customAdapter);
        spinner_select_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                unitList.get(i).setSelected(true);
                selected_unit.setText(unitList.get(i).getUnitName());
                spinner_select_unit.setVisibility(View.INVISIBLE);
                selected_unit_ruid = blockUnitDetails.get(unitList.get(i).getUnitName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        switch_flat_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_select_unit.performClick();
            }
        });

        // The "cab" extra asks the picker for cab operators. The result reuses request code 1 and
        // the same handling in onActivityResult.
        org_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectORgIntent = new Intent(ACAndroidApplication.getContext(), SelectOrg.class);
                selectORgIntent.putExtra("vis_type", "cab");
                startActivityForResult(selectORgIntent, 1);
            }
        });

        submit_visitor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Submission here depends only on the vehicle number, so org_name is sent
                        // as it stands. That is "" unless the picker has returned a result.
                        veh_num_err_label.setVisibility(View.GONE);
                        String veh_num = getVehicleNumber();
                        // The four boxes together must hold exactly four characters. For example,
                        // with three boxes filled and the fourth empty the length is 3, and the
                        // error label is shown instead.
                        if (veh_num.length() == 4) {
                            contactList.add(new VisitorModel("", "", veh_num, org_name));
                            List<VisitorModel> visitorModelList = new ArrayList<>();
                            visitorModelList.clear();
                            visitorModelList.addAll(contactList);
                            String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                            new IntimateExpectedVisitorTask(context, selected_unit.getText().toString(), selected_unit_ruid, visitorModelList, date, visit_in.getSelectedItem().toString(), "cab", alertDialog,"0").execute();
                            contactList.clear();
                        }
                        else {
                            veh_num_err_label.setVisibility(View.VISIBLE);
                        }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Joins the four boxes of the most recently opened cab dialog in order, without trimming, so a
     * space typed into a box counts toward the length.
     */
    private String getVehicleNumber(){
        return veh_num_1st_char.getText().toString() + veh_num_2nd_char.getText().toString() + veh_num_3rd_char.getText().toString() + veh_num_4th_char.getText().toString();
    }

    /**
     * Checks the guest dialog's fields. Every label is hidden first, and each rule is then checked
     * without stopping early, so all failing fields are marked at once. Only
     * showPersonalGuestPopUp calls this, because the fields belong to its layout.
     */
    private boolean validateDetails() {
        name_error_label.setVisibility(View.GONE);
        mob_num_err_label.setVisibility(View.GONE);
        date_error_lebel.setVisibility(View.GONE);

        Boolean isValidated = true;

        if (name.getText().toString().equals(""))  {
            name_error_label.setVisibility(View.VISIBLE);
            isValidated = false;
        }

        // The mobile number may be left empty. If typed, it needs at least ten characters: "98765"
        // (length 5) shows the error, while ten or more pass.
        if (mobileNum.getText().length() > 0 && mobileNum.getText().length() < 10) {
            mob_num_err_label.setVisibility(View.VISIBLE);
            isValidated = false;
        }

        // Only an empty date fails. The "Today" placeholder and picker output both pass.
        if (visitDate.getText().toString().equals("")) {
            date_error_lebel.setVisibility(View.VISIBLE);
            isValidated = false;
        }
       return isValidated;
    }

    /**
     * Spinner adapter over the shared unitList. The closed spinner and its dropdown rows both come
     * from rowview, which inflates property_list_item itself and reuses rows through a holder
     * stored in the view's tag.
     */
    public class CustomAdapter extends ArrayAdapter<UnitModel> {

        LayoutInflater flater;

        public CustomAdapter(Activity context, int resouceId, int textviewId, List<UnitModel> list){
            super(context,resouceId,textviewId, list);
        }

        private class viewHolder{
            TextView unit_name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView,position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView,position);
        }

        /**
         * A recycled row already carries its holder, so only new rows are inflated and looked up.
         * Rows are inflated without a parent, and each call just writes the unit name at this
         * position.
         */
        private View rowview(View convertView , int position){
            final viewHolder holder;
            UnitModel unittodo = getItem(position);
            View rowview = null;
            if (convertView == null) {
                holder = new viewHolder();
                flater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = flater.inflate(R.layout.property_list_item, null, false);
                holder.unit_name = (TextView) rowview.findViewById(R.id.unit_name);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
                rowview = convertView;
            }
            holder.unit_name.setText(unittodo.getUnitName());
            return rowview;
        }
    }

    /**
     * RecyclerView adapter for the horizontal strip of visitors in the guest dialog. It holds the
     * list it is given rather than a copy, so removing a row here also removes that visitor from
     * contactList and from the next submission.
     */
    public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.MyViewHolder> {

        public List<VisitorModel> visitorList;

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView vis_name,vis_mob_num,vis_name_1st_char;
            ImageView cancel_btn;

            MyViewHolder(View view) {
                super(view);
                vis_name = view.findViewById(R.id.vis_name_tv);
                vis_mob_num = view.findViewById(R.id.vis_state_tv);
                vis_name_1st_char = view.findViewById(R.id.vis_name_1st_char);
                LinearLayout single_item_layout = view.findViewById(R.id.single_item_layout);
                cancel_btn = view.findViewById(R.id.close_button);
            }
        }

        public VisitorListAdapter(List<VisitorModel> visitorList) {
            this.visitorList = visitorList;
        }

        @Override
        public VisitorListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_visitor_row, parent, false);
            ViewGroup rootView = v.findViewById(R.id.single_item_layout);
            MultiThemeController.getInstance().ChangeColor(rootView);
            return new VisitorListAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final VisitorListAdapter.MyViewHolder holder, final int position) {
            // The initial needs a non-empty visitorName. Entries from the Add button always have
            // one, because validateDetails rejects an empty name.
            holder.vis_name_1st_char.setText((visitorList.get(position).visitorName.substring(0,1)).toUpperCase());
            holder.vis_name.setText(visitorList.get(position).visitorName);
            holder.vis_mob_num.setText(visitorList.get(position).contactNo);
            holder.cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured in this listener. notifyDataSetChanged
                    // rebinds every row after a removal, which gives the remaining rows listeners
                    // with their new positions.
                    visitorList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return visitorList.size();
        }
    }

    /**
     * Each call gives the guest dialog's RecyclerView a new horizontal layout manager and a new
     * adapter over contactList. It is called after the Add button and after contacts are returned
     * from the picker.
     */
    private void updateAdapter() {
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        visitorListView.setLayoutManager(horizontalLayoutManagaer);
        visitorListAdapter = new VisitorListAdapter(contactList);
        visitorListView.setAdapter(visitorListAdapter);
        visitorListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow and the system back button both close the screen through
                // ExitScreen.
                ExitScreen();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        ExitScreen();
    }

    private void ExitScreen() {
        finish();
    }

    /**
     * Supplies the two tab pages. A new fragment is built for each position, and the default null
     * is never reached because the count is the tab count of 2.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    ExpectedVisitors tab1 = new ExpectedVisitors();
                    return tab1;
                case 1:
                    PastVisitors tab2 = new PastVisitors();
                    return tab2;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    /**
     * Opens a date picker at today and writes the chosen date into dateField as dd/MM/yyyy.
     * isFutureOnly sets the earliest selectable day to tomorrow. Otherwise the earliest day is
     * today.
     */
    public void showDatePicker(final EditText dateField, Boolean isFutureOnly) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // called when a date is set, below method will be called.
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Day and month are zero-padded to two digits. monthOfYear is zero-based,
                        // so month index 2 gives 03, and with day 5 the text begins "05/03/".
                        String dayFormatted=String.valueOf(dayOfMonth);
                        if (dayOfMonth<=9) { dayFormatted="0"+String.valueOf(dayOfMonth); }
                        String monthFormatted=String.valueOf(monthOfYear+1);
                        if (monthOfYear<9) { monthFormatted="0"+String.valueOf(monthOfYear+1); }

                        // The padded text is passed through ACHelper.parseIntoGMT with the same
                        // pattern for input and output, so the field keeps the dd/MM/yyyy shape
                        // that the ten-character check in the delivery dialog expects.
                        dateField.setText(ACHelper.parseIntoGMT("dd/MM/yyyy", dayFormatted + '/' + monthFormatted + '/' + year, "dd/MM/yyyy"));
                    }
                }, year, month, day);
        // Adding 86,400,000 ms (one day) to now makes tomorrow the first selectable day.
        // Subtracting one second keeps today selectable and blocks earlier days.
        if (isFutureOnly)
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (24 * 60 * 60 * 1000));
        else
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the contact picker: the returned "selectedContact" list is appended to the
        // guest visitors and the strip is rebuilt.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            List<VisitorModel>str = (List<VisitorModel>) data.getSerializableExtra("selectedContact");
            contactList.addAll(str);
            updateAdapter();
        }
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // An empty logo means the organisation has no image. The default icon is shown along
            // with the name field, filled in with the returned name. A non-empty logo is loaded as
            // a URI and the name field is hidden.
            if (data.getStringExtra("org_logo").equals("")) {
                Glide.with(context).load(R.drawable.other_org_ic).into(org_icon_img);
                org_name_layout.setVisibility(View.VISIBLE);
                org_name_txt.setText(data.getStringExtra("org_name"));
            }
            else {
                Glide.with(context).load(Uri.parse(data.getStringExtra("org_logo"))).into(org_icon_img);
                org_name_layout.setVisibility(View.GONE);
            }
            if (leave_at_gate_layout != null) {
                // Organisations of type "home_services" or "unknown" never get the leave-at-gate
                // option. Any other type, or a result without "org_type", falls back to the
                // package-collection preference, as when the delivery dialog opens.
                if (data.hasExtra("org_type") && (data.getStringExtra("org_type").equals("home_services") || data.getStringExtra("org_type").equals("unknown"))) {
                    leave_at_gate_layout.setVisibility(View.GONE);
                }
                else {
                    SharedPreferences shared_login_pref = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                    if (shared_login_pref.getInt("is_package_collection_enabled", 0) == 1) {
                        leave_at_gate_layout.setVisibility(View.VISIBLE);
                    } else {
                        leave_at_gate_layout.setVisibility(View.GONE);
                    }
                }
            }
            // org_name is what both submit handlers read. Once it is set, the delivery dialog's
            // empty-name check passes, and the label switches to "CHANGE".
            org_name = data.getStringExtra("org_name");
            change_org_text.setText("CHANGE");
        }
    }

    /**
     * Rebuilds unitList and blockUnitDetails from the local units table. The loop reads from the
     * cursor's current position without moving it first, so it relies on units_getTable returning
     * a cursor already on its first row. unitList is replaced only after the loop finishes.
     */
    private void getUnitFromDB() {
        ArrayList<UnitModel> temp_property_list = new ArrayList<>();
        blockUnitDetails.clear();
        temp_property_list.clear();
        Cursor cursor;
        ACComplaintsDataSource helper_local = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext());
        cursor = helper_local.units_getTable();
        while (cursor.isAfterLast() == false) {
            UnitModel mp = new UnitModel();
            String unitname = cursor.getString(2);
            mp.setUnitName(unitname);
            temp_property_list.add(mp);
            blockUnitDetails.put(cursor.getString(2), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        unitList.clear();
        unitList.addAll(temp_property_list);
    }

    /**
     * Records, per permission string, whether the first request has already been made. The flag is
     * stored in the LoginScreen preferences.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences shared_login_pref = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        shared_login_pref.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * A permission that was never recorded counts as first-time, because the default is true.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Both branches send the same system request. The first-time branch also records that the
     * permission has now been asked for.
     */
    public void requestPermission(String permission, Integer requestCode) {
        if (isFirstTimeAskingPermission(ACAndroidApplication.getContext(), permission)) {
            firstTimeAskingPermission(ACAndroidApplication.getContext(), permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Only request code 1, the contacts permission from the guest dialog, is handled. A grant
     * opens the contact picker under code 2. A denial opens the settings dialog below only when
     * the system no longer offers a rationale.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(context, ContactActivity.class), 2);
            }
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                // "Never ask again" was chosen, so point the user to the app settings
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage(getString(R.string.never_ask_again_msg_contacts_permission));
                alertBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // This action string with a package URI opens this app's own details page
                        // in system settings, where the permission can be enabled by hand.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", ACAndroidApplication.getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                });
                alertBuilder.create().show();
            }
        }
    }

    /**
     * Moves focus between the four vehicle-number boxes as characters are typed or deleted. One
     * instance serves each box, and the box's id decides which way focus moves.
     */
    class CustomTextWatcher implements TextWatcher {
        private View view;

        public CustomTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Whichever box is being edited, this keeps the first box's cursor at the end of its
            // text.
            veh_num_1st_char.setSelection(veh_num_1st_char.getText().length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means a lone space counts as empty, so it moves focus back instead of
            // forward.
            String num = editable.toString().trim();

            switch (view.getId()) {

                case R.id.veh_num_1st_char:
                    // For example, typing "K" in box 2 gives length 1 and focus goes to box 3;
                    // deleting it gives length 0 and focus returns to box 1. Box 1 only moves
                    // forward, and box 4 hides the keyboard when filled because there is no next
                    // box.
                    if (num.length() == 1)
                        veh_num_2nd_char.requestFocus();
                    break;

                case R.id.veh_num_2nd_char:
                    if (num.length() == 1)
                        veh_num_3rd_char.requestFocus();
                    if (num.length() == 0)
                       veh_num_1st_char.requestFocus();
                    break;

                case R.id.veh_num_3rd_char:
                    if (num.length() == 1)
                        veh_num_4th_char.requestFocus();
                    if (num.length() == 0)
                        veh_num_2nd_char.requestFocus();
                    break;

                case R.id.veh_num_4th_char:
                if (num.length() == 1) {
                    ACHelper.hideKeyboard(MyVisitors.this.context);
                }
                if (num.length() == 0) {
                    veh_num_3rd_char.requestFocus();
                }
                    break;

            }
        }
    }

    /**
     * Listens on boxes 2 to 4 for a backspace pressed while the box is already empty. It runs for
     * every key event carrying the delete code on that box, whether the key is going down or up.
     */
    private class CustomKeyListener implements View.OnKeyListener {

        View view;

        public CustomKeyListener (View view) {
            this.view = view;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Backspace in an already empty box changes no text, so
            // the TextWatcher never sees it. This moves focus back instead.
            switch (this.view.getId()) {
                case R.id.veh_num_2nd_char:
                    if (veh_num_2nd_char.getText().length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL)
                        veh_num_1st_char.requestFocus();
                    break;

                case R.id.veh_num_3rd_char:
                    if (veh_num_3rd_char.getText().length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL)
                        veh_num_2nd_char.requestFocus();
                    break;

                case R.id.veh_num_4th_char:
                    if (veh_num_4th_char.getText().length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL)
                        veh_num_3rd_char.requestFocus();
                    break;

            }
            // Returning false leaves the event unconsumed, so the EditText still handles the key
            // normally.
            return false;
        }
    }

}
