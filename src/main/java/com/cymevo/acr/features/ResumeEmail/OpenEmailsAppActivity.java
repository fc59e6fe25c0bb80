/*
 * Lists the installed apps that can handle a mailto link as a horizontal row of icons and names,
 * and opens the tapped one. onCreate builds the apps list once: it queries the package manager for
 * mail handlers and, if none are found, shows a notice and fills the list with apps that open web
 * links instead. The same list object is handed to AppListAdapter, whose click handler launches
 * the chosen package and then finishes both this screen and any live ResumeEmailSuccessActivity.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;

import java.util.ArrayList;
import java.util.List;

public class OpenEmailsAppActivity extends SheetAwareActivity {

    @BindView(R.id.app_list_view)
    RecyclerView appListView;
    /**
     * Not annotated, yet OpenEmailsAppActivity_ViewBinding assigns both from header_label and
     * no_emails_app_txt.
     */
    TextView headerLabel, noEmailsAppTxt;
    
    private ArrayList<EmailAppInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_emails_app);
        ButterKnife.bind(this);
        initialized = true;

        apps = new ArrayList<>();

        //get email apps
        try {
            // An ACTION_SENDTO intent with a mailto URI matches apps that compose mail; the
            // address appears only in this query.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "user@mail.example", null));
            final List<ResolveInfo> activities =  ACAndroidApplication.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if(!activities.isEmpty()){
                for(ResolveInfo app : activities) {
                    final String name  = app.activityInfo.packageName;
                    // One entry per matching activity, not per package, so an app exposing two
                    // matching activities would appear twice.
                    EmailAppInfo emailAppInfo = new EmailAppInfo(app.loadLabel(getPackageManager()).toString(), name, app.loadIcon(getPackageManager()));
                    apps.add(emailAppInfo);
                }
            }
        } catch (ActivityNotFoundException ignored) { }


        /** fall back to browsers when no email app was found */
        if(apps.size()==0) {
            noEmailsAppTxt.setVisibility(View.VISIBLE);
            headerLabel.setText("No email apps found.");
            final PackageManager pm = ACAndroidApplication.getContext().getPackageManager();
            // An http URL is used to find apps that can view web pages; MATCH_ALL asks for every
            // matching activity, not only those marked as default.
            final Intent browserIntent  = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.google.com"));
            final List<ResolveInfo> browsers = pm.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL);
            // If no browsers match either, the list stays empty and the row shows no items under
            // the notice.
            if(!browsers.isEmpty()) {
                for(ResolveInfo app : browsers) {
                    final String name  = app.activityInfo.packageName;
                    EmailAppInfo emailAppInfo = new EmailAppInfo(app.loadLabel(getPackageManager()).toString(), name, app.loadIcon(getPackageManager()));
                    apps.add(emailAppInfo);
                }
            }
        }

        //load apps to recycler view list
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        appListView.setLayoutManager(layoutManager);

        AppListAdapter adapter = new AppListAdapter(this, apps);
        appListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppRowViewHolder> {
        Context context;
        ArrayList<EmailAppInfo> items ;

        public AppListAdapter(Context context, ArrayList<EmailAppInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(AppRowViewHolder holder, final int position) {
            // position is captured when the row is bound, so the click uses the item at that index
            // in the shared list.
            holder.name.setText(items.get(position).getName());
            holder.icon.setImageDrawable(items.get(position).getIcon());
            holder.row.setOnClickListener(view-> {
                // getLaunchIntentForPackage returns null for a package with no launchable entry
                // activity; in that case the tap does nothing and both screens stay open.
                Intent intent = getPackageManager().getLaunchIntentForPackage(items.get(position).packageName);
                if (intent != null) {
                    startActivity(intent);
                    // The success screen is reached through its static instance and finished too,
                    // so neither screen remains behind the launched app.
                    if (ResumeEmailSuccessActivity.instance != null)
                        ResumeEmailSuccessActivity.instance.finish();
                    ((Activity)context).finish();
                }
            });
        }

        @Override
        public AppRowViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new AppRowViewHolder(LayoutInflater.from(context).inflate(R.layout.acr_single_app_row, parent, false));
        }

        @Override
        public int getItemCount() { return items.size(); }
        class AppRowViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout row;
            TextView name;
            ImageView icon;

            public AppRowViewHolder(View view) {
                super(view);
                row = (RelativeLayout) view.findViewById(R.id.app_row);
                icon = (ImageView) view.findViewById(R.id.app_icon);
                name = (TextView) view.findViewById(R.id.app_name);

            }
        }
    }
}
