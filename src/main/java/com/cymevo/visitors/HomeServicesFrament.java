/*
 * Loads the organisations listed under "other" from the server and shows their logos in a
 * four-column grid; a tap returns one to the host SelectOrg tagged as home_services. onAttach
 * keeps the host context, and onCreateView creates a fresh list and starts GetVisitorOrgType. That
 * task's background step fills the list and publishes "0", so its UI step attaches an
 * OrganizationAdapter. When the task ends, whatever the outcome, it hides the progress bar and
 * makes the host's not_find_org_label visible.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.revamp.dashboard.hometab.model.OrganizationModel;
import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServicesFrament extends Fragment {


    public HomeServicesFrament() {}

    RecyclerView org_list_view;
    ProgressBar progress;
    /**
     * Rebuilt for each created view; the adapter holds this same reference, so it shows what the
     * task adds.
     */
    public List<OrganizationModel> othersOrgList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later use by the task and the adapter, both of which cast it to SelectOrg.
        this.context = context;
    }

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_services_frament, container, false);

        org_list_view = view.findViewById(R.id.other_org_list_view);
        othersOrgList = new ArrayList<OrganizationModel>();
        progress = (ProgressBar)view.findViewById(R.id.progress);

        // Each view creation issues one request; the progress bar stays until one of the task's UI
        // callbacks hides it.
        new GetVisitorOrgType().execute();

        return view;
    }

    private class GetVisitorOrgType extends AsyncTask<String,String,String> {

        AppResponseBean response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection conn = new ServerConnection("m_get_visitor_orgs_by_type_url");

                response = conn.getResponse(context);

                // Other statuses publish nothing, so the grid is never set up and only
                // onPostExecute runs.
                if (response.getStatusCode() == 200) {

                    // JSON response data parsing
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    jsonObject =  jsonObject.getJSONObject("visitor_orgs");
                    // Only the "other" array of visitor_orgs is read here.
                    JSONArray json_arr = jsonObject.getJSONArray("other");

                    if(json_arr.length()>0){
                        for(int i=0; i<json_arr.length(); i++){
                            // Every element must carry all five string keys; otherwise
                            // JSONException stops parsing, keeps the entries added so far and
                            // skips publishProgress.
                            othersOrgList.add(new OrganizationModel
                                    (json_arr.getJSONObject(i).getString("org_id")
                                            ,json_arr.getJSONObject(i).getString("org_name")
                                            ,json_arr.getJSONObject(i).getString("org_purpose")
                                            ,json_arr.getJSONObject(i).getString("org_logo")
                                            ,json_arr.getJSONObject(i).getString("org_type")));
                        }
                    }
                    // Sent even for an empty array, which yields an empty grid.
                    publishProgress("0"); // update UI
                }
            } catch (ServerSystemException e) {
                // Errors are only logged; onPostExecute still runs afterwards.
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress_bean) {
            super.onProgressUpdate(progress_bean);

            // Only code 0 is acted on; any other value leaves the views unchanged.
            int number = Integer.parseInt(progress_bean[0]);
            switch (number) {
                case 0:
                    // Four columns, laid out vertically.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false);
                    org_list_view.setLayoutManager(gridLayoutManager);

                    RecyclerView.Adapter adapter = new OrganizationAdapter(othersOrgList,context);
                    org_list_view.setAdapter(adapter);

                    adapter.notifyDataSetChanged();

                    progress.setVisibility(View.GONE);

                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including a successful load, so not_find_org_label is made
            // visible whenever the task finishes.
            progress.setVisibility(View.GONE);
            ((SelectOrg)context).not_find_org_label.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows each organisation's logo; a tap finishes the host SelectOrg with RESULT_OK and the
     * entry's name and logo.
     */
    class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.MyViewHolder>{

        Context context;
        List<OrganizationModel> orgList;


        public OrganizationAdapter(List<OrganizationModel> orgList, Context context) {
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

            Glide.with(context).load(orgList.get(position).getOrg_logo()).into(holder.org_image);

            // The position is fixed when the cell is bound, so a tap reads the entry that was at
            // that index then.
            holder.org_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("org_name", orgList.get(position).getOrg_name());
                    intent.putExtra("org_logo", orgList.get(position).getOrg_logo());
                    // Every choice from this list carries org_type home_services, whereas
                    // DeliveryOrgFragment sends an empty one.
                    intent.putExtra("org_type", "home_services");
                    ((SelectOrg) context).setResult(Activity.RESULT_OK, intent);
                    ((SelectOrg) context).finish();

                }
            });
        }

        @Override
        public int getItemCount() {
            // Taken from the shared list at call time.
            return orgList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            ImageView org_image;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                org_image = itemView.findViewById(R.id.org_image);

            }
        }
    }
}
