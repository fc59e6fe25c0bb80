/*
 * Lists meter readings for every unit in one block of a property, for the utility named in the
 * extras, with a drop-down for switching blocks. loadBlocks fills the block maps and list from the
 * community database, builds unit labels, then selects the block at the passed index. Selecting a
 * block, at start or by tapping a drop-down row, collects that block's unit ids into readingIds
 * and starts LoadReadingsTask. The task queries the reading store in the background and uses
 * progress codes to move the results into the shared readings list. Tapping a reading opens the
 * entry screen with request code 1, and an OK result rebuilds all state.
 */
package com.cymevo.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.customviews.widgets.HexLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import flow.gate.action.ActionGate;

public class MeterReadingDetail extends SheetAwareActivity {
    Context context;
    @BindView(R.id.hex_loader)
    HexLoader hex_loader;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.no_unit_text)
    LinearLayout no_unit_text;
    @BindView(R.id.meter_spinner)
    RecyclerView meter_spinner;
    @BindView(R.id.block_selected)
    TextView block_selected;
    @BindView(R.id.block_selected_lbl)
    TextView block_selected_lbl;
    @BindView(R.id.close_btn)
    ImageView close_btn;
    @BindView(R.id.spinner_row)
    RelativeLayout spinner_row;
    @BindView(R.id.spinner_card)
    CardView spinner_card;
    @BindView(R.id.block_spinner)
    RecyclerView block_spinner;


    /**
     * These start empty so the screen has values before a block is selected. blockName and blockId
     * then change with each selection.
     */
    String propertyId = "";
    String blockName = "";
    String blockId = "";
    /**
     * Index into blockItems, taken from the launching intent or a drop-down tap. It is passed back
     * out when the entry screen is opened.
     */
    int selectedBlockIndex = 0;
    MeterReadingAdapter readingAdapter;
    ArrayList<BlockItem> blockItems = new ArrayList<>();
    MeterReadingStore readingStore;
    CommunityDatabase communityDb;
    /**
     * Three lookups built from the database: block name to block id, block id to block name, and
     * unit id to a "block-unit" label.
     */
    TreeMap<String, String> unitIdsByName;
    TreeMap<String, String> unitNamesById;
    TreeMap<String, String> unitLabelsById;
    ArrayList<MeterReading> readings;
    /**
     * Unit ids of the selected block, in cursor order, sent to the reading store as the query
     * keys.
     */
    String[] readingIds;
    String utilityName;
    String description;
    /**
     * readingsLoaded is set once any block yields unit ids. firstLoadDone is set once a task has
     * filled the list; after that, each later load clears the old rows first.
     */
    boolean readingsLoaded = false;
    boolean firstLoadDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_meter_detail);
        context = this;
        ButterKnife.bind(this);
        // getExtras() is read without a null check, so the screen must be launched with extras.
        // The block index is an int even though its key is "block_name".
        propertyId = getIntent().getExtras().getString("p_id");
        selectedBlockIndex = getIntent().getExtras().getInt("block_name");
        utilityName = getIntent().getExtras().getString("util_name");
        description = getIntent().getExtras().getString("desc");
        readingStore = MeterReadingStore.getInstance(context);
        communityDb = CommunityDatabase.getInstance(context);
        unitIdsByName = new TreeMap<String, String>();
        unitNamesById = new TreeMap<String, String>();
        unitLabelsById = new TreeMap<String, String>();
        readings = new ArrayList<MeterReading>();
        blockItems = new ArrayList<>();
        txt_title.setText(utilityName);
        // loadBlocks must run first, because unit labels look up block names in unitNamesById and
        // only loadBlocks fills that map. The second loadUnitLabels call rebuilds the same labels
        // from the filled map.
        loadBlocks();
        loadUnitLabels();
        // Tapping the selected-block row only reveals the drop-down card; choosing a block hides
        // it again.
        spinner_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_card.setVisibility(View.VISIBLE);
            }
        });
        // Zero enter and exit animations suppress the closing transition.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Reads every block row, taking column 0 as the id and column 1 as the name. Each row goes
     * into both maps and into the drop-down list as an unselected item. Labels are built and a
     * block is selected only when at least one block exists; with no blocks the screen keeps its
     * empty state. Duplicate block names overwrite each other in unitIdsByName but still appear as
     * separate drop-down rows.
     */
    public void loadBlocks() {
        ArrayList<String> bNames = new ArrayList<>();
        Cursor blockRows = communityDb.getBlocks();
        if (blockRows != null) {
            if (blockRows.getCount() > 0) {
                blockRows.moveToFirst();
                while (!blockRows.isAfterLast()) {
                    bNames.add(blockRows.getString(1));
                    unitIdsByName.put(blockRows.getString(1), blockRows.getString(0));
                    unitNamesById.put(blockRows.getString(0), blockRows.getString(1));
                    BlockItem i = new BlockItem(blockRows.getString(0), blockRows.getString(1), Boolean.FALSE);
                    blockItems.add(i);
                    blockRows.moveToNext();
                }
                // Labels are built here, before setUpBlockSpinner starts the reading task that
                // reads unitLabelsById.
                loadUnitLabels();
                setUpBlockSpinner();
            }
        }
        if (blockRows != null) {
            blockRows.close();
        }
    }

    /**
     * Labels every unit as its block name, a dash and its unit number, using column 0 as unit id,
     * column 1 as number and column 2 as block id. For example, block id 7 named Tower B with unit
     * 204 gives "Tower B-204". A block id missing from unitNamesById gives the prefix text null,
     * since Java concatenates a null reference as "null".
     */
    public void loadUnitLabels() {
        Cursor unitRows = communityDb.getUnits();
        if (unitRows != null) {
            if (unitRows.getCount() > 0) {
                unitRows.moveToFirst();
                while (!unitRows.isAfterLast()) {
                    String uBlock = unitRows.getString(2);
                    String uId = unitRows.getString(0);
                    String uNum = unitRows.getString(1);
                    String bName = unitNamesById.get(uBlock);
                    String uName = bName + "-" + uNum;
                    unitLabelsById.put(uId, uName);
                    unitRows.moveToNext();
                }
            }
        }
        unitRows.close();
    }

    /**
     * Attaches the drop-down adapter, then selects the block at selectedBlockIndex exactly as a
     * tap on a drop-down row would. That selection updates the shown name, hides the card,
     * collects the block's unit ids and starts a new LoadReadingsTask.
     */
    private void setUpBlockSpinner() {
        block_spinner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BlockSpinnerAdapter spinnerAdapter = new BlockSpinnerAdapter(blockItems);
        block_spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
        if (blockItems.size() > 0) {
            block_selected_lbl.setVisibility(View.VISIBLE);
            // selectedBlockIndex must lie within blockItems; it is used as given by the intent or
            // by the activity result.
            blockName = blockItems.get(selectedBlockIndex).getName();
            blockId = blockItems.get(selectedBlockIndex).getId();
            block_selected.setTextColor(getResources().getColor(R.color.color_444));
            block_selected.setText(blockName);
            spinner_card.setVisibility(View.GONE);

            // Old readings are dropped before the new block's task runs.
            readings.clear();
            if (readingsLoaded) {
                Arrays.fill(readingIds, "null");
            }
            Cursor unitRows = CommunityDatabase.getInstance(context).getUnitsByBlock(blockId);
            // The id array is sized from the cursor count, so each unit of the block gets one
            // slot, filled in cursor order.
            readingIds = new String[unitRows.getCount()];
            int unitIndex = 0;
            if (unitRows != null) {
                if (unitRows.getCount() > 0) {
                    while (!unitRows.isAfterLast()) {
                        String unitId = unitRows.getString(0);
                        readingIds[unitIndex] = unitId;
                        unitRows.moveToNext();
                        unitIndex++;
                    }
                    readingsLoaded = true;
                }
            }
            // The task runs asynchronously. Closing the cursor right away is fine here because the
            // ids are already copied into readingIds.
            LoadReadingsTask readingsTask = new LoadReadingsTask();
            readingsTask.execute();
            unitRows.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1, the code used when a reading card opens the entry
        // screen, reloads the screen. Every map and list is replaced with a fresh one before
        // loadBlocks refills it, so blocks and labels are not appended to the old contents.
        // description keeps its earlier value, since the result does not carry it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                propertyId = data.getStringExtra("p_id");
                selectedBlockIndex = data.getIntExtra("block_name", 0);
                utilityName = data.getStringExtra("util_name");
                readingStore = MeterReadingStore.getInstance(context);
                communityDb = CommunityDatabase.getInstance(context);
                unitIdsByName = new TreeMap<String, String>();
                unitNamesById = new TreeMap<String, String>();
                unitLabelsById = new TreeMap<String, String>();
                readings = new ArrayList<MeterReading>();
                blockItems = new ArrayList<>();
                txt_title.setText(utilityName);
                loadBlocks();
                loadUnitLabels();
            }
        }
    }

    /**
     * Holds one display row: the unit label, plus the previous and current reading text, with "-"
     * already substituted for blank values by the loading task.
     */
    public class MeterReading {
        String unitName;
        String previousReading;
        String currentReading;

        public String getCurrentReading() {
            return currentReading;
        }

        public String getPreviousReading() {
            return previousReading;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setCurrentReading(String currentfReading) {
            this.currentReading = currentfReading;
        }

        public void setPreviousReading(String previousReading) {
            this.previousReading = previousReading;
        }

        // The unit key is not kept.
        public void setUnitKey(String unitUd) {
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

    }

    /**
     * Loads readings for the current propertyId and readingIds on a background thread into its own
     * list, then signals the UI thread with progress codes. Code "1" clears the list's on-screen
     * rows before a reload. Code "0" copies the loaded rows into readings and attaches a new
     * adapter. Code "2" shows the no-units message when the store returns nothing. Each block
     * selection creates a new instance, so loadedReadings never carries rows from an earlier load.
     */
    protected class LoadReadingsTask extends AsyncTask<String, String, String> {
        private final ArrayList<MeterReading> loadedReadings = new ArrayList<MeterReading>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible until onPostExecute, whichever progress code was sent.
            hex_loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            Cursor readingRows = readingStore.getReadings(propertyId, readingIds);
            if (readingRows != null) {
                if (readingRows.getCount() > 0) {
                    // Code "1" is sent only after the first successful load, so rows from the
                    // previous block are removed before new ones are posted.
                    if (firstLoadDone) {
                        publishProgress("1");
                    }
                    while (!readingRows.isAfterLast()) {
                        // Column 1 is the unit id, and its label comes from unitLabelsById, so an
                        // id with no label gives a null unit name.
                        String blockName = unitLabelsById.get(readingRows.getString(1));
                        String unitid = readingRows.getString(1);
                        // A reading counts as empty when it is SQL NULL, the text "null", or an
                        // empty string, and is then shown as "-". Any other value is kept as
                        // stored, for example "1520".
                        String preReading = ((readingRows.isNull(2)) || (readingRows.getString(2).equals("null")) || (readingRows.getString(2).length() == 0)) ? "-" : readingRows.getString(2);
                        String newReading = ((readingRows.isNull(3)) || (readingRows.getString(3).equals("null")) || (readingRows.getString(3).length() == 0)) ? "-" : readingRows.getString(3);
                        MeterReading reading = new MeterReading();
                        reading.setCurrentReading(newReading);
                        reading.setPreviousReading(preReading);
                        reading.setUnitKey(unitid);
                        reading.setUnitName(blockName);
                        loadedReadings.add(reading);
                        readingRows.moveToNext();
                    }
                    // Set before "0" is published, so the next task knows to clear the old rows
                    // first.
                    firstLoadDone = true;
                    publishProgress("0");
                } else {
                    publishProgress("2");
                }
            } else {
                publishProgress("2");
            }
            readingRows.close();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... refresh) {
            // Codes arrive as the strings "0", "1" or "2" and are parsed back to ints.
            switch (Integer.parseInt(refresh[0])) {
                case 0:
                    // The copy happens on the UI thread, where the adapter reads readings; the
                    // background list itself is never attached to a view.
                    readings.clear();
                    readings.addAll(loadedReadings);
                    no_unit_text.setVisibility(View.GONE);
                    meter_spinner.setVisibility(View.VISIBLE);
                    meter_spinner.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    readingAdapter = new MeterReadingAdapter(readings);
                    meter_spinner.setAdapter(readingAdapter);
                    readingAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    meter_spinner.removeAllViewsInLayout();
                    break;
                case 2:
                    // Shown when the store returned no cursor or no rows for the block.
                    no_unit_text.setVisibility(View.VISIBLE);
                    meter_spinner.setVisibility(View.GONE);
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hex_loader.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes with no transition animation, the same as the close button.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows block names in the drop-down. It keeps the list it was given, so replacing the
     * activity's blockItems needs a new adapter, which setUpBlockSpinner creates.
     */
    public class BlockSpinnerAdapter extends RecyclerView.Adapter<MeterReadingDetail.BlockSpinnerAdapter.BlockHolder> {
        private ArrayList<BlockItem> blockItems;

        public BlockSpinnerAdapter(ArrayList<BlockItem> blockItems) {
            this.blockItems = blockItems;
        }

        @Override
        public BlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_complaint_spinner_row, parent, false);
            return new BlockHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final BlockHolder holder, final int listPosition) {
            holder.categoryView.setText(blockItems.get(listPosition).getName());
            holder.categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats setUpBlockSpinner's selection steps for the tapped row, so the two
                    // must be changed together. listPosition is captured when the row is bound.
                    selectedBlockIndex = listPosition;
                    block_selected_lbl.setVisibility(View.VISIBLE);
                    blockName = blockItems.get(listPosition).getName();
                    blockId = blockItems.get(listPosition).getId();
                    block_selected.setTextColor(getResources().getColor(R.color.color_444));
                    block_selected.setText(blockName);
                    spinner_card.setVisibility(View.GONE);
                    readings.clear();
                    if (readingsLoaded) {
                        Arrays.fill(readingIds, "null");
                    }
                    Cursor unitRows = CommunityDatabase.getInstance(context).getUnitsByBlock(blockId);
                    readingIds = new String[unitRows.getCount()];
                    int unitIndex = 0;
                    if (unitRows != null) {
                        if (unitRows.getCount() > 0) {
                            while (!unitRows.isAfterLast()) {
                                String unitId = unitRows.getString(0);
                                readingIds[unitIndex] = unitId;
                                unitRows.moveToNext();
                                unitIndex++;
                            }
                            readingsLoaded = true;
                        }
                    }
                    LoadReadingsTask readingsTask = new LoadReadingsTask();
                    readingsTask.execute();
                    unitRows.close();
                }
            });
        }

        @Override
        public int getItemCount() {
            return blockItems.size();
        }

        public class BlockHolder extends RecyclerView.ViewHolder {
            public TextView categoryView;

            public BlockHolder(View view) {
                super(view);
              categoryView = (TextView)view.findViewById(R.id.txt_category);
            }
        }
    }

    /**
     * Shows one card per reading with its unit label and previous and current values. Tapping a
     * card opens the entry screen for that unit.
     */
    public class MeterReadingAdapter extends RecyclerView.Adapter<MeterReadingAdapter.ReadingHolder> {
        private ArrayList<MeterReading> readings;

        public MeterReadingAdapter(ArrayList<MeterReading> readings) {
            this.readings = readings;
        }

        @Override
        public ReadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_meter_detail_list, parent, false);
            return new ReadingHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ReadingHolder holder, int listPosition) {
            // The reading is captured per row so the click opens the entry screen with that row's
            // unit label.
            final MeterReading reading = readings.get(listPosition);
            holder.blockNameView.setText(reading.getUnitName());
            holder.previousValueView.setText(reading.getPreviousReading());
            holder.currentValueView.setText(reading.getCurrentReading());
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionGate.getInstance().runAction(MeterReadingDetail.this, () -> {
                        // Uses request code 1, the code onActivityResult reloads on. The extras
                        // pass the property, utility, description, selected block index and unit
                        // label, with coming_from set to "detail".
                        startActivityForResult(
                                new Intent(context, MeterAddReadings.class)
                                        .putExtra("p_id", propertyId)
                                        .putExtra("util_name", utilityName)
                                        .putExtra("desc", description)
                                        .putExtra("block_name", selectedBlockIndex)
                                        .putExtra("unit_name", reading.getUnitName())
                                        .putExtra("coming_from", "detail"),
                                1
                        );

                        overridePendingTransition(0, 0);
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            return readings.size();
        }

        public class ReadingHolder extends RecyclerView.ViewHolder {

            public TextView blockNameView;
            public TextView previousValueView;
            public TextView currentValueView;
            public RelativeLayout cardView;

            public ReadingHolder(View view) {
                super(view);
                blockNameView = (TextView) view.findViewById(R.id.block_name);
                previousValueView = (TextView) view.findViewById(R.id.previous_value);
                currentValueView = (TextView) view.findViewById(R.id.current_value);
                cardView = (RelativeLayout) view.findViewById(R.id.card_reading);
            }
        }
    }
}
