/*
 * Shows one order's details screen from lists passed in an Intent bundle under "bundleData".
 * onCreate pulls the serialized order, form, bill, bill-amount and payment lists. For each
 * non-empty list it sets a header and wires a vertical RecyclerView to one of the inner adapters,
 * and empty lists hide their views. Only the first element of each outer list is read, and each
 * bill section row nests a second RecyclerView. Theme colours are applied over the whole layout
 * last, and each adapter recolours its own rows as they are inflated.
 */
package com.cymevo.orders;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and passed to the adapters and layout managers as their
     * Context.
     */
    Activity context;
    ArrayList<ServiceFormFieldModel> formDetailsList;
    FormDetailsAdapter formDetailsAdapter;
    ArrayList<MyOrdersModel> myOrdersList;
    ArrayList<PaymentDetailsModel> paymentDetailsList;
    ArrayList<BillDetailsModel> billDetailsList;
    /**
     * Filled only when the bundle has a "BillAmountDetailsList" key; otherwise it stays null and
     * is not read.
     */
    ArrayList<BillDetailsModel> billAmountDetailsList;
    RecyclerView form_details_list;
    RecyclerView payment_details_list;
    TextView booking_id;
    TextView bill_header;
    TextView payment_header;
    TextView bill_amount_header;
    RecyclerView bill_section_details_list;
    RecyclerView bill_details_list;
    PaymentAdapter paymentAdapter;
    /**
     * Reused for both bill lists, so after onCreate it refers to the bill-amount adapter when that
     * list is non-empty.
     */
    BillDetailsAdapter billDetailsAdapter;
    /**
     * Title used when no form list is passed; the empty default is replaced by the bundle's
     * "invoiceHeader" string.
     */
    String invoiceHeader="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);

        context = OrderDetails.this;

        Toolbar hotelsDetailsToolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(hotelsDetailsToolbar);
        // Depends on the toolbar set above as the action bar; the up arrow it shows is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults only: myOrdersList, paymentDetailsList and billDetailsList are replaced
        // unconditionally below, and formDetailsList only when the bundle carries a form list.
        formDetailsList = new ArrayList<>();
        myOrdersList = new ArrayList<>();
        paymentDetailsList = new ArrayList<>();
        billDetailsList = new ArrayList<>();

        booking_id = findViewById(R.id.booking_id);
        RelativeLayout booking_view = findViewById(R.id.booking_view);
        bill_header = findViewById(R.id.bill_header);
        payment_header = findViewById(R.id.payment_header);
        bill_amount_header = findViewById(R.id.bill_amount_header);

        // The extras must include a "bundleData" bundle with OrderDetailsList, PaymentDetailsList
        // and BillDetailsList; a missing bundle or list throws when it is first used below.
        Bundle bundle = getIntent().getBundleExtra("bundleData");
        myOrdersList = (ArrayList<MyOrdersModel>) bundle.getSerializable("OrderDetailsList");
        paymentDetailsList = (ArrayList<PaymentDetailsModel>) bundle.getSerializable("PaymentDetailsList");
        billDetailsList = (ArrayList<BillDetailsModel>) bundle.getSerializable("BillDetailsList");

        form_details_list = findViewById(R.id.form_details_list);
        // Reads the order number from the first order only; an empty OrderDetailsList throws
        // IndexOutOfBoundsException here.
        booking_id.setText(getString(R.string.order_no) + " " + myOrdersList.get(0).getOrder_no());

        // The presence of a form list chooses the title. With one, the order title is shown and
        // the form rows are listed. Without one, the invoiceHeader string becomes the title and
        // the form list is hidden.
        if (bundle.containsKey("FormDetailsList")) {
            getSupportActionBar().setTitle(myOrdersList.get(0).getOrder_title());
            formDetailsList = (ArrayList<ServiceFormFieldModel>) bundle.getSerializable("FormDetailsList");
            if (formDetailsList.size() > 0) {
                form_details_list.setVisibility(View.VISIBLE);
                // Turns off the list's own nested scrolling so scroll gestures pass to its parent;
                // the same is done for every list on this screen.
                form_details_list.setNestedScrollingEnabled(false);
                formDetailsAdapter = new FormDetailsAdapter(context, formDetailsList);
                // Each list gets its own LinearLayoutManager, since a layout manager can be
                // attached to only one RecyclerView at a time.
                LinearLayoutManager addonLayoutManager = new LinearLayoutManager(context);
                addonLayoutManager.setOrientation(RecyclerView.VERTICAL);
                form_details_list.setLayoutManager(addonLayoutManager);
                form_details_list.setAdapter(formDetailsAdapter);
            } else {
                form_details_list.setVisibility(View.GONE);
            }
        } else {
            invoiceHeader=bundle.getString("invoiceHeader");
            getSupportActionBar().setTitle(invoiceHeader);
            form_details_list.setVisibility(View.GONE);
        }


        bill_details_list = findViewById(R.id.bill_details_list);
        // Only the first bill section is shown: its label becomes bill_header and its
        // SectionDetails feed the adapter. For example, with two sections only the first section's
        // label and rows appear.
        if (billDetailsList.size() > 0) {
            bill_details_list.setVisibility(View.VISIBLE);
            bill_header.setVisibility(View.VISIBLE);
            bill_header.setText(billDetailsList.get(0).getSection_label());
            bill_details_list.setNestedScrollingEnabled(false);
            billDetailsAdapter = new BillDetailsAdapter(context, billDetailsList.get(0).getSectionDetails());
            LinearLayoutManager addonLayoutManager = new LinearLayoutManager(context);
            addonLayoutManager.setOrientation(RecyclerView.VERTICAL);
            bill_details_list.setLayoutManager(addonLayoutManager);
            bill_details_list.setAdapter(billDetailsAdapter);
        } else {
            bill_details_list.setVisibility(View.GONE);
            bill_header.setVisibility(View.GONE);
        }

        bill_section_details_list = findViewById(R.id.bill_section_details_list);
        // Without the key, this block is skipped and bill_amount_header and
        // bill_section_details_list keep the visibility set in the layout.
        if (bundle.containsKey("BillAmountDetailsList")) {
            billAmountDetailsList = (ArrayList<BillDetailsModel>) bundle.getSerializable("BillAmountDetailsList");
            if (billAmountDetailsList.size() > 0) {
                // An empty label hides the header but the list is still shown; a null label would
                // throw here, since equalsIgnoreCase is called on it.
                if (!billAmountDetailsList.get(0).getSection_label().equalsIgnoreCase("")) {
                    bill_amount_header.setText(billAmountDetailsList.get(0).getSection_label());
                    bill_amount_header.setVisibility(View.VISIBLE);
                } else {
                    bill_amount_header.setVisibility(View.GONE);
                }
                bill_section_details_list.setVisibility(View.VISIBLE);
                bill_section_details_list.setNestedScrollingEnabled(false);
                billDetailsAdapter = new BillDetailsAdapter(context, billAmountDetailsList.get(0).getSectionDetails());
                LinearLayoutManager addonLayoutManager = new LinearLayoutManager(context);
                addonLayoutManager.setOrientation(RecyclerView.VERTICAL);
                bill_section_details_list.setLayoutManager(addonLayoutManager);
                bill_section_details_list.setAdapter(billDetailsAdapter);
            } else {
                bill_section_details_list.setVisibility(View.GONE);
            }
        }

        payment_details_list = findViewById(R.id.payment_details_list);
        // Only the first payment section is used; payment_header gets its label, but its
        // visibility is not changed in either branch.
        if (paymentDetailsList.size() > 0) {
            payment_header.setText(paymentDetailsList.get(0).getSection_label());
            payment_details_list.setVisibility(View.VISIBLE);
            payment_details_list.setNestedScrollingEnabled(false);
            paymentAdapter = new PaymentAdapter(context, paymentDetailsList.get(0).getPaymentSectionDetails());
            LinearLayoutManager addonLayoutManager = new LinearLayoutManager(context);
            addonLayoutManager.setOrientation(RecyclerView.VERTICAL);
            payment_details_list.setLayoutManager(addonLayoutManager);
            payment_details_list.setAdapter(paymentAdapter);
        } else {
            payment_details_list.setVisibility(View.GONE);
        }

        // Runs last so the theme colours reach every view configured above; rows inflated later
        // are recoloured by each adapter.
        ViewGroup viewGroup = findViewById(R.id.coordinator);
        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        multiThemeController.ChangeColor(viewGroup);
        multiThemeController.setStatusBarColour(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen; other menu items return false so they are not
        // marked as handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // finish follows the default back handling, which itself finishes the activity.
        super.onBackPressed();
        finish();
    }

    /**
     * Lists form fields as rows of icon, optional title and value, with the title and value
     * rendered from HTML.
     */
    class FormDetailsAdapter extends RecyclerView.Adapter<FormDetailsAdapter.MyViewHolder> {

        Context context;
        List<ServiceFormFieldModel> ordersModelList;


        public FormDetailsAdapter(Context context, List<ServiceFormFieldModel> ordersModelList) {
            this.context = context;
            this.ordersModelList = ordersModelList;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each inflated row is recoloured by the theme, since it is not yet part of the
            // activity's view tree when onCreate applied the colours. The row's id is set to its
            // view type, which is 0 for every row here because getItemViewType is not overridden.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_row, null);
            ViewGroup viewGroup = view.findViewById(R.id.coordinator);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            view.setId(viewType);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
                // An empty label hides the title; because views are recycled, the else branch must
                // make it visible again for rows that have a label.
                if (ordersModelList.get(position).getField_label().equals("")) {
                    holder.details_title.setVisibility(View.GONE);
                }else{
                    holder.details_title.setText(Html.fromHtml(ordersModelList.get(position).getField_label()));
                    holder.details_title.setVisibility(View.VISIBLE);
            }
            holder.order_details_txt.setText(Html.fromHtml(ordersModelList.get(position).getField_value()));
            // Glide loads the field's icon asynchronously into the row's ImageView, tied to this
            // adapter's context.
            Glide.with(context).load(ordersModelList.get(position).getField_icon())
                    .into(holder.details_icon);
        }

        @Override
        public int getItemCount() {
            return ordersModelList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView details_title, order_details_txt;
            ImageView details_icon;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                details_icon = itemView.findViewById(R.id.details_icon);
                details_title = itemView.findViewById(R.id.details_title);
                order_details_txt = itemView.findViewById(R.id.order_details_txt);
            }
        }
    }

    /**
     * Shows each SectionDetails row as an optional sub-section label with a divider, above a
     * nested list of its sub-section rows.
     */
    private class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.MyViewHolder> {
        Context context;
        List<SectionDetails> sectionDetails;

        public BillDetailsAdapter(Context context, ArrayList<SectionDetails> sectionDetails) {
            this.context = context;
            this.sectionDetails = sectionDetails;
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_section_detaiols_row, null);
            ViewGroup viewGroup = view.findViewById(R.id.coordinator);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            view.setId(viewType);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // An empty sub-section label hides both the label and its divider line; a non-empty
            // one sets the text and shows both again for recycled rows.
            if (sectionDetails.get(position).getSub_section_label().equalsIgnoreCase("")) {
                holder.label_name.setVisibility(View.GONE);
                holder.line_view.setVisibility(View.GONE);
            } else {
                holder.label_name.setText(sectionDetails.get(position).getSub_section_label());
                holder.label_name.setVisibility(View.VISIBLE);
                holder.line_view.setVisibility(View.VISIBLE);
            }
            holder.section_list.setNestedScrollingEnabled(false);
            // A new SectionAdapter and layout manager are built on every bind, so a recycled row
            // shows the sub-sections of its current position rather than those of the row it last
            // held.
            SectionAdapter sectionAdapter = new SectionAdapter(context, sectionDetails.get(position).getSubSectionDetails());
            LinearLayoutManager addonLayoutManager = new LinearLayoutManager(context);
            addonLayoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.section_list.setLayoutManager(addonLayoutManager);
            holder.section_list.setAdapter(sectionAdapter);
            // Asks the nested list to redraw from the adapter just attached.
            sectionAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return sectionDetails.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView label_name;
            RecyclerView section_list;
            View line_view;

            public MyViewHolder(View view) {
                super(view);

                label_name = view.findViewById(R.id.label_name);
                section_list = view.findViewById(R.id.section_list);
                line_view = view.findViewById(R.id.line_view);
            }
        }
    }

    /**
     * Renders SubSectionDetails as label/value rows using bill_details_row, the same layout
     * PaymentAdapter uses.
     */
    private class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.MyViewHolder> {
        ArrayList<SubSectionDetails> subSectionDetails;

        public SectionAdapter(Context context, ArrayList<SubSectionDetails> subSectionDetails) {
            this.subSectionDetails = subSectionDetails;
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_details_row, null);
            ViewGroup viewGroup = view.findViewById(R.id.coordinator);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            view.setId(viewType);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The label is set as plain text, while the value and the additional info are rendered
            // from HTML.
            holder.label_name.setText(subSectionDetails.get(position).getField_label());
            holder.label_value.setText(Html.fromHtml(subSectionDetails.get(position).getField_value()));
            // Additional info is shown only when non-empty, and it is made visible again
            // explicitly because the row may be recycled from one where it was hidden.
            if (subSectionDetails.get(position).getAdditional_info().equalsIgnoreCase("")) {
                holder.label_name_additional_info.setVisibility(View.GONE);
            } else {
                holder.label_name_additional_info.setText(Html.fromHtml(subSectionDetails.get(position).getAdditional_info()));
                holder.label_name_additional_info.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return subSectionDetails.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView label_name, label_value, label_name_additional_info;


            public MyViewHolder(View view) {
                super(view);

                View left_view = view.findViewById(R.id.left_view);
                label_name = view.findViewById(R.id.label_name);
                label_value = view.findViewById(R.id.label_value);
                label_name_additional_info = view.findViewById(R.id.label_name_additional_info);
            }
        }
    }

    /**
     * Shows PaymentSectionDetails as label/value rows in bill_details_row, with both texts
     * rendered from HTML and no optional line.
     */
    private class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

        List<PaymentSectionDetails> paymentDetailsModelList;

        public PaymentAdapter(Context context, ArrayList<PaymentSectionDetails> paymentSectionDetails) {
            this.paymentDetailsModelList = paymentSectionDetails;
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_details_row, null);
            ViewGroup viewGroup = view.findViewById(R.id.coordinator);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            view.setId(viewType);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.label_name.setText(Html.fromHtml(paymentDetailsModelList.get(position).getField_label()));
            holder.label_value.setText(Html.fromHtml(paymentDetailsModelList.get(position).getField_value()));
        }

        @Override
        public int getItemCount() {
            return paymentDetailsModelList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView label_name, label_value;

            MyViewHolder(View view) {
                super(view);

                label_name = view.findViewById(R.id.label_name);
                label_value = view.findViewById(R.id.label_value);
            }
        }

    }
}
