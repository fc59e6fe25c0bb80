/*
 * Shows the meter readings for one billing period, one block at a time. In onStart, blocks and
 * units are loaded from ACSeaMemDataSource into lookup maps and the block spinner is filled. Each
 * block selection collects that block's unit ids into flats and starts a UnitReadingsTask. The
 * task queries ACReadingsDataSource on a worker thread, builds Meter rows labelled "block-unit"
 * through ruDetails, and hands them to MeterReadingAdapter on the UI thread. Tapping a card opens
 * AddReadings with the same period, utility and block position, so the chosen block is kept for
 * the next screen.
 */
package com.cymevo.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.customviews.MultiThemeController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class MeterReadings extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the adapters, data sources and the progress dialog use it.
     */
    private Activity context;
    TextView no_unit_txt;
    Spinner block_list;
    ArrayAdapter<String> dataAdapter;
    MeterReadingAdapter meterReadingAdapter;
    ListView listView;
    ArrayList<Meter> meters;
    /**
     * Becomes true after the first task that found readings; later tasks then publish progress "1"
     * to clear the old list rows before the new ones are shown.
     */
    boolean hasViews = false;
    /**
     * Block name to block id; turns the spinner's selected name into the id that getUnit is
     * queried with.
     */
    TreeMap<String, String> blockDetails;
    /**
     * Block id to block name; getUnitsFromDB reads it to build unit labels, so it must be filled
     * before that method runs.
     */
    TreeMap<String, String> blockDetailsByID;
    /**
     * Unit owner id (column 0 of the units cursor) to a "block-unit" label, used as the display
     * name of each Meter row.
     */
    TreeMap<String, String> ruDetails;
    String blockname, period_id, desc, blockid, util_name;
    /**
     * Unit ids of the selected block, passed to getReadingsByPeriod to limit the readings query;
     * rebuilt on every spinner selection.
     */
    String[] flats;
    ACReadingsDataSource dbHelper;
    ACSeaMemDataSource unitsdbHelper;
    ProgressDialog dialog;
    /**
     * Spinner index of the current block; seeded from the "block_name" int extra and sent back in
     * the same extra when AddReadings is opened.
     */
    int selectedpos = 0;
    /**
     * Set once a block selection has filled flats with unit ids.
     */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meter_readings);
        MultiThemeController.getInstance().setStatusBarColour(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.more_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        context = this;
        // The launching intent must carry these extras; "block_name" holds a spinner position, not
        // a name.
        Bundle b = getIntent().getExtras();
        period_id = b.getString("p_id");
        selectedpos = b.getInt("block_name");
        util_name = b.getString("util_name");
        desc = b.getString("desc");
        dbHelper = ACReadingsDataSource.getInstanceDataSource(context);
        unitsdbHelper = ACSeaMemDataSource.getInstanceDataSource(context);
        blockDetails = new TreeMap<>();
        blockDetailsByID = new TreeMap<>();
        ruDetails = new TreeMap<>();
        meters = new ArrayList<>();
        // Created here, shown by UnitReadingsTask, and dismissed in onPostExecute or onDestroy.
        dialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        block_list = (Spinner) findViewById(R.id.blockname);
        listView = (ListView) findViewById(R.id.mlist);
        no_unit_txt = (TextView) findViewById(R.id.no_unit_txt);
        no_unit_txt.setVisibility(View.GONE);
        getSupportActionBar().setTitle(util_name);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.meter_read_screen);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start picks up readings added in AddReadings. getBlocksFromDB runs
        // first because it fills blockDetailsByID, which getUnitsFromDB needs for its labels.
        getBlocksFromDB();
        getUnitsFromDB();
    }

    /**
     * Reads every block row (column 0 id, column 1 name) into both lookup maps and the spinner
     * list, then builds the unit labels and fills the spinner. With no block rows the spinner is
     * never populated, so no readings task is started.
     */
    public void getBlocksFromDB() {
        ArrayList<String> blocks = new ArrayList<String>();
        Cursor cursor;
        cursor = unitsdbHelper.getBlocks();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                blocks.add(cursor.getString(1));
                blockDetails.put(cursor.getString(1), cursor.getString(0));
                blockDetailsByID.put(cursor.getString(0), cursor.getString(1));
                cursor.moveToNext();
            }
            // Called only after the id-to-name map is complete, so every unit label can resolve
            // its block name.
            getUnitsFromDB();
            populateSpinner(blocks);
        }
        cursor.close();

    }

    /**
     * Maps each unit's owner id (column 0) to "blockName-unitName", taking the block id from
     * column 2. If that id has no entry in blockDetailsByID, string concatenation yields a label
     * such as "null-101". A repeated owner id overwrites the earlier label.
     */
    public void getUnitsFromDB() {
        Cursor cursor;
        String block;
        String owner;
        String unitName;
        String blockName;
        cursor = unitsdbHelper.getUnits();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                block = cursor.getString(2);
                owner = cursor.getString(0);
                unitName = cursor.getString(1);
                blockName = blockDetailsByID.get(block);
                ruDetails.put(owner, blockName + "-" + unitName);
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled; it closes the screen the same way back does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;

    }


    /**
     * Binds the block names to the spinner and restores the saved position. Android normally
     * reports the initial selection to the listener, and that call triggers the first readings
     * load.
     */
    public void populateSpinner(final ArrayList<String> blocks) {

        dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, blocks);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        block_list.setAdapter(dataAdapter);
        block_list.setSelection(selectedpos);

        block_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Clearing meters before the task runs keeps rows from the previously selected
                // block out of the new list.
                selectedpos = position;
                blockname = (String) block_list.getSelectedItem();
                listView.removeAllViewsInLayout();
                meters.clear();
                if (flag)
                    Arrays.fill(flats, "null");
                // The selected name is mapped back to its id because units are looked up by block
                // id.
                blockid = blockDetails.get(blockname);
                ACSeaMemDataSource sea = ACSeaMemDataSource.getInstanceDataSource(context);
                Cursor cursor = sea.getUnit(blockid);
                // One slot per unit row; each slot gets the unit id from column 0 of its row.
                flats = new String[cursor.getCount()];
                if (cursor == null || cursor.getCount() <= 0) {

                } else {
                    int k = 0;

                    while (!cursor.isAfterLast()) {
                        flats[k] = cursor.getString(0);
                        cursor.moveToNext();
                        k++;
                    }
                    flag = true;
                }
                // The task is started whether or not any units were found for the block.
                new UnitReadingsTask().execute();

                cursor.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * One list row: the unit label plus the previous and current readings as display strings, with
     * "-" when a reading is absent.
     */
    public class Meter {
        String ru_id;
        String prev;
        String curr;
        String unit;

        public String getCurr() {
            return curr;
        }

        public String getPrev() {
            return prev;
        }

        public String getUnit() {
            return unit;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setPrev(String prev) {
            this.prev = prev;
        }

        public void setRu_id(String ru_id) {
            this.ru_id = ru_id;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Serves the shared meters list to the ListView by reference, so rows added to meters appear
     * on the next redraw.
     */
    public class MeterReadingAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<Meter> mNoticesList;

        public MeterReadingAdapter(Activity context,
                                   List<Meter> noticesList) {
            super();
            this.mNoticesList = noticesList;
        }


        @Override
        public int getCount() {
            return mNoticesList.size();
        }

        @Override
        public Object getItem(int pos) {
            return mNoticesList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {

            // The inflater is fetched once and reused. Recycled views skip inflation, but their
            // text, theme colours and click listener are reset for the new position on every call.
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                view = inflater.inflate(R.layout.meter_readin_card, parent, false);
            }
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.mlayout);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            TextView r_Name = (TextView) view.findViewById(R.id.m_unit);
            TextView sub = (TextView) view.findViewById(R.id.p_reading);
            TextView total = (TextView) view.findViewById(R.id.c_reading);

            final Meter m = mNoticesList.get(pos);
            r_Name.setText(m.getUnit());
            sub.setText(m.getPrev());
            total.setText(m.getCurr());

            CardView mPaymentCard = (CardView) view.findViewById(R.id.mcard_click);
            mPaymentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carries the extras this screen was started with plus the unit label, so
                    // AddReadings receives the period, utility, description, block position and
                    // unit.
                    Intent intent = new Intent(context, AddReadings.class);
                    intent.putExtra("p_id", period_id);
                    intent.putExtra("util_name", util_name);
                    intent.putExtra("desc", desc);
                    intent.putExtra("block_name", selectedpos);
                    intent.putExtra("unit_name", m.getUnit());
                    startActivity(intent);
                }
            });


            return view;
        }

    }

    /**
     * Loads readings for the current period and flats off the UI thread and reports results
     * through publishProgress, because views may only be changed on the UI thread.
     */
    protected class UnitReadingsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setTitle("");
            // Shown on the UI thread before the query starts, with a blank title.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor cursor;
            cursor = dbHelper.getReadingsByPeriod(period_id, flats);

            // progress codes: "0" show readings, "1" clear old views, "2" no readings
            if (cursor == null || cursor.getCount() <= 0) {

                publishProgress("2");
            } else {
                if (hasViews) {
                    publishProgress("1");
                }
                while (!cursor.isAfterLast()) {
                    // Column 1 is the unit id, which is the key into ruDetails for the row's
                    // label.
                    String u_id = cursor.getString(1);
                    String Block = ruDetails.get(u_id);
                    String prev;
                    String curr;
                    // A reading that is SQL NULL, the text "null" or empty is shown as "-"; for
                    // example, a row whose column 3 holds "" shows "-" as its current reading.
                    if (cursor.isNull(2) || cursor.getString(2).equals("null") || cursor.getString(2).length() == 0) {
                        prev = "-";
                    } else {
                        prev = cursor.getString(2);
                    }
                    if (cursor.isNull(3) || cursor.getString(3).equals("null") || cursor.getString(3).length() == 0) {
                        curr = "-";
                    } else {
                        curr = cursor.getString(3);
                    }
                    u_id = cursor.getString(1);
                    Meter meter = new Meter();
                    meter.setCurr(curr);
                    meter.setPrev(prev);
                    meter.setRu_id(u_id);
                    meter.setUnit(Block);
                    meters.add(meter);
                    cursor.moveToNext();
                }
                // Recorded so the next task run knows there are old rows to clear first.
                hasViews = true;
                publishProgress("0");
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... params) {

            // The code is parsed from the string published in doInBackground; an unknown code
            // changes nothing.
            switch (Integer.parseInt(params[0])) {
                case 0:
                    no_unit_txt.setVisibility(View.GONE);
                    // A fresh adapter over the shared meters list is set each time, so the
                    // ListView redraws from the new rows.
                    meterReadingAdapter = new MeterReadingAdapter(context, meters);
                    listView.setAdapter(meterReadingAdapter);
                    break;
                case 2:
                    no_unit_txt.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    listView.removeAllViewsInLayout();
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Skipped while the activity is finishing; onDestroy dismisses the dialog in that
            // case.
            if (dialog != null && dialog.isShowing() && !isFinishing())

                dialog.dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
        super.onDestroy();
    }
}
