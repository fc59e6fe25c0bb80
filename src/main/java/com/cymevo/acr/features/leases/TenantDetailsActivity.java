/*
 * Shows the tenants passed in the intent under "tenant_info" as a list, with a singular or plural
 * count label. It also reads the unit id, unit name and can_ten_add_mem flag from the extras. The
 * add-member button forwards those values to AddMemberActivity. Each row shows name, mobile and
 * email, a call button only for numbers of at least 10 characters, and a profile image only when
 * its path is non-empty.
 */
package com.cymevo.acr.features.leases;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.lease.model.TenantModel;
import com.cymevo.util.ImageLoader;

import flow.gate.action.ActionGate;

import java.util.ArrayList;

public class TenantDetailsActivity extends SheetAwareActivity implements ActivityCallback {

    RecyclerView tenantsRecycler;
    TextView numberOfTenants;
    TextView addMemberButton;
    TenantAdapter adapter;
    /**
     * Starts empty. It is replaced by the list from the extras when one is present.
     */
    ArrayList<TenantModel> tenants = new ArrayList<>();
    String ruName = "";
    String ruId = "";
    Context context;
    Bundle extras ;
    int canAddMembers = 0;

    /**
     * The adapter is created only when the extras carry a tenant list. Without one, the recycler
     * has no adapter. The other three extras are read independently and keep their defaults when
     * missing.
     */
    private void initViews() {
        tenantsRecycler = findViewById(R.id.tenants_recyclerview);
        numberOfTenants = findViewById(R.id.number_of_tenants);
        addMemberButton = findViewById(R.id.add_member_btn);
        extras = getIntent().getExtras();
        if (extras != null&&extras.getParcelableArrayList("tenant_info")!=null) {
            tenants = extras.getParcelableArrayList("tenant_info");

            if (tenants != null) {
                // Examples: 2 tenants gives "2 Tenants", while 1 gives "1 Tenant" and 0 gives "0
                // Tenant".
                if (tenants.size() > 1) {
                    numberOfTenants.setText(tenants.size() + " Tenants");
                } else {
                    numberOfTenants.setText(tenants.size() + " Tenant");
                }
            }

            setupRecyclerView();
        }
        if (extras != null) {
            if (extras.containsKey("ru_id"))
                ruId = extras.getString("ru_id");
        }
        if (getIntent() != null && extras != null) {
            if (extras.containsKey("ru_name")) {
                ruName = extras.getString("ru_name");
            }
        }
        if (getIntent() != null && extras != null) {
            if (extras.containsKey("can_ten_add_mem")) {
                canAddMembers = extras.getInt("can_ten_add_mem");
            }
        }

    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tenantsRecycler.setLayoutManager(layoutManager);
        // The adapter holds the same list instance as the activity, not a copy. It also needs
        // context to be set already, which onCreate does before initViews.
        adapter = new TenantAdapter(context, tenants);
        tenantsRecycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_tenant_details);
        // Must come before initViews, because setupRecyclerView passes this field to the adapter,
        // whose call button starts activities through it.
        this.context = this;
        initViews();
        findViewById(R.id.closeBtn).setOnClickListener(view -> finish());
        // Sends fixed markers for the navigation and coming_from extras, along with the unit
        // values read in initViews.
        addMemberButton.setOnClickListener(view -> ActionGate.getInstance().perform(this, ()->{
                    Intent i = new Intent(context, AddMemberActivity.class);
                    i.putExtra("navigation", "on rent");
                    i.putExtra("ru_name", ruName);
                    i.putExtra("ru_id", ruId);
                    i.putExtra("call_back", "0");
                    i.putExtra("can_ten_add_mem", canAddMembers);
                    i.putExtra("coming_from", "My leases");
                    startActivity(i);
                    overridePendingTransition(0,0);
        }));
    }

    public class TenantAdapter extends RecyclerView.Adapter<TenantAdapter.TenantViewHolder> {
        Context context;
        public ArrayList<TenantModel> tenants;

        TenantAdapter(Context context, ArrayList<TenantModel> rentals) {
            tenants = rentals;
            this.context = context;
        }

        class TenantViewHolder extends RecyclerView.ViewHolder {
            TextView mobileText;
            TextView tenantNameText;
            RelativeLayout callButton;
            TextView emailText;
            ImageView profileImage;


            TenantViewHolder(View itemView) {
                super(itemView);

                mobileText = itemView.findViewById(R.id.txt_mobile);
                tenantNameText = itemView.findViewById(R.id.txt_tenant_name);
                callButton = itemView.findViewById(R.id.btn_call);
                emailText = itemView.findViewById(R.id.email_id);
                profileImage = itemView.findViewById(R.id.profile_image);


            }

        }


        @Override
        public void onBindViewHolder(TenantViewHolder holder, int position) {
            holder.tenantNameText.setText(tenants.get(position).getName());

            holder.mobileText.setText(tenants.get(position).getMobile());

            // Both branches set visibility because row views are reused. Example: "9876543210" has
            // 10 characters and shows the button, while "12345" hides it.
            if ((tenants.get(position).getMobile().length() >= 10)) {
                holder.callButton.setVisibility(View.VISIBLE);
            } else {
                holder.callButton.setVisibility(View.GONE);
            }
            holder.emailText.setText(tenants.get(position).getEmail());

            holder.callButton.setOnClickListener(view -> {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", tenants.get(position).getMobile(), null));
                // NEW_TASK is set because the start goes through the stored context, not directly
                // through the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });

            // As with the call button, visibility is set in both branches so a reused row does not
            // keep the previous tenant's image state.
            if (tenants.get(position).getProfileImage().length() > 0) {
                ImageLoader.loadImage(holder.profileImage, tenants.get(position).getProfileImage());
                holder.profileImage.setVisibility(View.VISIBLE);
            } else {
                holder.profileImage.setVisibility(View.GONE);
            }

        }

        @Override
        public TenantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false applies the parent's layout params and leaves
            // attaching the row to RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_tenant_details_list_row, parent, false);
            return new TenantViewHolder(itemView);
        }


        @Override
        public int getItemCount() {
            return tenants.size();
        }
    }
}
