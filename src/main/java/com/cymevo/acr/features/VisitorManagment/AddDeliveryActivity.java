/*
 * Builds a screen that registers an expected delivery or home service visitor for one of the
 * user's units. onCreate reads the "serviceType" extra and fills three lists: organizations from
 * the JSON held in Visitors.blankText, units from the local unit database, and fixed arrive-time
 * labels. It hands each list to a RecyclerView adapter, and the adapters report picks back through
 * onItemSelected and onOrganizationSelected. Focusing the service field switches to a picker mode
 * that hides the form and shows the filterable organization list; choosing an organization or
 * tapping the cancel icon switches back and fills the field. The invite button validates the form,
 * then builds an AddDeliveryTask from the stored selection indices and runs it.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.VisitorManagment.adapters.ItemSelectListener;
import com.cymevo.acr.features.VisitorManagment.adapters.ActivityResultListener;
import com.cymevo.acr.features.VisitorManagment.adapters.OptionListAdapter;
import com.cymevo.acr.features.VisitorManagment.adapters.OrgAdapter;
import com.cymevo.acr.features.VisitorManagment.model.SelectableItem;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.util.AppUtils;
import com.cymevo.visitors.AddDeliveryTask;
import com.cymevo.visitors.CabServiceOrg;
import com.cymevo.visitors.Visitor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDeliveryActivity extends SheetAwareActivity implements ItemSelectListener, ActivityResultListener, ActivityCallback
{
    @BindView(R.id.unitListView)
    RecyclerView unitListView;
    @BindView(R.id.arrivingListView)
    RecyclerView arrivingListView;
    @BindView(R.id.closeBtn)
    LinearLayout closeBtn;
    @BindView(R.id.inviteBtn)
    LinearLayout inviteBtn;
    @BindView(R.id.serviceText)
    EditText serviceText;
    @BindView(R.id.otherServiceText)
    EditText otherServiceText;
    @BindView(R.id.deliveryServiceNameError)
    TextView serviceNameError;
    @BindView(R.id.serviceNameError)
    TextView otherServiceNameError;
    @BindView(R.id.otherServiceNameLayout)
    RelativeLayout otherServiceName;
    @BindView(R.id.serviceNameLayout)
    RelativeLayout serviceNameLayout;
    @BindView(R.id.orgImage)
    ImageView orgImage;
    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.orgList)
    RecyclerView orgListView;
    @BindView(R.id.headerText)
    TextView headerText;
    @BindView(R.id.cancelIcon)
    ImageView cancelIcon;
    @BindView(R.id.dropIcon)
    ImageView dropIcon;
    @BindView(R.id.canAcceptPackage)
    Switch canAcceptPackage;
    @BindView(R.id.arriveInError)
    TextView arriveInError;
    @BindView(R.id.acceptPackageDecisionText)
    TextView acceptPackageDecisionText;
    @BindView(R.id.leaveAtGateLabel)
    RelativeLayout leaveAtGateLabel;
    @BindView(R.id.deliveryInLabel)
    TextView deliveryInLabel;

    /**
     * Unit names shown in the unit picker; a position in this list is what selectedUnitIndex
     * refers to.
     */
    private ArrayList<SelectableItem> units;
    private ArrayList<SelectableItem> arriveTimes;
    /**
     * Maps each unit name to the id read from column 1 of the unit cursor; invite looks up the
     * owner id by the selected name, so two units with the same name share the last id stored.
     */
    private TreeMap<String, String> unitIdMap;
    private OptionListAdapter unitAdapter, arriveTimeAdapter;
    private OrgAdapter orgAdapter;
    private Animation showAnimation,hideAnimation;
    /**
     * Value of the "serviceType" extra; only "delivery" is treated specially, and any other value
     * gives the home service texts and hides the leave-at-gate row.
     */
    private String serviceType;

    /**
     * selectedDate stays empty unless the last arrive-time option is picked, in which case it
     * holds that option's label.
     */
    public String unitName, selectedDate = "", arriveTime;
    public List<CabServiceOrg> organizations;
    /**
     * Indices into units and arriveTimes, updated by onItemSelected and read on invite; both start
     * at 0, matching the items preselected in onCreate.
     */
    public int selectedUnitIndex = 0, selectedArriveIndex = 0;
    String unitOwnerId;

    /**
     * "-1" means no organization chosen; cancel and selection both treat it as the "Other" case
     * and show the free-text service field.
     */
    private String selectedOrgId = "-1";


    /**
     * Labels are added in this order, so the "select date" entry sits at position 7, the index
     * onItemSelected checks; adding or reordering entries moves it.
     */
    private void loadArriveTimeOptions()
    {
        arriveTimes.add(new SelectableItem("2 hrs", false));
        arriveTimes.add(new SelectableItem("4 hrs", false));
        arriveTimes.add(new SelectableItem("6 hrs", false));
        arriveTimes.add(new SelectableItem("8 hrs", false));
        arriveTimes.add(new SelectableItem("10 hrs", false));
        arriveTimes.add(new SelectableItem("1 day", false));
        arriveTimes.add(new SelectableItem("2 days", false));
        arriveTimes.add(new SelectableItem("select date", false));


    }

    /**
     * Appends to organizations without clearing it, so a second call duplicates entries. Parsing
     * is skipped when Visitors.blankText equals a single space. A JSONException from a missing key
     * or field is caught and printed, leaving any orgs added before it in the list; each org
     * starts unselected.
     */
    private void loadOrganizations(String type)
    {
        if (!Visitors.blankText.equalsIgnoreCase(" "))
        {
            try
            {
                JSONObject object = new JSONObject(Visitors.blankText);
                JSONArray orgs = object.getJSONArray(type);



                if (orgs.length() > 0)
                {
                    for (int i = 0; i < orgs.length(); i++)
                    {
                        organizations.add(new CabServiceOrg(orgs.getJSONObject(i).getString("org_id"), orgs.getJSONObject(i).getString("org_name"),
                                orgs.getJSONObject(i).getString("org_purpose"), orgs.getJSONObject(i).getString("org_logo"), orgs.getJSONObject(i).getString("org_type"), false));

                    }

                }


            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }


    }


    private void loadUnits()
    {
        ArrayList<SelectableItem> tempList = new ArrayList<>();
        Cursor cursor = CommunityDatabase.getInstance(ACAndroidApplication.getAppContext()).getCommunityCursor();

        // Units are replaced only when the community cursor has rows; otherwise units keeps its
        // previous contents, which is empty on the first call. The community cursor is closed
        // before the unit cursor is opened, and the final close releases whichever cursor the
        // variable holds last.
        if (cursor != null && cursor.getCount() > 0)
        {
            unitIdMap.clear();
            tempList.clear();

            cursor.close();
            cursor = UnitDatabase.getInstance(ACAndroidApplication.getAppContext()).getUnitCursor();

            while (!cursor.isAfterLast())
            {

                SelectableItem item = new SelectableItem();
                // Column 2 is the name shown and used as the map key; column 1 is the id stored
                // against it.
                item.setName(cursor.getString(2));
                item.setSelected(false);
                tempList.add(item);
                unitIdMap.put(cursor.getString(2), cursor.getString(1));
                cursor.moveToNext();
            }

            units.clear();
            units.addAll(tempList);

        }

        if (cursor != null) cursor.close();

    }

    private void loadAnimations()
    {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.acr_anim_show_view);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.acr_anim_hide_view);
    }



    /**
     * Resets all three error labels first so errors from an earlier attempt vanish, then runs
     * every check without stopping early so each failing field shows its error; e.g. blank service
     * text plus "select date" chosen shows both errors and returns false.
     */
    private boolean validateInput()
    {
        Boolean inputIsCorrect = true;

        serviceNameError.setVisibility(View.GONE);
        otherServiceNameError.setVisibility(View.GONE);
        arriveInError.setVisibility(View.GONE);


        if (serviceText.getText().toString().trim().equals(""))
        {
            serviceNameError.setVisibility(View.VISIBLE);
            inputIsCorrect = false;
        }

        // The "Other" check is case-sensitive and applies only while the free-text layout is
        // visible, which happens after cancel or selection ran with selectedOrgId "-1".
        if (serviceText.getText().toString().equals("Other") && otherServiceName.getVisibility() == View.VISIBLE)
        {
            if (otherServiceText.getText().toString().trim().equals(""))
            {
                otherServiceNameError.setVisibility(View.VISIBLE);
                inputIsCorrect = false;
            }
        }


        // selectedDate equal to the "select date" label means no actual date replaced it, so the
        // arrive-in error is shown.
        if (!selectedDate.equals(""))
        {
            if (selectedDate.equals("select date"))
            {
                arriveInError.setVisibility(View.VISIBLE);
                inputIsCorrect = false;
            }
        }

        return inputIsCorrect;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery);
        ButterKnife.bind(this);

        serviceType = getIntent().getStringExtra("serviceType");

        organizations = new ArrayList<>();
        units = new ArrayList<>();
        unitIdMap = new TreeMap<>();
        arriveTimes = new ArrayList<>();
        serviceText.setClickable(true);
        // The invite button stays disabled until the service text watcher sees more than two
        // characters.
        inviteBtn.setEnabled(false);

        if (serviceType.equals("delivery"))
        {
            headerText.setText("Allow delivery");
            serviceText.setHint("Delivery services");
            loadOrganizations("delivery_service");
            leaveAtGateLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            headerText.setText("Allow home Service");
            serviceText.setHint("Home services");
            loadOrganizations("other");
            leaveAtGateLabel.setVisibility(View.GONE);
        }


        // The lists are created above because each loader appends into them.
        loadUnits();
        loadArriveTimeOptions();
        loadAnimations();

        // Preselects the first unit as the default; with no units nothing is preselected, and
        // invite then does nothing because it requires a non-empty list.
        if (units.size() > 0)
        {
            units.get(0).setSelected(true);
            unitName = units.get(0).getName();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        unitListView.setLayoutManager(layoutManager);
        // The list-type strings "addCab" and "arriveTime" passed to the two adapters are what
        // onItemSelected compares to tell the pickers apart.
        unitAdapter = new OptionListAdapter(this, units, "addCab", this);
        unitListView.setAdapter(unitAdapter);
        unitAdapter.notifyDataSetChanged();


        if (arriveTimes.size() > 0)
        {
            arriveTimes.get(0).setSelected(true);
            arriveTime = arriveTimes.get(0).getName();

        }

        LinearLayoutManager arrivelayoutManager = new LinearLayoutManager(this);
        arrivelayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        arrivingListView.setLayoutManager(arrivelayoutManager);
        arriveTimeAdapter = new OptionListAdapter(this, arriveTimes, "arriveTime", this);
        arrivingListView.setAdapter(arriveTimeAdapter);
        arriveTimeAdapter.notifyDataSetChanged();


        LinearLayoutManager orglayoutManager = new LinearLayoutManager(this);
        orglayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orgListView.setLayoutManager(orglayoutManager);
        orgAdapter = new OrgAdapter(this, organizations, this);
        orgListView.setAdapter(orgAdapter);
        orgAdapter.notifyDataSetChanged();

        // Gaining focus enters picker mode: form rows hidden, cancel icon and org list shown.
        // Losing focus does nothing here; the cancel icon and onOrganizationSelected restore the
        // form.
        serviceText.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus)
            {
                orgImage.setVisibility(View.GONE);
                unitListView.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                otherServiceName.setVisibility(View.GONE);
                deliveryInLabel.setVisibility(View.GONE);
                arrivingListView.setVisibility(View.GONE);
                leaveAtGateLabel.setVisibility(View.GONE);

                dropIcon.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                orgListView.setVisibility(View.VISIBLE);

                serviceText.setHint("");
                serviceNameLayout.startAnimation(showAnimation);
                orgListView.startAnimation(showAnimation);

            }

        });


        serviceText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Filters the organization list by the trimmed field text on every edit, including
                // edits made by setText from cancel or selection.
                orgAdapter.getFilter().filter(serviceText.getText().toString().trim());
                orgAdapter.notifyDataSetChanged();

                // Enables invite once the text exceeds two characters; after onCreate nothing here
                // disables it again, so e.g. setText("Other") (5 characters) leaves it enabled
                // even if the field is later cleared.
                if(s.length()>2)
                {
                    serviceNameError.setVisibility(View.GONE);
                    otherServiceNameError.setVisibility(View.GONE);
                    inviteBtn.setEnabled(true);
                    inviteBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_enabled_next_btn));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        closeBtn.setOnClickListener(v->
        {
             // Reports a cancel with an empty intent, the same result onBackPressed sets.
             setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
        });

        inviteBtn.setOnClickListener(view ->
        {
            AppUtils.hideKeyboard(AddDeliveryActivity.this);
            // Invalid input only shows the error labels from validateInput; an empty unit list
            // blocks sending without any message.
            if (validateInput() && !units.isEmpty())
            {
                String serviceName = serviceText.getText().toString();
                // The free-text name overrides the field only when its layout is visible and
                // non-blank; otherwise the chosen org name or the typed text is sent.
                if (otherServiceName.getVisibility() == View.VISIBLE)
                {
                    if (!otherServiceText.getText().toString().trim().equals(""))
                    {
                        serviceName = otherServiceText.getText().toString();
                    }
                }

                List<Visitor> visitors = new ArrayList<Visitor>();
                // Picks come from the indices kept by onItemSelected, not from the adapters; a
                // non-empty selectedDate then replaces the arrive-time label.
                arriveTime = arriveTimes.get(selectedArriveIndex).getName();
                unitName = units.get(selectedUnitIndex).getName();
                unitOwnerId = unitIdMap.get(units.get(selectedUnitIndex).getName());
                if (!selectedDate.equals("")) arriveTime = selectedDate;

                // One visitor with only the service name filled.
                visitors.add(new Visitor(""  , "", "", serviceName));

                // Passes today's date formatted dd/MM/yyyy and the switch state as "1" or "0"; the
                // activity itself is the task's first argument.
                AddDeliveryTask task = new AddDeliveryTask(this, unitName, unitOwnerId, visitors, (new SimpleDateFormat("dd/MM/yyyy")).format(new Date()), arriveTime, "delivery", canAcceptPackage.isChecked() ? "1" : "0");
                task.execute();

            }

        });

        // Leaves picker mode like onOrganizationSelected but keeps the current selectedOrgId; with
        // none chosen ("-1") the field becomes "Other" and the free-text layout is shown.
        cancelIcon.setOnClickListener(v ->
        {
            dropIcon.setVisibility(View.VISIBLE);
            cancelIcon.setVisibility(View.GONE);
            unitListView.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
            deliveryInLabel.setVisibility(View.VISIBLE);
            arrivingListView.setVisibility(View.VISIBLE);
            if(serviceType.equals("delivery")) leaveAtGateLabel.setVisibility(View.VISIBLE);
            orgListView.setVisibility(View.GONE);
            serviceText.clearFocus();

            if (!selectedOrgId.equals("-1"))
            {


                for (CabServiceOrg org : organizations)
                {
                    if (org.getOrgId().equalsIgnoreCase(selectedOrgId))
                    {

                        // setText fires the text watcher, which refilters the list and enables
                        // invite when the name has more than two characters.
                        serviceText.setText(org.getOrgName());
                        orgImage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(org.getOrgLogo()).placeholder(getDrawable(R.drawable.acr_bg_round_f5f5f5)).apply(RequestOptions.circleCropTransform()).into(orgImage);
                        break;
                    }

                }
                otherServiceName.setVisibility(View.GONE);

            }
            else
            {
                otherServiceName.setVisibility(View.VISIBLE);
                serviceText.setText("Other");
                orgImage.setVisibility(View.GONE);
            }

            AppUtils.hideKeyboard(AddDeliveryActivity.this);
        });

        // The switch only updates its label and track here; its checked state is read when invite
        // builds the task.
        canAcceptPackage.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if(isChecked)
            {
                acceptPackageDecisionText.setText("Yes");
                canAcceptPackage.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));

            }
            else
            {
                canAcceptPackage.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
                acceptPackageDecisionText.setText("No");
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super, which finishes the activity, so the caller receives the
        // cancel.
        setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }


    @Override
    public void onItemSelected(Integer optionNumber, String optionListType)
    {
        if (optionListType.equals("addCab"))
            selectedUnitIndex = optionNumber;

        else if (optionListType.equals("arriveTime"))
            selectedArriveIndex = optionNumber;

        // Only the arrive time at position 7 keeps a value in selectedDate, and the value stored is
        // its label, not a date. Every other arrive time clears it. A non-empty selectedDate
        // replaces arriveTime on invite, and the text "select date" makes validateInput fail.
        if (optionListType.equals("arriveTime")) selectedDate = optionNumber == 7 ? arriveTimes.get(optionNumber).getName() : "";

        // Any pick in either list hides the arrive-in error, since the condition it reported may
        // no longer hold.
        arriveInError.setVisibility(View.GONE);
    }



    /**
     * Called with the tapped org id; stores it, hides serviceNameLayout with an animation,
     * restores the form and fills the field the same way the cancel icon does, but also keeps
     * hintText visible.
     */
    @Override
    public void onOrganizationSelected(String orgId)
    {
        selectedOrgId = orgId;

        serviceNameLayout.startAnimation(hideAnimation);

        unitListView.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
        deliveryInLabel.setVisibility(View.VISIBLE);
        arrivingListView.setVisibility(View.VISIBLE);
        if(serviceType.equals("delivery")) leaveAtGateLabel.setVisibility(View.VISIBLE);
        orgListView.setVisibility(View.GONE);

        hintText.setVisibility(View.VISIBLE);
        dropIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.GONE);
        serviceText.clearFocus();

        if (!selectedOrgId.equals("-1"))
        {


            // The first org whose id matches ignoring case wins; if none matches, the field and
            // image keep their old values while the free-text layout is still hidden.
            for (CabServiceOrg org : organizations)
            {
                if (org.getOrgId().equalsIgnoreCase(selectedOrgId))
                {

                    serviceText.setText(org.getOrgName());
                    orgImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(org.getOrgLogo()).placeholder(getDrawable(R.drawable.acr_bg_round_f5f5f5)).apply(RequestOptions.circleCropTransform()).into(orgImage);
                    break;
                }

            }
            otherServiceName.setVisibility(View.GONE);

        }
        else
        {
            otherServiceName.setVisibility(View.VISIBLE);
            serviceText.setText("Other");
            orgImage.setVisibility(View.GONE);
        }
    }



}
