/*
 * Shows the details of one asset, passed in the launching intent as a JSON string and parsed with
 * Gson into an AssetsDetails model. onCreate binds every view and wires three collapsible cards.
 * When extras are present it fills the header and calls LoadData. LoadData builds three row lists
 * (timeline dates, additional info, value figures) and attaches an inner adapter to each
 * RecyclerView. The adapters are inner classes that read those activity lists directly, so each
 * list is filled before its adapter is set. Date fields arrive as dd/MM/yyyy strings or the
 * literal "N/A", and every date helper call is guarded against "N/A".
 */
package com.cymevo.qrCode;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.CircleProgressBar;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACHelper;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class AssetDetailsActivity extends AppCompatActivity {
    TextView tv_progress_label,
            tv_in_use,
            txt_asset_id,
            tv_asset_group,
            tv_brand,
            tv_model,
            tv_asset_name,
            tv_expiry_days;

    CircleProgressBar progress_expiry;

    RecyclerView rv_asset_time_line,
            rv_asset_addl_info,
            rv_asset_value;

    TextView txt_in_use;

    ImageView toggle_asset_time_line,
            toggle_asset_value_info,
            toggle_asset_info;

    CardView asset_time_line_card,
            asset_addl_info_card,
            asset_value_info_card;

    /**
     * view_warranty_expiry is the warranty banner; LoadData hides it unless the warranty ends
     * within the next 29 days.
     */
    View asset_time_line_divider,
            asset_info_divider,
            asset_value_divider,
            view_warranty_expiry;

    TextView tv_asset_time_line_info,
            tv_asset_info,
            tv_asset_value_info;

    /**
     * Receives the share of expected life already used, as a whole percentage clamped to 0..100 by
     * LoadData.
     */
    ProgressBar lifespan_progress_bar;

    TextView tv_life_span;

    Context context;
    /**
     * Replaced by the intent extras in onCreate; Bundle.getString returns null for a missing key,
     * so these can become null despite the empty defaults.
     */
    String gu_id = "", qr_identifier = "",json_data="";
    /**
     * Stays null until the Gson parse in onCreate succeeds; LoadData and the header setters
     * dereference it without a check.
     */
    AssetDetailsModel.AssetsDetails assetDetailsModel;
    /**
     * Row sources for the three adapters. LoadData only appends to them, so a second call would
     * duplicate every row.
     */
    List<TimeLineModel> mTimeLineList = new ArrayList<>();
    List<TimeLineModel> mAssetAddlInfo = new ArrayList<>();
    List<TimeLineModel> mAssetValueInfo = new ArrayList<>();

    public AssetDetailsActivity() {
        new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_details);

        // setSupportActionBar must run before getSupportActionBar, which would otherwise have no
        // toolbar-backed action bar to return.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Asset Details");
        MultiThemeController.getInstance().setStatusBarColour(this);
        context = this;

        tv_progress_label = findViewById(R.id.tv_progress_label);
        tv_in_use = findViewById(R.id.tv_in_use);
        txt_asset_id = findViewById(R.id.txt_asset_id);
        tv_asset_group = findViewById(R.id.tv_asset_group);
        tv_brand = findViewById(R.id.tv_brand);
        tv_model = findViewById(R.id.tv_model);
        tv_asset_name = findViewById(R.id.tv_asset_name);
        progress_expiry = findViewById(R.id.progress_expiry);
        tv_expiry_days = findViewById(R.id.tv_expiry_days);
        rv_asset_time_line = findViewById(R.id.rv_asset_time_line);
        rv_asset_addl_info = findViewById(R.id.rv_asset_addl_info);
        rv_asset_value = findViewById(R.id.rv_asset_value);
        txt_in_use = findViewById(R.id.txt_in_use);
        toggle_asset_time_line = findViewById(R.id.toggle_asset_time_line);
        toggle_asset_value_info = findViewById(R.id.toggle_asset_value_info);
        toggle_asset_info = findViewById(R.id.toggle_assbet_info);
        asset_time_line_card = findViewById(R.id.asset_time_line_card);
        asset_addl_info_card = findViewById(R.id.asset_info_card);
        asset_value_info_card = findViewById(R.id.asset_value_info_card);
        asset_time_line_divider = findViewById(R.id.asset_time_line_divider);
        asset_info_divider = findViewById(R.id.asset_info_divider);
        asset_value_divider = findViewById(R.id.asset_value_divider);
        view_warranty_expiry = findViewById(R.id.view_warranty_expiry);
        tv_asset_time_line_info = findViewById(R.id.tv_asset_time_line_info);
        tv_asset_info = findViewById(R.id.tv_asset_info);
        tv_asset_value_info = findViewById(R.id.tv_asset_value_info);
        lifespan_progress_bar = findViewById(R.id.lifespan_progress_bar);
        tv_life_span = findViewById(R.id.tv_life_span);
        // Each card toggles between two states. Collapsed shows a one-line hint text in a card
        // clamped to 250 px. Expanded hides the hint, shows the list and divider, and lets the
        // card wrap its content. The current state is read from the hint's visibility, so no
        // separate flag is kept.
        toggle_asset_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_asset_info.getVisibility() == View.VISIBLE) {
                    tv_asset_info.setVisibility(View.GONE);
                    rv_asset_addl_info.setVisibility(View.VISIBLE);
                    asset_info_divider.setVisibility(View.VISIBLE);
                    asset_addl_info_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                } else {
                    asset_info_divider.setVisibility(View.GONE);
                    // The list is hidden with INVISIBLE rather than GONE, so it still takes part
                    // in layout inside the fixed-height card.
                    rv_asset_addl_info.setVisibility(View.INVISIBLE);
                    tv_asset_info.setVisibility(View.VISIBLE);
                    // The height argument of LayoutParams is in raw pixels, so the collapsed
                    // height varies with screen density.
                    asset_addl_info_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250));
                }
            }
        });

        // Same collapse/expand pattern as the additional-info card, applied to the timeline card.
        toggle_asset_time_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_asset_time_line_info.getVisibility() == View.VISIBLE) {
                    tv_asset_time_line_info.setVisibility(View.GONE);
                    asset_time_line_divider.setVisibility(View.VISIBLE);
                    rv_asset_time_line.setVisibility(View.VISIBLE);
                    asset_time_line_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    rv_asset_time_line.setVisibility(View.INVISIBLE);
                    tv_asset_time_line_info.setVisibility(View.VISIBLE);
                    asset_time_line_divider.setVisibility(View.GONE);
                    asset_time_line_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250));
                }
            }
        });

        // Same collapse/expand pattern, applied to the asset value card.
        toggle_asset_value_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_asset_value_info.getVisibility() == View.VISIBLE) {
                    tv_asset_value_info.setVisibility(View.GONE);
                    asset_value_divider.setVisibility(View.VISIBLE);
                    rv_asset_value.setVisibility(View.VISIBLE);
                    asset_value_info_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    rv_asset_value.setVisibility(View.INVISIBLE);
                    asset_value_divider.setVisibility(View.GONE);
                    tv_asset_value_info.setVisibility(View.VISIBLE);
                    asset_value_info_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250));
                }
            }
        });

        // Without extras, the header and lists stay empty and LoadData is not called; only theming
        // below still runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gu_id = bundle.getString("gu_id");
            qr_identifier = bundle.getString("qr_identifier");
            json_data=bundle.getString("json_data");
            // A parse failure is only logged, so the model keeps its previous value, which is null
            // on a fresh activity.
            try {
                Gson gson=new Gson();
                assetDetailsModel=gson.fromJson(json_data,new TypeToken<AssetDetailsModel.AssetsDetails>(){}.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
            tv_asset_name.setText(assetDetailsModel.getAssetName());
            tv_in_use.setText(assetDetailsModel.getStatus());
            // The asset number is shown with a leading "#".
            txt_asset_id.setText("#"+assetDetailsModel.getAssetNumber());
            tv_asset_group.setText(assetDetailsModel.getAssetGroupName());
            tv_brand.setText(assetDetailsModel.getAssetBrand());
            tv_model.setText(assetDetailsModel.getAssetModel());



            LoadData();

        }

        // Theme colours are applied to the whole root after the content is set, whether or not
        // data was loaded.
        ViewGroup viewGroup = findViewById(R.id.root_view);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
    }

    /**
     * Fills the status dot, card titles and hint texts. It then builds the three row lists,
     * computes lifespan usage, and decides whether the warranty banner is shown. It assumes
     * assetDetailsModel is non-null and every field it reads is non-null, with "N/A" marking a
     * missing value.
     */
    private void LoadData() {
        // Status matching ignores case. Inactive or Under Repair gives yellow, Destroyed or
        // Decommissioned gives red, and every other status, including unknown ones, gives green.
        if (assetDetailsModel.getStatus().equalsIgnoreCase("Inactive") || assetDetailsModel.getStatus().equalsIgnoreCase("Under Repair")){
            txt_in_use.setBackground(getResources().getDrawable(R.drawable.circle_yellow));
        }else if(assetDetailsModel.getStatus().equalsIgnoreCase("Destroyed") || assetDetailsModel.getStatus().equalsIgnoreCase("Decommissioned")){
            txt_in_use.setBackground(getResources().getDrawable(R.drawable.circle_red));
        }else{
            txt_in_use.setBackground(getResources().getDrawable(R.drawable.circle_green));
        }
        // These hints are what each card shows while collapsed.
        tv_asset_time_line_info.setText("Next Service Dates, Last Service Date, Date Of Purchase, Warranty Expire date, Life Span of this asset.");
        tv_asset_info.setText("Manufacturer, Additional Info, Physical Location, Supplier Information.");
        tv_asset_value_info.setText("Purchase Cost, Annual Depreciation Rate, Current Asset Value");
        TextView tv_title_asset_time_line = findViewById(R.id.tv_title_asset_time_line);
        TextView tv_title_asset_info = findViewById(R.id.tv_title_asset_info);
        TextView tv_title_asset_value_info = findViewById(R.id.tv_title_asset_value_info);
        TextView tv_title_life_span = findViewById(R.id.tv_title_life_span);
        tv_title_asset_time_line.setText("Asset Timeline");
        tv_title_asset_info.setText("Additional Asset info");
        tv_title_asset_value_info.setText("Asset Value info");
        tv_title_life_span.setText("Expected Life Span (in months)");
        // Difference strings stay empty for "N/A" dates, so the timeline row's second line is
        // blank for them.
        String dop_date_diff="";
        String lsd_date_diff="";
        String nsd_date_diff="";
        String we_date_diff="";

        if (!assetDetailsModel.getDateOfPurchase().equalsIgnoreCase("N/A")) {
            dop_date_diff = new ACHelper().printDifference(assetDetailsModel.getDateOfPurchase());
        }

        if (!assetDetailsModel.getLastServicedOn().equalsIgnoreCase("N/A")) {
            lsd_date_diff = new ACHelper().printDifference(assetDetailsModel.getLastServicedOn());
        }

        if (!assetDetailsModel.getNextServiceDueDate().equalsIgnoreCase("N/A")) {
            nsd_date_diff = new ACHelper().printDifference(assetDetailsModel.getNextServiceDueDate());
        }

        if (!assetDetailsModel.getWarrantyExpiry().equalsIgnoreCase("N/A")) {
            we_date_diff = new ACHelper().printDifference(assetDetailsModel.getWarrantyExpiry());
        }

        // Past-date flags default to false, so an "N/A" date is drawn like a future one in the
        // timeline.
        boolean dop_isPast_date=false;
        boolean lsd_isPast_date=false;
        boolean nsd_isPast_date=false;
        boolean we_isPast_date=false;
        if (!assetDetailsModel.getDateOfPurchase().equalsIgnoreCase("N/A")) {
            dop_isPast_date = isPastDate(assetDetailsModel.getDateOfPurchase());
        }

        if (!assetDetailsModel.getLastServicedOn().equalsIgnoreCase("N/A")) {
            lsd_isPast_date = isPastDate(assetDetailsModel.getLastServicedOn());
        }

        if (!assetDetailsModel.getNextServiceDueDate().equalsIgnoreCase("N/A")) {
            nsd_isPast_date = isPastDate(assetDetailsModel.getNextServiceDueDate());
        }

        if (!assetDetailsModel.getWarrantyExpiry().equalsIgnoreCase("N/A")) {
            we_isPast_date = isPastDate(assetDetailsModel.getWarrantyExpiry());
        }

        // The timeline always has exactly these four rows in this order. parseDate passes "N/A"
        // through unchanged and reformats real dates for display.
        mTimeLineList.add(new TimeLineModel("Date of Purchase", parseDate(assetDetailsModel.getDateOfPurchase()), dop_date_diff,dop_isPast_date));
        mTimeLineList.add(new TimeLineModel("Last Serviced On", parseDate(assetDetailsModel.getLastServicedOn()), lsd_date_diff,lsd_isPast_date));
        mTimeLineList.add(new TimeLineModel("Next Service Date", parseDate(assetDetailsModel.getNextServiceDueDate()), nsd_date_diff,nsd_isPast_date));
        mTimeLineList.add(new TimeLineModel("Warranty Expire", parseDate(assetDetailsModel.getWarrantyExpiry()), we_date_diff,we_isPast_date));
        AssetTimeLineAdapter assetTimeLineAdapter = new AssetTimeLineAdapter();
        rv_asset_time_line.setLayoutManager(new LinearLayoutManager(this));
        rv_asset_time_line.setAdapter(assetTimeLineAdapter);

        // Both values stay 0 when their source is "N/A", which forces the N/A branches below.
        int total_months_span_used=0;
        int total_months_span=0;

        if (!assetDetailsModel.getDateOfPurchase().equalsIgnoreCase("N/A")){
            total_months_span_used= ACHelper.getDiffBetweendates(assetDetailsModel.getDateOfPurchase(),"M");
        }
        if (!assetDetailsModel.getLifeSpan().equalsIgnoreCase("N/A")){
            total_months_span= Integer.valueOf(assetDetailsModel.getLifeSpan());
        }

        int lifespan_percentage;
        // A zero or negative value on either side gives 0%. Otherwise the float division avoids
        // integer truncation: 18 used of 60 months gives 0.3 × 100 = 30, and 72 of 60 gives 120,
        // clamped to 100.
        if(total_months_span_used<=0 || total_months_span<=0){
             lifespan_percentage = 0;
        }else{
             lifespan_percentage = (int) ((total_months_span_used/(float)total_months_span)*100);
            if (lifespan_percentage > 100)lifespan_percentage=100;
        }
        lifespan_progress_bar.setProgress(lifespan_percentage);

        // Same condition as the percentage, so the bar at 0 and the " N/A" label always appear
        // together. Otherwise the label reads like "18/60 Months".
        if(total_months_span_used<=0 || total_months_span<=0){
            tv_life_span.setText(" N/A");
        }else {
            tv_life_span.setText(total_months_span_used + "/" + total_months_span + " Months");
        }
        // Physical Location and Additional Info pass an empty first line, which AssetInfoAdapter
        // hides, so those rows show only title and detail.
        mAssetAddlInfo.add(new TimeLineModel("Physical Location", "", assetDetailsModel.getPhysicalLoc()));
        mAssetAddlInfo.add(new TimeLineModel("Manufacturer Information", assetDetailsModel.getManufacturerName(),assetDetailsModel.getManufacturerInfo()));
        mAssetAddlInfo.add(new TimeLineModel("Supplier Information", assetDetailsModel.getSupplierName(),assetDetailsModel.getSupplierInfo()));
        mAssetAddlInfo.add(new TimeLineModel("Additional Info", "", assetDetailsModel.getAdditionalInfo()));
        AssetInfoAdapter assetInfoAdapter = new AssetInfoAdapter();
        rv_asset_addl_info.setLayoutManager(new LinearLayoutManager(this));
        rv_asset_addl_info.setAdapter(assetInfoAdapter);


        // Cost and value are prefixed with the currency symbol from ACHelper and a space. The
        // depreciation rate is shown as received. The third argument is empty because
        // AssetValueAdapter never reads the second line.
        mAssetValueInfo.add(new TimeLineModel("Purchase Cost", ACHelper.getSymbol(context)+" "+assetDetailsModel.getPurchaseCost(),""));
        mAssetValueInfo.add(new TimeLineModel("Current Asset Value", ACHelper.getSymbol(context)+" "+assetDetailsModel.getAssetValue(),""));
        mAssetValueInfo.add(new TimeLineModel("Annual Depreciation Rate",assetDetailsModel.getAnnualDepreciationRate(),""));
        AssetValueAdapter assetValueAdapter = new AssetValueAdapter();
        rv_asset_value.setLayoutManager(new LinearLayoutManager(this));
        rv_asset_value.setAdapter(assetValueAdapter);

        // The banner is hidden for a missing warranty date.
        if (assetDetailsModel.getWarrantyExpiry().equalsIgnoreCase("N/A")) {
            view_warranty_expiry.setVisibility(View.GONE);
        } else {
            int totalDays = ACHelper.getDiffBetweendates(assetDetailsModel.getWarrantyExpiry(),"D");
            // Only a day count from 1 to 29 shows the banner. For example, 12 sets the progress to
            // 12 and the label to "Warranty Expires in 12 Days". A count of 0, a negative count or
            // 30 and above hides it.
            if (totalDays < 30 && totalDays>0) {

                progress_expiry.setProgress(totalDays);
                tv_progress_label.setText("Warranty Expires in "+totalDays+" Days");
                tv_expiry_days.setText(String.valueOf(totalDays));

            } else {
                view_warranty_expiry.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws mTimeLineList as a vertical timeline, one row per date with a circle marker and a
     * connecting line.
     */
    public class AssetTimeLineAdapter extends RecyclerView.Adapter<AssetTimeLineAdapter.ViewHolder> {

        @Override
        public AssetTimeLineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.asset_timeline_row, parent, false);
            AssetTimeLineAdapter.ViewHolder vh = new AssetTimeLineAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(AssetTimeLineAdapter.ViewHolder holder, int position) {
            // The position is passed along so the row can tell whether it is the last one in the
            // list.
            holder.setData(mTimeLineList.get(position),position);
        }

        @Override
        public int getItemCount() {
            return mTimeLineList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            View container;
            ImageView line_view;
            ImageView circle_view;
            View divider_line;
            public TextView tv_date_info, tv_title_info, tv_age_info;

            public ViewHolder(View v) {
                super(v);
                tv_date_info = v.findViewById(R.id.tv_date_info);
                tv_title_info = v.findViewById(R.id.tv_title_info);
                tv_age_info = v.findViewById(R.id.tv_age_info);
                container = v.findViewById(R.id.root_view);
                line_view = v.findViewById(R.id.line_view);
                circle_view=v.findViewById(R.id.circle_view);
                divider_line=v.findViewById(R.id.divider_line);
            }

            /**
             * Title, formatted date and difference text fill the three labels. The marker style
             * then depends on the row's position and its date flag.
             */
            public void setData(TimeLineModel mTimeLineModel, int pos) {
                tv_title_info.setText(mTimeLineModel.getTitle());
                tv_date_info.setText(mTimeLineModel.getRowOnceDesc());
                tv_age_info.setText(mTimeLineModel.getRowTwoDesc());
                // Every row except the last gets a solid circle and line when its flag is set, and
                // dotted ones otherwise.
                if (pos != mTimeLineList.size()-1) {
                    if (mTimeLineModel.getIsLastDate()){
                        circle_view.setImageResource(R.drawable.circle_primary_color);
                        line_view.setImageResource(R.drawable.solid_vertical_line_orange);
                    }else{
                        circle_view.setImageResource(R.drawable.dotted_orange_circle);
                        line_view.setImageResource(R.drawable.dotted_vertical_line_orange);
                    }

                } else {
                    // The last row hides its connecting line and divider, so the timeline ends at
                    // its final circle.
                    line_view.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                }
                // Rows are inflated after the activity's root theming pass, so each bound row is
                // themed on its own.
                MultiThemeController.getInstance().ChangeColor(container);
            }
        }
    }

    /**
     * Lists mAssetAddlInfo rows as a title, an optional first line and a detail line.
     */
    public class AssetInfoAdapter extends RecyclerView.Adapter<AssetInfoAdapter.ViewHolder> {

        @Override
        public AssetInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.asset_addl_info_row, parent, false);
            AssetInfoAdapter.ViewHolder vh = new AssetInfoAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(AssetInfoAdapter.ViewHolder holder, int position) {
            holder.setData(mAssetAddlInfo.get(position));
        }

        @Override
        public int getItemCount() {
            return mAssetAddlInfo.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            View container;
            public TextView desc_row_1, info_title, desc_row_2;

            public ViewHolder(View v) {
                super(v);
                desc_row_1 = v.findViewById(R.id.desc_row_1);
                info_title = v.findViewById(R.id.info_title);
                desc_row_2 = v.findViewById(R.id.desc_row_2);
                container = v.findViewById(R.id.root_view);
            }

            public void setData(TimeLineModel mTimeLineModel) {
                desc_row_1.setText(mTimeLineModel.getRowOnceDesc());
                info_title.setText(mTimeLineModel.getTitle());
                desc_row_2.setText(mTimeLineModel.getRowTwoDesc());
                // The first line is collapsed when empty and explicitly made visible otherwise, so
                // a recycled row that hid it shows it again for a row that has text.
                if (mTimeLineModel.getRowOnceDesc().length() == 0) {
                    desc_row_1.setVisibility(View.GONE);
                } else {
                    desc_row_1.setVisibility(View.VISIBLE);
                }
                MultiThemeController.getInstance().ChangeColor(container);
            }
        }
    }

    /**
     * Lists mAssetValueInfo rows as a label and a value.
     */
    public class AssetValueAdapter extends RecyclerView.Adapter<AssetValueAdapter.ViewHolder> {

        @Override
        public AssetValueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.asset_value_row, parent, false);
            AssetValueAdapter.ViewHolder vh = new AssetValueAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(AssetValueAdapter.ViewHolder holder, int position) {
            holder.setData(mAssetValueInfo.get(position));
        }

        @Override
        public int getItemCount() {
            return mAssetValueInfo.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            View container;
            public TextView desc_row_1, desc_row_2;

            public ViewHolder(View v) {
                super(v);
                desc_row_1 = v.findViewById(R.id.desc_row_1);
                desc_row_2 = v.findViewById(R.id.desc_row_2);
                container = v.findViewById(R.id.root_view);
            }

            public void setData(TimeLineModel mTimeLineModel) {
                // Here the title fills the first label and the model's first line holds the value
                // text.
                desc_row_1.setText(mTimeLineModel.getTitle());
                desc_row_2.setText(mTimeLineModel.getRowOnceDesc());
                MultiThemeController.getInstance().ChangeColor(container);
            }
        }
    }

    /**
     * The toolbar's up arrow (android.R.id.home) closes this screen; any other item is left
     * unhandled by returning false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Parses the String and converts to String in different format
     *
     * @param date String to be parsed
     */
    String parseDate(String date) {
        // "N/A" is returned as-is so the timeline shows it literally.
        if (date.equalsIgnoreCase("N/A")) {
            return date;
        }
        String parsed = "";

        // Input must be day/month/four-digit year. Output is two-digit day, full month name and
        // four-digit year. The output month name comes from the default locale, because neither
        // format is given one.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy");
            Date parsedDate = inputFormat.parse(date);
            parsed = outputFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Returns true only when the dd/MM/yyyy date falls strictly before today's local date; today
     * itself and later dates give false.
     */
    boolean isPastDate(String date){
        // Starts as the current moment, so an unparseable string is compared as today and yields
        // false.
        Date date2=new Date();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String inputString2= date;
            try {
                date2 = dateFormat.parse(inputString2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Comparing Joda LocalDate values drops the time of day, and both sides use the default
        // time zone.
        LocalDate today=new LocalDate();
        if (today.isAfter(new LocalDate(date2.getTime()))){
            return true;
        }
        return false;
    }
}
