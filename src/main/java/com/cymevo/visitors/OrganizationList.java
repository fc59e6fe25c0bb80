/*
 * Shows a list of organisations passed in through the launching Intent as a four-column logo grid
 * and returns the tapped one to the caller. onCreate applies the theme and reads the serialised
 * "orgList" extra. It attaches an OrganizationAdapter only when that list is present and
 * non-empty; otherwise the grid is left without an adapter. A tap sets RESULT_OK with the entry's
 * name and logo and finishes this activity, while the toolbar's up button finishes it without
 * setting a result here.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.revamp.dashboard.hometab.model.OrganizationModel;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrganizationList extends AppCompatActivity {

    private List<OrganizationModel> orgList;
    private RecyclerView orgListView;
    /**
     * Holds this same activity, so finish calls made on it close this screen.
     */
    private Activity context;
    private Toolbar toolbar;
    OrganizationAdapter organizationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);
        ViewGroup mContainerView = (ViewGroup)findViewById(R.id.org_list_toplayout);
        MultiThemeController.getInstance().ChangeColor(mContainerView);

        context = this;

        toolbar = (Toolbar) findViewById(R.id.org_list_toolbar_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extra must be a serialised List of OrganizationModel; a missing key leaves
            // orgList null.
            orgList = (List<OrganizationModel>) b.getSerializable("orgList");
            Log.v("OrgName", " Bundle not empty");
        }else{
            Log.v("OrgName", "Empty Bundle");
        }

        orgListView = (RecyclerView) findViewById(R.id.other_org_list_view);

        // A null or empty list leaves the RecyclerView with no layout manager or adapter, so the
        // grid shows nothing.
        if (orgList != null && orgList.size()>0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            orgListView.setLayoutManager(gridLayoutManager);

            organizationAdapter = new OrganizationAdapter(orgList, context);
            orgListView.setAdapter(organizationAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            context.finish();
        }
        // Reports every item as handled, not only the home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        context.finish();
    }

    /**
     * A non-static inner class, so its setResult and finish calls act on the enclosing
     * OrganizationList.
     */
    private class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.MyViewHolder> {

        Context context;
        List<OrganizationModel> orgList;

        public OrganizationAdapter(List<OrganizationModel> orgList, Activity context) {
            this.context = context;
            this.orgList = orgList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_org_row_list
                    , parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // Glide loads whatever getOrg_logo returns into the cell's image.
            Glide.with(context).load(orgList.get(position).getOrg_logo()).into(holder.org_image);

            // The position is captured at bind time, so a tap reads the entry that was at that
            // index when the cell was bound.
            holder.org_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("org_name", orgList.get(position).getOrg_name());
                    intent.putExtra("org_logo", orgList.get(position).getOrg_logo());
                    // Only name and logo are returned; unlike the fragments' adapters, no org_type
                    // extra is added.
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });
        }

        @Override
        public int getItemCount() {
            return orgList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView org_image;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                org_image = itemView.findViewById(R.id.org_image);

            }
        }
    }
}
