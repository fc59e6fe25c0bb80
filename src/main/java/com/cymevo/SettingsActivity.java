/*
 * Shows a settings list whose rows depend on the user's permissions, and opens the matching screen
 * on tap. onCreate calls prepareList, which reads URL keys from the "com.cymevo.url"
 * ResourceBundle and asks ACAuthorization about each one. The allowed rows are built in items_list
 * order, each title paired with the icon at the same index. ItemsListAdapter binds those rows and
 * maps a tapped row back to its items_list index to choose the target screen. The notification
 * screen is started for result with request code 101, and a RESULT_OK reply with data shows its
 * "message" in a success snackbar.
 */
package com.cymevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.notifications.NotificationPreferences;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Assigned by prepareList and shared with the adapter, which keeps this same list.
     */
    ArrayList<ItemsList> listItemsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        Toolbar toolbar = findViewById(R.id.toolbar_2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Settings");

        // Must run before the adapter is built, because prepareList assigns listItemsArray.
        prepareList();

        ItemsListAdapter itemsListAdapter = new ItemsListAdapter(listItemsArray);
        RecyclerView list = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        list.setLayoutManager(layoutManager);
        list.setAdapter(itemsListAdapter);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.dvLayout);
        MultiThemeController.getInstance().ChangeColor(viewGroup);

        MultiThemeController.getInstance().setStatusBarColour(SettingsActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) button closes the screen; other items return false so default handling
        // still runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    private void prepareList() {
        ResourceBundle config = ResourceBundle
                .getBundle("com.cymevo.url");
        ACAuthorization auth = ACAuthorization.getAuthorization();

        listItemsArray = new ArrayList<>();

        List<String> temp = new ArrayList<>();
        // imgList[i] is the icon for the title at index i of items_list, so the two must stay in
        // the same order.
        Integer[] imgList = {R.drawable.notification_ic, R.drawable.terms_ic, R.drawable.privacypolicy_ic, R.drawable.help_ic};

        // Holds the row titles, despite its name; the loop below reads indexes 0 to 3, so
        // items_list needs at least four entries or get throws IndexOutOfBoundsException.
        List<String> resIcons = Arrays.asList(getResources().getStringArray(R.array.items_list));

        if(auth.isAllowed(config.getString("m_send_test_push_notification_to_user_url"))){
            temp.add(resIcons.get(0));
        }

        // Permissions are checked in the order 0, 3, 1, 2, but temp only records which titles are
        // allowed. Example: if only help and privacy are allowed, temp is [title 3, title 2], yet
        // the loop emits title 2 before title 3.
        if(auth.isAllowed(config.getString("m_view_help"))){
            temp.add(resIcons.get(3));
        }

        if(auth.isAllowed(config.getString("m_view_terms_of_service"))){
            temp.add(resIcons.get(1));
        }

        if(auth.isAllowed(config.getString("m_view_privacy_policy"))){
            temp.add(resIcons.get(2));
        }

        for (int i = 0; i < imgList.length; i++) {
            // The match is by string equality, so two identical titles in items_list would be
            // matched as the same row.
            if (temp.contains(resIcons.get(i))) {
                listItemsArray.add(new ItemsList(imgList[i], resIcons.get(i)));
            }
        }
    }

    /**
     * Binds each ItemsList to a row and turns taps into navigation based on the row's title.
     */
    class ItemsListAdapter extends RecyclerView.Adapter<ItemsListAdapter.MyViewHolder> {

        ArrayList<ItemsList> mListItemsArray;

        public ItemsListAdapter(ArrayList<ItemsList> mListItemsArray) {
            this.mListItemsArray = mListItemsArray;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_items_list_row, parent, false);
            return new MyViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.txt_heading.setText(mListItemsArray.get(position).getTitle());
            holder.icon.setImageResource(mListItemsArray.get(position).getImage());

            holder.row_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the row's index in items_list, found from the title of the row
                    // at the position captured at bind time. This holds because the list is built
                    // once in onCreate and never changes.
                    switch (Arrays.asList(getResources().getStringArray(R.array.items_list)).indexOf(mListItemsArray.get(position).getTitle())) {
                        // Index 0 opens NotificationPreferences for result with code 101, which
                        // onActivityResult handles; indexes 1 to 3 open TermsOfService with no
                        // "Option" extra, with 1, and with 2.
                        case 0:
                            Intent myIntent = new Intent(getApplicationContext(), NotificationPreferences.class);
                            startActivityForResult(myIntent, 101);
                            break;
                        case 1:
                            Intent intent = new Intent(SettingsActivity.this, com.cymevo.TermsOfService.class);
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(SettingsActivity.this, com.cymevo.TermsOfService.class);
                            intent2.putExtra("Option", 1);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(SettingsActivity.this, com.cymevo.TermsOfService.class);
                            intent3.putExtra("Option", 2);
                            startActivity(intent3);
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListItemsArray.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txt_heading;
            ImageView icon;
            View row_content;

            MyViewHolder(View itemLayoutView) {

                super(itemLayoutView);
                txt_heading = itemLayoutView.findViewById(R.id.txt_heading);
                icon = itemLayoutView.findViewById(R.id.icon);
                row_content = itemLayoutView.findViewById(R.id.row_content);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and cancelled results or a null intent show nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String message = data.getStringExtra("message");
                show_snackbar(message, SettingsActivity.this);
            }
        }
    }

    public void show_snackbar(String message, Context context) {
        // context is cast to Activity to find dvLayout, which anchors the snackbar; a non-Activity
        // context throws ClassCastException.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(R.id.dvLayout), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);

        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
        // The padding here is a fixed 10 pixels, not a dimension resource, so it does not scale
        // with screen density.
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Row model pairing a drawable resource id with its title; the title doubles as the key for
     * tap dispatch.
     */
    class ItemsList {
        private int image;
        private String title;

        public ItemsList(int image, String title) {
            this.image = image;
            this.title = title;
        }

        public int getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

    }
}
