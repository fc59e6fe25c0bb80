/*
 * Shows one staff member's profile and the houses they work in now and worked in before, all read
 * from string extras on the launching intent. onCreate parses the two JSON array strings, fills
 * the name, photo and optional alias, and writes a bolded house count. Each array is then turned
 * into "block - unit" labels by its builder method, and the labels are handed to a separate
 * horizontal list. A JSONException from either parse or either builder skips every later setup
 * step, so the remaining views stay as the layout defines them.
 */
package com.cymevo.staff;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.util.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StaffWorkedinActivity extends SheetAwareActivity implements ActivityCallback {
    @BindView(R.id.currentUnitView)
     RecyclerView currentUnitView;

    @BindView(R.id.prevUnitView)
     RecyclerView prevUnitView;

    @BindView(R.id.staff_profile_pic)
    ImageView staffImg;

    @BindView(R.id.staff_name)
    TextView name;

    @BindView(R.id.unitCount)
    TextView unitCount;

    @BindView(R.id.previousUnitLabel)
    TextView previousUnitLabel;

    @BindView(R.id.staff_alias_name)
    TextView staffAliasName;

    private UnitAdapter currentUnitAdapter, previousUnitAdapter;
    private ArrayList<String> currentUnitLabels, previousUnitLabels;
    private String staffName, staffAlias, staffImage;
    private JSONArray currentUnitsArray, previousUnitsArray;
    private String currentUnitsRaw, previousUnitsRaw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_workedin);
        ButterKnife.bind(this);
        isSubScreen = true;
        // Both lists start empty so the fields hold lists even when parsing fails before the
        // builders replace them.
        previousUnitLabels = new ArrayList<>();
        currentUnitLabels = new ArrayList<>();
        // All five extras are read as strings. The two unit extras must be JSON array text, for
        // example [{"block_name":"A","ru_num":"101"}].
        staffName =getIntent().getStringExtra("staffName");
        staffAlias = getIntent().getStringExtra("staffAlias");
        staffImage = getIntent().getStringExtra("staffImage");
        currentUnitsRaw = getIntent().getStringExtra("currentUnits");
        previousUnitsRaw = getIntent().getStringExtra("pastUnits");
        try {
          currentUnitsArray = new JSONArray(currentUnitsRaw);
            previousUnitsArray = new JSONArray(previousUnitsRaw);
            ImageLoader.loadImage(staffImg, staffImage);
            // A blank value, "-", or any casing of "null" counts as no alias and hides the view.
            // Any other value is shown in parentheses, so Sam becomes (Sam).
            if (staffAlias.equals("") || staffAlias.equals("-") || staffAlias.equalsIgnoreCase("null")) {
               staffAliasName.setVisibility(View.GONE);
            } else {
              staffAliasName.setVisibility(View.VISIBLE);
              staffAliasName.setText("(" + staffAlias + ")");
            }
            name.setText(staffName);
            // The count comes from the raw array, not the labels. Zero or one reads as "house", so
            // 1 gives "<b>1 </b>house" and 3 gives "<b>3 </b> houses"; the extra space before
            // "houses" sits outside the bold tag.
            unitCount.setText(Html.fromHtml("<b>" + currentUnitsArray.length() +" </b>"+ ((currentUnitsArray.length()<=1) ? "house" :" houses") ));
            currentUnitLabels = buildCurrentUnitLabels(currentUnitsArray);
            // Each list gets its own layout manager, because a RecyclerView cannot share one
            // already attached to another RecyclerView.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            currentUnitView.setLayoutManager(linearLayoutManager);
            currentUnitAdapter = new UnitAdapter(this, currentUnitLabels);
            currentUnitView.setAdapter(currentUnitAdapter);
            currentUnitAdapter.notifyDataSetChanged();
            previousUnitLabels = buildPreviousUnitLabels(previousUnitsArray);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            prevUnitView.setLayoutManager(linearLayoutManager1);
            previousUnitAdapter = new UnitAdapter(this, previousUnitLabels);
            prevUnitView.setAdapter(previousUnitAdapter);
            previousUnitAdapter.notifyDataSetChanged();
            // The "previous" heading is shown only when at least one past unit label exists, so an
            // empty past list leaves no heading.
            if (previousUnitLabels.size() > 0) {
                previousUnitLabel.setVisibility(View.VISIBLE);
            } else {
                previousUnitLabel.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
          e.printStackTrace();
        }

    }

    /**
     * Builds one "block_name - ru_num" label per array element, in array order; block A with unit
     * 101 gives "A - 101". A null or empty array yields an empty list. An element missing either
     * key throws JSONException back to onCreate.
     */
    private ArrayList<String> buildCurrentUnitLabels(JSONArray unitsArray) throws JSONException {
        ArrayList<String> unitLabels = new ArrayList<>();
       if (unitsArray != null && unitsArray.length() > 0) {
          for (int i=0; i<unitsArray.length();i++){
            unitLabels.add(unitsArray.getJSONObject(i).getString("block_name") + " - " + unitsArray.getJSONObject(i).getString("ru_num"));
          }
       }
     return unitLabels;
    }
     /**
      * Uses the same label format as the current-unit builder, applied to the past-units array.
      */
     private ArrayList<String> buildPreviousUnitLabels(JSONArray previousUnitsArray) throws JSONException {
     ArrayList<String>previousUnits = new ArrayList<>();
     if (previousUnitsArray != null && previousUnitsArray.length() >0){
       for (int i=0;i<previousUnitsArray.length();i++){
         previousUnits.add(previousUnitsArray.getJSONObject(i).getString("block_name") + " - "+ previousUnitsArray.getJSONObject(i).getString("ru_num"));
       }
       }
     return  previousUnits;
     }
    }
