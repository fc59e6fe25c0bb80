/*
 * Shows the details of one document passed in through Intent extras and lets the user download it
 * by tapping its card. onCreate binds the views and fills the text fields from the extras. It then
 * picks a type icon from the file extension, loads a profile image through the application's
 * Volley ImageLoader, and installs the download click handler. The handler checks
 * WRITE_EXTERNAL_STORAGE first, then either starts the download through ACDownloadHelper or asks
 * for the permission with request code 12 through requestPermission. Theme colours are applied
 * last, after the layout is inflated and bound.
 */
package com.cymevo.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACDownloadHelper;
import com.cymevo.util.ACHelper;

public class ViewDocument extends AppCompatActivity {

    /**
     * Views bound once in onCreate; they stay null until setContentView and findViewById have run.
     */
    TextView doc_heading,document_name,document_size,category_name_text,accessible_to_text, created_on_date ,created_by_name;
    ImageView image,doc_type_image;
    CardView doc_card_layout;
    private Activity context;
    /**
     * Values copied from the launching Intent's extras and the LoginScreen preferences; each
     * starts as an empty string, but a missing extra replaces it with null.
     */
    String prof_img_url = "",file_ext="", doc_size = "", doc_description = "",encoded_document_id = "",document_access_level = "",created_by ="",doc_date = "",doc_name = "",category_name="",default_community = "", uname = "", file_type = "";
    private final String TAG = ViewDocument.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_document);
        Toolbar toolbar = findViewById(R.id.toolbar);
        document_name = findViewById (R.id.document_name);
        doc_heading = findViewById ( R.id.doc_heading );
        document_size = findViewById(R.id.document_size);
        category_name_text = findViewById(R.id.category_name_text);
        accessible_to_text = findViewById(R.id.accessible_to_text);
        created_on_date = findViewById(R.id.created_on_date);
        created_by_name = findViewById(R.id.created_by_name);
        ProgressBar pd_loading_ = findViewById(R.id.pd_loading);
        image = findViewById(R.id.doc_img);
        doc_type_image = findViewById(R.id.doc_type_image);
        doc_card_layout = findViewById(R.id.doc_card_layout);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called
        // with the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_view_documents_label);
        // Holds this activity so the anonymous click listener and requestPermission can pass an
        // Activity to the helpers they call.
        context = this;

        // Reads every display value from extras set by the launching screen; getStringExtra gives
        // null for any key that was not put.
        Intent intent = getIntent ();
        encoded_document_id = intent.getStringExtra("encoded_document_id");
        document_access_level = intent.getStringExtra("document_access_level");
        doc_size = intent.getStringExtra("doc_size");
        created_by = intent.getStringExtra("created_by");
        doc_description = intent.getStringExtra("doc_description");
        doc_date = intent.getStringExtra("doc_date");
        doc_name = intent.getStringExtra("doc_name");
        category_name = intent.getStringExtra("category_name");
        file_type = intent.getStringExtra("file_type");
        file_ext = intent.getStringExtra("file_ext");
        prof_img_url = intent.getStringExtra("prof_img_url");

        // Reads cname and uname from the private LoginScreen preferences file; cname falls back to
        // the literal "uname" and uname to an empty string when the key is absent.
        SharedPreferences prefs = getSharedPreferences("LoginScreen",
                MODE_PRIVATE);
        default_community = prefs.getString("cname", "uname");
        uname = prefs.getString("uname","");
        document_name.setText(doc_name);
        category_name_text.setText(category_name);
        accessible_to_text.setText(document_access_level);
        created_on_date.setText(doc_date);
        created_by_name.setText(created_by);
        document_size.setText(doc_size);
        doc_heading.setText(doc_description);

        // Matching is exact and case-sensitive and includes the dot: ".docx" shows the word icon,
        // ".xlsx" the excel icon and ".pdf" the pdf icon, while ".xls" or ".JPG" match no branch
        // and fall to the gallery icon in the else branch.
        if (file_ext.equals (".html") || file_ext.equals (".txt") || file_ext.equals (".doc") || file_ext.equals (".docx")) {
            doc_type_image.setImageDrawable( getDrawable( R.drawable.word_ic ));
        } else if (file_ext.equals (".xlsx")) {
            doc_type_image.setImageDrawable( getDrawable( R.drawable.excel_ic ) );
        } else if (file_ext.equals (".jpg") || file_ext.equals (".PNG") || file_ext.equals (".png")) {
            doc_type_image.setImageDrawable(getDrawable( R.drawable.gallery_img  ));
        } else if (file_ext.equals (".pdf")) {
            doc_type_image.setImageDrawable( getDrawable( R.drawable.pdf_ic ));
        } else {
            doc_type_image.setImageDrawable( getDrawable( R.drawable.gallery_img ));
        }

        // On any load error the placeholder profile drawable is shown instead of the remote image.
        ACAndroidApplication.getInstance().getImageLoader().get(prof_img_url, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError ex) {
                Log.e("data", "Image Load Error: " + ex.getMessage());
                image.setImageResource(R.drawable.empty_user_profile);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                // Volley's ImageLoader can call onResponse at once with a null bitmap when the
                // image is not cached, then again once it arrives, so only a real bitmap is
                // applied.
                if (response.getBitmap() != null) {
                    // load image into imageview
                    image.setImageBitmap(response.getBitmap());
                }
            }

        });

        // Reads the same extras again, so the fields used by the click handler below hold the
        // Intent's values at this point.
        encoded_document_id = intent.getStringExtra("encoded_document_id");
        document_access_level = intent.getStringExtra("document_access_level");
        created_by = intent.getStringExtra("created_by");
        doc_date = intent.getStringExtra("doc_date");
        doc_name = intent.getStringExtra("doc_name");
        category_name = intent.getStringExtra("category_name");
        file_type = intent.getStringExtra("file_type");


        doc_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download only starts when the storage permission is already granted;
                // otherwise the permission is requested with code 12 and this tap downloads
                // nothing.
                if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,context)){
                    ACDownloadHelper.getInstance().downloadAttachment("m_doc_url",encoded_document_id,doc_name,context);
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
                }
            }
        });

        // Colours are applied after all views exist, since ChangeColor is handed the inflated
        // document_layout view group.
        MultiThemeController.getInstance().setStatusBarColour(this);
        ViewGroup parentLayout = (ViewGroup) findViewById(R.id.document_layout);
        MultiThemeController.getInstance().ChangeColor(parentLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar's up arrow; returning true for every item marks all menu items
        // as handled here, so none reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            context.finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Both branches issue the same system request with the given code; the first-time branch
     * additionally calls ACHelper.firstTimeAskingPermission with false beforehand. The outcome
     * arrives through the activity's permission result callback.
     */
    private void requestPermission(String permission, Integer perCode){
        if(ACHelper.isFirstTimeAskingPermission(context,permission)){
            //if the user has not denied the permission previously go ahead and ask for the permission
            ACHelper.firstTimeAskingPermission(context, permission, false);
            ActivityCompat.requestPermissions(context,new String[]{permission},perCode);
        } else {
            ActivityCompat.requestPermissions(context,new String[]{permission},perCode);
        }
    }
}
