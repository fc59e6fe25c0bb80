/*
 * Lets the user pick one block and any of its units, and returns the choice to the caller in a
 * RESULT_OK intent. Blocks and units are read from the local data source on single-thread
 * executors and handed back to the main thread through a Handler. There they are added in place to
 * blockList and unitList, the lists the two adapters display. Block taps, unit taps, the all-units
 * toggle and reset change the rows' selected flags and then call EnableButton, which rebuilds the
 * unitlist and unitArray that submit returns. The caller's selected_block_pos and unitlist seed
 * the first load, so earlier choices appear selected.
 */
package com.cymevo.revamp.memberFinancials;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.revamp.directories.memberDirectory.model.BlockModel;
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel;
import com.cymevo.revamp.memberFinancials.adapters.BlockAdapter;
import com.cymevo.revamp.memberFinancials.adapters.UnitAdapter;
import com.cymevo.revamp.memberFinancials.interfaces.onBlockSelected;
import com.cymevo.revamp.memberFinancials.interfaces.onUnitSelected;
import com.cymevo.revamp.utils.HelperClass;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class SelectBlocksActivity extends AppCompatActivity
{
    @BindView(R.id.imageButtonBack)
    ImageButton imageButtonBack;
    @BindView(R.id.reset_action)
    TextView reset_action;
    @BindView(R.id.editTextSearch)
    EditText editTextSearch;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.recyclerViewBlock)
    RecyclerView recyclerViewBlock;
    @BindView(R.id.recyclerViewUnit)
    RecyclerView recyclerViewUnit;
    @BindView(R.id.allunits_checkbox)
    RadioButton allunits_checkbox;
    @BindView(R.id.unitText)
    TextView unitText;
    @BindView(R.id.allunit_layout)
    RelativeLayout allunit_layout;
    LinearLayoutManager block_linearLayoutManager, unit_linearLayoutManager;
    BlockAdapter blockAdapter;
    onBlockSelected onBlockSelected;
    onUnitSelected onUnitSelected;
    UnitAdapter unitAdapter;
    /**
     * From setAdapters on, these lists are shared with BlockAdapter and UnitAdapter, so they are
     * only cleared and refilled, never reassigned.
     */
    ArrayList<BlockModel> blockList = new ArrayList<>();
    ArrayList<UnitModel> unitList = new ArrayList<>();
    String block_id="",block_name = "";
    ACSeaMemDataSource dbHelper;
    Context context;
    int selected_block_pos = 0;
    /**
     * Tracks the all-units state in a field, because a RadioButton's own click can check it but
     * cannot uncheck it.
     */
    boolean allcheckbox_checked = false;
    /**
     * Selected unit ids. It first holds the caller's list and is later rebuilt by EnableButton.
     * getUnitsFromDB reads it to mark rows selected.
     */
    ArrayList<String> unitlist = new ArrayList<>();
    /**
     * Holds the same ids as unitlist and is sent back as a JSON string under unitArray.
     */
    JSONArray unitArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_selectblocks_unit);
        ButterKnife.bind(SelectBlocksActivity.this);
        context = SelectBlocksActivity.this;

        blockList = new ArrayList<>();
        unitList = new ArrayList<>();

        onBlockSelected = new onBlockSelected() {
            @Override
            public void onblockSelected(String block_id, String block_name, int selected_block_pos) {
                allunits_checkbox.setChecked(false);
                allcheckbox_checked = false;
                SelectBlocksActivity.this.block_id = block_id;
                SelectBlocksActivity.this.block_name = block_name;
                SelectBlocksActivity.this.selected_block_pos = selected_block_pos;
                // Clearing unitlist before the reload makes every unit of the new block come in
                // unselected.
                unitlist.clear();
                getUnitsFromDB(block_id);
                // getUnitsFromDB has already emptied unitList at this point, so EnableButton
                // counts zero and submit stays disabled until a unit is picked.
                EnableButton();
            }
        };

        onUnitSelected = new onUnitSelected() {
            @Override
            public void onUnitSelected(String unit_id) {
                // Recounts the rows' selected flags to refresh submit and the all-units state.
                EnableButton();
            }
        };

        allunit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row around the radio flips it and copies the new state to every unit
                // in unitList. EnableButton then brings allcheckbox_checked into line.
                allunits_checkbox.setChecked(!allunits_checkbox.isChecked());
                for (int i = 0; i < unitList.size(); i++) {
                    unitList.get(i).setSelected(allunits_checkbox.isChecked());
                }
                unitAdapter.notifyDataSetChanged();
                EnableButton();
            }
        });

        allunits_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the field instead of reading isChecked. For example, a second tap sets the
                // field to false and unchecks the radio, which its own click would not do.
                allcheckbox_checked = !allcheckbox_checked;
                allunits_checkbox.setChecked(allcheckbox_checked);
                for (int i=0; i<unitList.size(); i++)
                {
                    unitList.get(i).setSelected(allcheckbox_checked);
                }
                unitAdapter.notifyDataSetChanged();
                if (allcheckbox_checked){
                    allunits_checkbox.setBackground(ContextCompat.getDrawable(context,R.drawable.r_icon_radio_checked));
                } else {
                    allunits_checkbox.setBackground(ContextCompat.getDrawable(context,R.drawable.r_unchecked_radio));
                }
                EnableButton();
            }
        });

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        reset_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset returns to the first block with no units selected. It does nothing when no
                // blocks have loaded.
                if(blockList.size()>0){
                    selected_block_pos=0;
                    block_id = blockList.get(0).getBlockId();
                    block_name = blockList.get(selected_block_pos).getBlockName();
                    resetBlocks();
                    unitlist.clear();
                    allunits_checkbox.setChecked(false);
                    allcheckbox_checked = false;
                    getUnitsFromDB(block_id);
                    EnableButton();
                }
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (unitAdapter != null) {
                    // Filtering is left to the adapter; the null check covers a text change before
                    // setAdapters has run.
                    unitAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setAdapters must run before initViews, because the block load that initViews starts
        // posts work that uses blockAdapter and unitAdapter.
        setAdapters();
        initViews();


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // These keys must match those read in FinancialsActivity.onActivityResult, which
                // uses unitlist as its unit filter. unitArray carries the same ids as a JSON
                // string.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("block_id",block_id);
                resultIntent.putExtra("block_name",block_name);
                resultIntent.putExtra("selected_block_pos", selected_block_pos);
                resultIntent.putExtra("unitArray",unitArray.toString());
                resultIntent.putStringArrayListExtra("unitlist",unitlist);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    private void setAdapters()
    {
        block_linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        unit_linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerViewBlock.setLayoutManager(block_linearLayoutManager);
        blockAdapter = new BlockAdapter(SelectBlocksActivity.this, blockList, onBlockSelected);
        // Tells the RecyclerView that changes to the block items do not change its own size.
        recyclerViewBlock.setHasFixedSize(true);
        recyclerViewBlock.setAdapter(blockAdapter);

        recyclerViewUnit.setLayoutManager(unit_linearLayoutManager);
        unitAdapter = new UnitAdapter(SelectBlocksActivity.this, unitList, onUnitSelected, unitList);
        recyclerViewUnit.setAdapter(unitAdapter);

    }

    /**
     * Reads the caller's extras: selected_block_pos picks the block to highlight and unitlist
     * preselects units. Submit starts enabled only if that list is non-empty. dbHelper is set here
     * because getBlocksFromDB needs it.
     */
    private void initViews()
    {
        unitlist = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selected_block_pos = bundle.getInt("selected_block_pos");
            unitlist = bundle.getStringArrayList("unitlist");
            if(unitlist.size()>0){
                submit.setEnabled(true);
                submit.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
            } else {
                submit.setEnabled(false);
                submit.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
            }
        }

        editTextSearch.setHint("Search unit no...");
        dbHelper = ACSeaMemDataSource.getInstanceDataSource(context);

        HelperClass.setStatusbar(SelectBlocksActivity.this);
        getBlocksFromDB();
    }

    /**
     * Loads every block off the main thread, with column 0 of the cursor as the id and column 1 as
     * the name. Then, on the main thread, it marks the row at selected_block_pos, takes its id and
     * name as the current block and loads that block's units.
     */
    public void getBlocksFromDB()
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {

            Cursor cursor = dbHelper.getBlocks();
            ArrayList<BlockModel> blocks = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BlockModel blockModel = new BlockModel(cursor.getString(1),cursor.getString(0),false);
                    blocks.add(blockModel);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            handler.post(() -> {
                blockList.addAll(blocks);
                blockList.get(selected_block_pos).setSelected(true);
                block_id = blockList.get(selected_block_pos).getBlockId();
                block_name = blockList.get(selected_block_pos).getBlockName();
                blockAdapter.notifyDataSetChanged();

                allunits_checkbox.setChecked(false);
                allcheckbox_checked = false;
                getUnitsFromDB(block_id);
            });
        });
        // shutdown lets the queued task finish and then ends the thread, so each call uses a
        // one-off executor.
        executor.shutdown();
    }

    /**
     * Empties the unit list at once so the old block's units disappear. It then scans every unit
     * row off the main thread and keeps those whose column 2 equals block_id; column 0 is the unit
     * id and column 1 its label. A unit is marked selected when its id is in unitlist, so unitlist
     * [7] with units 7 and 8 marks only 7.
     */
    public void getUnitsFromDB(String block_id)
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        unitList.clear();
        unitAdapter.notifyDataSetChanged();
        recyclerViewUnit.removeAllViews();

        executor.execute(() -> {
            Cursor cursor = dbHelper.getUnits();
            ArrayList<UnitModel> units = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    if(block_id.equals(cursor.getString(2)))
                    {
                        if(unitlist.size()>0)
                        {
                            if(unitlist.contains(cursor.getString(0)))
                            {
                                UnitModel unitModel2 = new UnitModel(cursor.getString(1),cursor.getString(0),true);
                                units.add(unitModel2);
                            }
                            else {
                                UnitModel unitModel2 = new UnitModel(cursor.getString(1),cursor.getString(0),false);
                                units.add(unitModel2);
                            }
                        }
                        else {
                            UnitModel unitModel2 = new UnitModel(cursor.getString(1),cursor.getString(0),false);
                            units.add(unitModel2);
                        }
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            handler.post(() -> {
                // Drops a late result. If the user picks block B while block A's units are still
                // loading, A's result finds the field block_id set to B and is discarded.
                if (!block_id.equals(SelectBlocksActivity.this.block_id)) {
                    return;
                }
                // Cleared again so that two loads for the same block, for example reset tapped
                // while the first load is still running, do not add the units twice.
                unitList.clear();
                unitList.addAll(units);
                unitAdapter.notifyDataSetChanged();
            });
        });
        executor.shutdown();
    }

    /**
     * Rebuilds unitlist and unitArray from the rows' selected flags. This is the only place they
     * are derived, so every selection change calls it. Submit is enabled only when at least one
     * unit is selected. The all-units state is checked only when all are, e.g. 3 of 3. With none
     * selected, that state is unchecked.
     */
    public void EnableButton()
    {
        unitlist = new ArrayList<>();
        unitArray = new JSONArray();
        int selectedCount = 0;
        for (int i=0; i<unitList.size();i++)
        {
            if(unitList.get(i).isSelected())
            {
                // Both collections get the ids in row order: unitlist goes back as a string list
                // and unitArray as JSON.
                unitArray.put(unitList.get(i).getUnitId());
                unitlist.add(unitList.get(i).getUnitId());
                selectedCount=selectedCount+1;
            }
        }

        if(selectedCount>0){
            submit.setEnabled(true);
            submit.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_selected_button));
            if(selectedCount==unitList.size()){
                allcheckbox_checked = true;
            } else {
                allcheckbox_checked = false;
            }
            allunits_checkbox.setChecked(allcheckbox_checked);
        }
        else{
            submit.setEnabled(false);
            submit.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_unselected_button));
            allcheckbox_checked = false;
            allunits_checkbox.setChecked(false);
        }

    }

    /**
     * Marks only the first block selected, matching reset's choice of block 0. The adapter check
     * covers a call before setAdapters.
     */
    public void resetBlocks()
    {
        for (int i=0; i<blockList.size(); i++){
            if(i==0)
            {
                blockList.get(i).setSelected(true);
            }
            else
            {
                blockList.get(i).setSelected(false);
            }
        }
        if(blockAdapter!=null)
        {
            blockAdapter.notifyDataSetChanged();
        }
    }
}
