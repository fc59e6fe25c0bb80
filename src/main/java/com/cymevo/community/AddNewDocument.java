/*
 * Builds its form in code, then checks the input and hands the values to a QueueDocument task. The
 * file picker fills fileUri, the access spinner shows or hides the group line, chooseGroups fills
 * selectedGroupIds, and the upload button checks the fields in a fixed order before starting
 * QueueDocument. That task reads the widgets on the UI thread in onPreExecute, resolves the file
 * path and writes the row in the background, and on success starts the upload service and closes
 * the screen.
 */
package com.cymevo.community;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDocDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shares a new document with the community, opened from DocumentsActivity and
 * SelectedCategoryDocument with the extras category_name, category_id (preselected when not
 * empty), Categories, AccessOptions and AccessGroup. The user picks a file, a title, a category and
 * who may see it (with the groups when the access option is "groups"); the document is queued in
 * the DocumentPost table and ShareDocAttachUsingService uploads it.
 */
public class AddNewDocument extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to tell the file pick apart from other results.
     */
    private static final int PICK_FILE = 31;
    Activity context;
    ArrayList<DocumentCategories> categories;
    ArrayList<DocShareAccessOptions> accessOptions;
    ArrayList<DocumentAccessGroup> accessGroups;
    Spinner categorySpinner, accessSpinner;
    EditText titleEdit;
    TextView fileName, groupsText;
    Uri fileUri;
    /**
     * The current group choice; it is kept between dialog openings, so earlier picks show as
     * checked again, and it is cleared and rebuilt only when the dialog's OK is pressed.
     */
    final List<String> selectedGroupIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        categories = getIntent().getParcelableArrayListExtra("Categories");
        accessOptions = getIntent().getParcelableArrayListExtra("AccessOptions");
        accessGroups = getIntent().getParcelableArrayListExtra("AccessGroup");
        // Missing extras become empty lists, so the form still builds; the upload check for empty
        // lists then stops the upload.
        if (categories == null) categories = new ArrayList<>();
        if (accessOptions == null) accessOptions = new ArrayList<>();
        if (accessGroups == null) accessGroups = new ArrayList<>();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Add Document");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels for the screen's density, e.g. 48 px at density 3.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        Button choose = new Button(this);
        choose.setText("Choose file");
        fileName = new TextView(this);
        titleEdit = new EditText(this);
        titleEdit.setHint("Title");
        List<String> categoryNames = new ArrayList<>();
        // Stays 0 when no category matches, including when the category_id extra is missing, so
        // the first category is preselected; with several matches the last one wins.
        int selected = 0;
        for (int i = 0; i < categories.size(); i++) {
            categoryNames.add(categories.get(i).getcategory_name());
            if (categories.get(i).getcategory_id().equals(getIntent().getStringExtra("category_id"))) selected = i;
        }
        categorySpinner = new Spinner(this);
        categorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryNames));
        categorySpinner.setSelection(selected);
        List<String> accessNames = new ArrayList<>();
        for (DocShareAccessOptions option : accessOptions) accessNames.add(option.getAccess_name());
        accessSpinner = new Spinner(this);
        accessSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, accessNames));
        groupsText = new TextView(this);
        groupsText.setText(getString(R.string.please_select_grp_msg));
        groupsText.setPadding(0, pad, 0, pad);
        groupsText.setVisibility(View.GONE);
        Button upload = new Button(this);
        upload.setText("Upload");
        root.addView(choose);
        root.addView(fileName);
        root.addView(titleEdit);
        root.addView(categorySpinner);
        root.addView(accessSpinner);
        root.addView(groupsText);
        root.addView(upload);
        setContentView(root);

        choose.setOnClickListener(v -> {
            // Any openable file type may be picked; the result comes back in onActivityResult
            // under PICK_FILE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Choose file"), PICK_FILE);
        });
        accessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Groups are chosen only for the access option "groups".
                groupsText.setVisibility(isGroupAccess() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The group line itself opens the group chooser.
        groupsText.setOnClickListener(v -> chooseGroups());
        upload.setOnClickListener(v -> {
            // Checks run in this order and stop at the first failure: file, trimmed title,
            // non-empty lists, then groups when group access is chosen.
            if (fileUri == null) {
                Toast.makeText(context, "Please choose a file", Toast.LENGTH_SHORT).show();
            } else if (titleEdit.getText().toString().trim().isEmpty()) {
                titleEdit.setError(getString(R.string.title_mandatory_label));
            } else if (categories.isEmpty() || accessOptions.isEmpty()) {
                Toast.makeText(context, getString(R.string.please_ask_admin_create), Toast.LENGTH_SHORT).show();
            } else if (isGroupAccess() && selectedGroupIds.isEmpty()) {
                Toast.makeText(context, getString(R.string.please_select_grp_msg), Toast.LENGTH_SHORT).show();
            } else {
                new QueueDocument().execute();
            }
        });
    }

    boolean isGroupAccess() {
        // The position is -1 when the adapter is empty, so the bounds check gives false instead of
        // indexing out of range.
        int i = accessSpinner.getSelectedItemPosition();
        return i >= 0 && i < accessOptions.size() && "groups".equals(accessOptions.get(i).getAccess_id());
    }

    void chooseGroups() {
        List<DocumentAccessGroup> groups = new ArrayList<>();
        // The group named "All" is left out, so dialog indexes map to this filtered list, not to
        // accessGroups.
        for (DocumentAccessGroup group : accessGroups) if (!"All".equals(group.getGroup_name())) groups.add(group);
        String[] names = new String[groups.size()];
        // Groups chosen before start checked; the dialog's clicks change this array in place, and
        // OK reads it.
        boolean[] checked = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).getGroup_name();
            checked[i] = selectedGroupIds.contains(groups.get(i).getGroup_id());
        }
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Rebuilt from scratch so unchecked groups are dropped; Cancel leaves the
                    // previous choice as it was.
                    selectedGroupIds.clear();
                    StringBuilder shown = new StringBuilder();
                    for (int i = 0; i < checked.length; i++) {
                        if (!checked[i]) continue;
                        selectedGroupIds.add(groups.get(i).getGroup_id());
                        // Names are joined with commas, e.g. checking A and C shows "A, C".
                        shown.append(shown.length() > 0 ? ", " : "").append(names[i]);
                    }
                    // An empty choice puts the prompt back.
                    groupsText.setText(shown.length() > 0 ? shown : getString(R.string.please_select_grp_msg));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result keeps the previously chosen file.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            // Shows the uri's last path segment; no display name is looked up.
            fileName.setText(fileUri.getLastPathSegment());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /** Copies the file locally, queues the document and starts the upload service. */
    class QueueDocument extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled from the widgets in onPreExecute on the UI thread and completed in
         * doInBackground, so no widget is read off the main thread.
         */
        final ContentValues values = new ContentValues();

        @Override
        protected void onPreExecute() {
            values.put("title", titleEdit.getText().toString().trim());
            values.put("categoryid", categories.get(categorySpinner.getSelectedItemPosition()).getcategory_id());
            values.put("accesslevel", accessOptions.get(accessSpinner.getSelectedItemPosition()).getAccess_id());
            values.put("unique_id", UUID.randomUUID().toString());
            // Group ids are stored as one comma-joined string, e.g. "4,9", and as "" for other
            // access options even if groups were picked earlier.
            values.put("groupnamelist", isGroupAccess() ? android.text.TextUtils.join(",", selectedGroupIds) : "");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String path = ACHelper.getPath(context, fileUri);
            // A null path means nothing is queued, and the task reports failure.
            if (path == null) return false;
            values.put("attachmentnamelist", path);
            // Any result other than -1 counts as queued.
            return ACPostDocDataSource.Insert_into_db(values, context, "DocumentPost") != -1;
        }

        @Override
        protected void onPostExecute(Boolean queued) {
            // A null path and a failed insert both end here with the file-not-found message, and
            // the screen stays open so the user can try again.
            if (!queued) {
                Toast.makeText(context, getString(R.string.file_not_found_label), Toast.LENGTH_SHORT).show();
                return;
            }
            // The service starts only after the row is written, and the screen closes once the
            // upload message is shown.
            startService(new Intent(context, ShareDocAttachUsingService.class));
            Toast.makeText(context, getString(R.string.uploading_label), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
