/*
 * Builds its form in code rather than from a layout. The picker result stores the chosen content
 * Uri, the Upload button checks the form and starts UploadDocument, and that task returns null on
 * success or an error message for a toast. The fields are shared by the click handlers, the picker
 * result and the task, and the task re-enables the button however it ends.
 */
package com.cymevo.MyHomeDocument;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * Adds one document to a unit's documents, opened from Documents with the unit's "ru_id". The
 * user picks a file and gives it a description; the file is uploaded with the unit id through
 * m_post_doc_upload, and on success the screen returns RESULT_OK with "ru_id" so Documents
 * reloads that unit's list.
 */
public class AddDocument extends AppCompatActivity {

    /**
     * Request code that ties the picker started by Choose to onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int PICK_FILE = 21;
    Activity context;
    String ruId;
    Uri fileUri;
    TextView fileName;
    EditText description;
    Button upload;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the lambdas and the inner task can hand the activity to toasts, ACHelper and the
        // upload.
        context = this;
        // Null when the caller passed no id; it is sent with the upload as is and handed back in
        // the result.
        ruId = getIntent().getStringExtra("ru_id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Add Document");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, e.g. 32 px at a density of 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        Button choose = new Button(this);
        choose.setText("Choose file");
        fileName = new TextView(this);
        description = new EditText(this);
        description.setHint("Description");
        upload = new Button(this);
        upload.setText("Upload");
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(choose);
        root.addView(fileName);
        root.addView(description);
        root.addView(upload);
        root.addView(progress);
        setContentView(root);

        choose.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is allowed; CATEGORY_OPENABLE keeps the chooser to content that can be
            // opened as a stream.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Choose file"), PICK_FILE);
        });
        upload.setOnClickListener(v -> {
            // The checks run in order, so a missing file is reported before an empty description.
            if (fileUri == null) {
                Toast.makeText(context, "Please choose a file", Toast.LENGTH_SHORT).show();
            } else if (description.getText().toString().trim().isEmpty()) {
                description.setError(getString(R.string.title_mandatory_label));
            } else {
                // A new task on each tap, since an AsyncTask can run only once; the button is
                // disabled while it runs.
                new UploadDocument().execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no data, keeps the earlier choice.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            // Shows only the Uri's last segment, which need not be the file's display name.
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

    class UploadDocument extends AsyncTask<Void, Void, String> {
        String desc;

        @Override
        protected void onPreExecute() {
            // Read here on the UI thread, because doInBackground must not touch the views.
            desc = description.getText().toString().trim();
            upload.setEnabled(false);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The picked content is copied to a local file, which the upload streams.
                String path = ACHelper.getPath(context, fileUri);
                // A missing path or file returns the not-found message before any connection is
                // made.
                if (path == null || !new File(path).exists()) return getString(R.string.file_not_found_label);
                ServerConnection connection = new ServerConnection("m_post_doc_upload");
                connection.addParams("ru_id", ruId);
                connection.addParams("document_description", desc);
                connection.addParams("file_upload", "true");
                connection.addParams("guid", UUID.randomUUID().toString());
                connection.addUploadFile("userfile", path);
                AppResponseBean response = connection.doUpload(context);
                // A null result means success to onPostExecute; any other status passes on the
                // server's message.
                return response.getStatusCode() == 200 ? null : response.getStatusMessage();
            } catch (ServerSystemException e) {
                Log.i("AddDocument", String.valueOf(e.getMessage()), e);
                return getString(R.string.systemErrorMessage);
            } catch (FileNotFoundException e) {
                return getString(R.string.file_not_found_label);
            } catch (NoNetworkConnException e) {
                return getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                return getString(R.string.notAuthorizedError);
            }
        }

        @Override
        protected void onPostExecute(String error) {
            progress.setVisibility(View.GONE);
            upload.setEnabled(true);
            // Any non-null string is an error, and the form stays open so the user can try again.
            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(context, "Document uploaded successfully.", Toast.LENGTH_SHORT).show();
            Intent result = new Intent();
            // setResult comes before finish so the caller receives RESULT_OK with the unit id.
            result.putExtra("ru_id", ruId);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
