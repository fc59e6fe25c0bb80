/*
 * Drives a two-step form for listing a rental unit: step one collects property category, rent,
 * deposit, maintenance, furnishing, tenant type and area, and step two collects unit type,
 * amenities, item counts, address, contact details and photos. Choice lists come from the shared
 * ACAndroidApplication.rentalData, whose RentalOption objects carry the selection flags that the
 * adapters, the select helpers, validation and clearSelections all read and write. For a new post,
 * units are read from the local unit database and the first unit's stored details prefill the
 * form; in edit mode ClassifiedLoadTask fetches the classified and populateFromJson feeds the same
 * fillForm. Submitting validates, writes a post row and one row per new local file through
 * PendingPostStore under a shared UUID, starts SyncJobTask and opens PropertiesList. Attachments
 * arrive from camera, album and file-chooser results, capped at ten in total.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.account.session.UserSession;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.RentalOption;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.Attachment;
import com.cymevo.jobs.SyncJobTask;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import flow.gate.action.ActionGate;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostProperty extends AppCompatActivity implements View.OnClickListener {
   private static String logTag = "PostProperty";
   /**
    * Today's date, captured in onCreate from calendar; fillForm uses it as the default
    * available-from date whenever the form is not in edit mode.
    */
   private int currentYear;
   private int currentMonth;
   private int currentDay;
   ProgressDialog progressDialog;
   TextInputLayout depositLayout;
   TextInputEditText rentInput;
   TextInputLayout rentLayout;
   RecyclerView amenitiesList;
   Spinner maintenanceSpinner;
   Calendar calendar;
   EditText startDateInput;
   TextInputEditText maintenanceInput;
   TextInputLayout maintenanceLayout;
   AlertDialog backDialog;
   RecyclerView preferredList;
   RecyclerView furnishingList;
   /**
    * Shared form metadata taken from ACAndroidApplication.rentalData; its option lists and
    * unitDetails back every picker here, and the selection flags on its options outlive this
    * screen until clearSelections runs.
    */
   RentalData rentFormData;
   TextView step2Label;
   View unitLayout;
   TextView amenitiesError;
   CheckBox agentCheckBox;
   ViewFlipper viewFlipper;
   TextView furnishingError;
   TextView maintenanceError;
   TextView rentError;
   /**
    * JSON array text of the selected amenity ids, rebuilt by validateDetails on each submit and
    * sent as amenities.
    */
   String amenitiesJson;
   TextView step2Description;
   Button addBalconiesButton;
   TextView minusBalconiesButton;
   TextView balconiesCount;
   TextView depositError;
   Button addBathroomButton;
   TextView minusBathroomButton;
   TextView bathroomCount;
   TextInputLayout mobileNumberLayout;
   Activity activity;
   TextView oneBhkButton;
   TextView twoBhkButton;
   TextView threeBhkButton;
   TextView fourBhkButton;
   TextView fiveBhkButton;
   TextInputLayout unitInputLayout;
   /**
    * Maps unit display names to unit ids, rebuilt from the unit cursor; it is keyed by name, so
    * two units with the same name keep only the id read last.
    */
   TreeMap<String, String> unitIdsByName;
   TextView minusAcButton;
   TextView acCount;
   Button addAcButton;
   TextView minusRefrigeratorsButton;
   TextView refrigeratorsCount;
   Button addRefrigeratorsButton;
   TextView minusTelevisionButton;
   TextView televisionCount;
   Button addTelevisionButton;
   TextView minusWardrobeButton;
   TextView wardrobesCount;
   Button addWardrobeButton;
   TextView minusPurifierButton;
   TextView purifiersCount;
   Button addPurifierButton;
   TextView minusParkingButton;
   TextView parkingCount;
   Button addParkingButton;
   TextInputEditText postedNameInput;
   TextInputEditText postedMobileInput;
   TextInputEditText postedEmailInput;
   TextInputLayout postedEmailLayout;
   TextInputLayout postedMobileLayout;
   TextInputLayout postedNameLayout;
   CommunityDatabase communityDatabase;
   /**
    * Attachments that will be submitted: server-side ones appended by fillForm and local ones
    * accepted in onActivityResult. The attachment adapter is bound straight to this list, so
    * removals in the list view act on it.
    */
   ArrayList<Attachment> attachedFiles;
   /**
    * Id, not display name, of the chosen maintenance frequency, kept in step with the spinner
    * position.
    */
   String maintenanceFrequency;
   UnitAdapter unitAdapter;
   /**
    * Id of the unit being posted, sent as ru_id; set by the unit chooser, by the first database
    * unit, or by the id handed to loadUnits in edit mode.
    */
   String selectedUnitId;
   /**
    * Id of the chosen tenant type; setupPreferredList seeds it with the first option's id.
    */
   String preferredTenants;
   /**
    * One flag per unit-type button, kept equal to whether that button's tag holds "1";
    * validateDetails checks them in this order to pick propertyTypeCode.
    */
   boolean oneBhkSelected;
   boolean twoBhkSelected;
   boolean threeBhkSelected;
   boolean fourBhkSelected;
   boolean fiveBhkSelected;
   TextInputLayout pincodeLayout;
   String city;
   TextInputEditText pincodeInput;
   TextInputEditText areaInput;
   String communityId;
   EditText addressInput;
   EditText descriptionInput;
   TextView categoryError;
   TextView descriptionError;
   TextView addressError;
   /**
    * Property category id resolved by validateBasics from the selected type button and sent as
    * category_id.
    */
   String categoryId;
   TextInputEditText depositInput;
   Button addGeysersButton;
   TextView geysersCount;
   Button addBedsButton;
   TextView minusBedsButton;
   TextView bedsCount;
   /**
    * Id of the active classified on the loaded unit; the Edit and View buttons of the
    * already-posted dialog open it.
    */
   String classifiedId;
   /**
    * True when the loaded unit already has an active classified; validateBasics then refuses to
    * advance and shows the already-posted dialog.
    */
   Boolean alreadyPosted;
   TextView minusGeysersButton;
   RecyclerView attachmentsList;
   AttachmentAdapter attachmentAdapter;
   /**
    * attachFailed and rejectedFiles are reset on each activity result and gather the extensions of
    * files refused for an unsupported type; map keys collapse repeats, so three files with one
    * extension are named once.
    */
   Boolean attachFailed;
   Uri selectedUri;
   ClipData clipData;
   TextView categoryTypeError;
   /**
    * Set when the gallery menu item had to request read permission, so the permission result opens
    * album selection rather than the generic file chooser.
    */
   Boolean galleryMode;
   HashMap<String, Integer> rejectedFiles;
   OptionAdapter furnishingAdapter;
   OptionAdapter preferredAdapter;
   /**
    * Files picked in the current activity result, held until the ten-file limit and the extension
    * check decide which of them join attachedFiles.
    */
   ArrayList<Attachment> pendingAttachments;
   /**
    * Per-file upload details built by buildPostValues for local attachments and stored under
    * attachments_list as details.
    */
   JSONArray fileDetails;
   String encodedImageName;
   /**
    * Localized failure text set by ClassifiedLoadTask; onProgressUpdate compares it with the
    * no-network string to choose the dialog message.
    */
   String errorMessage;
   ProgressBar progressBar;
   /**
    * After any type-button click at most one of these three flags is true, because every click
    * resets all three before toggling one; validateBasics maps them to propertyCategories indices
    * 0, 1 and 2.
    */
   Boolean apartmentSelected;
   Boolean houseSelected;
   Boolean othersSelected;
   View apartmentButton;
   View houseVillaButton;
   View othersButton;
   View addImageLayout;
   ImageView apartmentImage;
   ImageView houseImage;
   ImageView othersImage;
   TextView apartmentLabel;
   TextView houseLabel;
   TextView othersLabel;
   TextView switchFlatOption;
   /**
    * Unit category id chosen in step two, taken by validateDetails from
    * rentFormData.unitCategories at the index of the selected unit-type button.
    */
   String propertyTypeCode;
   TextInputLayout subjectLayout;
   Button postButton;
   TextView selectedUnit;
   String userId;
   /**
    * Holds whichever dialog was last built by the unit chooser or the help icon; a unit pick
    * dismisses it if it is still showing.
    */
   AlertDialog unitDialog;
   SharedPreferences loginPrefs;
   /**
    * Response of the last ClassifiedLoadTask request; written on the background thread and read by
    * populateFromJson after the task publishes success.
    */
   ApiResponse apiResponse;
   /**
    * Id of the chosen furnishing option; stays empty until a furnishing is tapped or matched, and
    * validateBasics rejects an empty value.
    */
   String furnishedState;
   /**
    * Set in onCreate when the intent carries both is_edit and classified_id; it switches loading
    * to ClassifiedLoadTask, locks the unit chooser and changes titles, labels and logged events.
    */
   boolean editMode;
   /**
    * True when the active classified on the unit was posted by the logged-in user; decides whether
    * the already-posted dialog offers Edit or View.
    */
   boolean isOwner;
   /**
    * Classified being edited; sent back as classified_id and reused when a failed load is retried.
    */
   String editClassifiedId;

   /**
    * Boxed flags start false and the id strings start empty, so the first equality and emptiness
    * checks read a real value rather than null.
    */
   public PostProperty() {
      Boolean falseValue = Boolean.valueOf(false);
      this.alreadyPosted = falseValue;
      this.apartmentSelected = falseValue;
      this.houseSelected = falseValue;
      this.othersSelected = falseValue;
      this.attachFailed = falseValue;
      this.galleryMode = falseValue;
      this.amenitiesJson = "";
      new ArrayList();
      this.unitAdapter = null;
      this.attachmentAdapter = null;
      this.city = "";
      this.propertyTypeCode = "";
      this.categoryId = "";
      this.selectedUnitId = "";
      this.editClassifiedId = "";
      this.preferredTenants = "";
      this.furnishedState = "";
      this.editMode = false;
      this.isOwner = false;
      this.classifiedId = "";
   }

   /**
    * Shows the generic system-error dialog after a failed submission; button index 2 reported by
    * DialogHelper reruns submitPost, which validates and rebuilds the post from the current form.
    */
   private void showSystemError() {
      DialogHelper dialogHelper = new DialogHelper();
      Activity context = this.activity;
      dialogHelper.showDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
         @Override
         public void onButtonClick(int button) {
            if (button == 2) {
               PostProperty.this.submitPost();
            }

         }
      }, null, Boolean.valueOf(true));
   }

   /**
    * Turns the body of the edit-mode classified response into a PropertyDetails and hands it to
    * fillForm, so edit mode and new posts share one form-filling path. A JSONException, such as a
    * missing amenities_id_list or ref_attach array, is printed and leaves the form as it was.
    */
   private void populateFromJson() {
      try {
         ArrayList amenitiesMap = new ArrayList();
         JSONObject data = new JSONObject(this.apiResponse.getBody());
         JSONArray amenityIds = data.getJSONArray("amenities_id_list");

         // Amenities arrive as bare ids; names stay empty because selectAmenities matches on id
         // only.
         for(int i = 0; i < amenityIds.length(); ++i) {
            RentalOption option = new RentalOption(amenityIds.getString(i), "");
            amenitiesMap.add(option);
         }

         ArrayList attachedMap1 = new ArrayList();
         JSONArray attachedList = data.getJSONArray("ref_attach");

         // Server attachments are marked non-local so buildPostValues sends them back as
         // classified_id and image_id pairs instead of uploading them again.
         for(int i = 0; i < attachedList.length(); ++i) {
            Attachment a = new Attachment();
            a.setLocal(false);
            a.setFileName(attachedList.getJSONObject(i).getString("file_name"));
            a.setClassifiedId(attachedList.getJSONObject(i).getString("classified_id"));
            a.setImageId(attachedList.getJSONObject(i).getString("image_id"));
            a.setImageName(attachedList.getJSONObject(i).getString("image_name"));
            // document_root is read from the top-level object, so every attachment in the response
            // gets the same root.
            if (data.isNull("document_root")) {
               a.setDocumentRoot((String)null);
            } else {
               a.setDocumentRoot(data.getString("document_root"));
            }

            attachedMap1.add(a);
         }

         // Null fields become "0" for price, maintenance amount, unit area, pincode, balconies,
         // bathrooms, the brokerage flag and the item counts, and "" for the rest. fillForm parses price,
         // maintenance amount and unit area as numbers.
         PropertyDetails p = new PropertyDetails("", data.isNull("maintenance_amount") ? "0" : data.getString("maintenance_amount"), data.isNull("body") ? "" : data.getString("body"), data.isNull("furnished_state") ? "" : data.getString("furnished_state"), data.isNull("preferred_tenants") ? "" : data.getString("preferred_tenants"), data.isNull("available_from") ? "" : data.getString("available_from"), data.isNull("category_id") ? "" : data.getString("category_id"), data.isNull("property_address") ? "" : data.getString("property_address"), data.isNull("ru_category_id") ? "" : data.getString("ru_category_id"), data.isNull("deposit_amount") ? "" : data.getString("deposit_amount"), data.isNull("pincode") ? "0" : data.getString("pincode"), data.isNull("num_balconies") ? "0" : data.getString("num_balconies"), data.isNull("unit_area") ? "0" : data.getString("unit_area"), data.isNull("num_bathrooms") ? "0" : data.getString("num_bathrooms"), data.isNull("price") ? "0" : data.getString("price"), data.isNull("is_brokerage_req") ? "0" : data.getString("is_brokerage_req"), data.isNull("maintenance_invoice_frequency") ? "" : data.getString("maintenance_invoice_frequency"), data.isNull("enc_ru_id") ? "" : data.getString("enc_ru_id"), data.isNull("ru_active_classified_id") ? "" : data.getString("ru_active_classified_id"), data.isNull("ru_active_classified_posted_by_user_id") ? "" : data.getString("ru_active_classified_posted_by_user_id"));
         p.setAmenities(amenitiesMap);
         p.setAttachments(attachedMap1);
         // The community id comes from login preferences rather than from the response.
         SharedPreferences prefs = this.activity.getSharedPreferences("LoginScreen", 0);
         String comm_id = prefs.getString("comm_id", (String)null);
         p.setCommunityId(comm_id);
         p.setNumBeds(data.isNull("num_beds") ? "0" : data.getString("num_beds"));
         p.setNumGeysers(data.isNull("num_geysers") ? "0" : data.getString("num_geysers"));
         p.setNumAc(data.isNull("num_ac") ? "0" : data.getString("num_ac"));
         p.setNumRefrigerators(data.isNull("num_refrigerators") ? "0" : data.getString("num_refrigerators"));
         p.setNumTelevisions(data.isNull("num_televisions") ? "0" : data.getString("num_televisions"));
         p.setNumWardrobes(data.isNull("num_wardrobes") ? "0" : data.getString("num_wardrobes"));
         p.setNumWaterPurifiers(data.isNull("num_water_purifiers") ? "0" : data.getString("num_water_purifiers"));
         p.setNumParkingLots(data.isNull("num_parking_lots") ? "0" : data.getString("num_parking_lots"));
         p.setPostedByName(data.isNull("classified_posted_by_name") ? "" : data.getString("classified_posted_by_name"));
         p.setEmailId(data.isNull("classified_email_id") ? "" : data.getString("classified_email_id"));
         p.setContactNumber(data.isNull("contact_num") ? "" : data.getString("contact_num"));
         this.fillForm(p);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Hides the soft keyboard for the focused view; when nothing has focus, a fresh View stands in
    * so the call still has a view to take a window token from.
    */
   public static void hideKeyboard(Activity activity) {
      InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
      View view = activity.getCurrentFocus();
      if (view == null) {
         view = new View(activity);
      }

      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
   }

   /**
    * Copies one PropertyDetails into every widget and state field; used for database unit details
    * and for the edit-mode response. Order matters: rent is written before selectPropertyType,
    * which reads rentInput and marks a type only when rent is above zero. Amounts are parsed as
    * doubles and truncated, so a price of "12500.75" shows as 12500; text that is not a number
    * throws NumberFormatException.
    */
   private void fillForm(PropertyDetails p) {
      double expectedRent = Double.parseDouble(p.getPrice());
      double deposit = Double.parseDouble(p.getDepositAmount());
      double maintenanceCharges = Double.parseDouble(p.getMaintenanceAmount());
      double area = Double.parseDouble(p.getUnitArea());
      this.rentInput.setText(String.valueOf((int)expectedRent));
      this.selectPropertyType(p.getCategoryId());
      this.setUnitSelection(p.getUnitId());
      this.depositInput.setText(String.valueOf((int)deposit));
      this.maintenanceInput.setText(String.valueOf((int)maintenanceCharges));
      this.selectMaintenanceFrequency(p.getMaintenanceFrequency());
      this.selectFurnishedState(p.getFurnishedState());
      this.selectPreferredTenants(p.getPreferredTenants());
      this.areaInput.setText(String.valueOf((int)area));
      this.classifiedId = p.getActiveClassifiedId();
      if (!p.getActiveClassifiedId().equals("")) {
         this.alreadyPosted = Boolean.valueOf(true);
      } else {
         this.alreadyPosted = Boolean.valueOf(false);
      }

      // Ownership compares the poster's user id with the logged-in user id read from preferences
      // in onCreate.
      if (p.getActiveClassifiedPostedBy().equals(this.userId)) {
         this.isOwner = true;
      } else {
         this.isOwner = false;
      }

      this.setAgentNeeded(p.getBrokerageRequired());
      this.selectBhkType(p.getRuCategoryId());
      this.balconiesCount.setText(p.getNumBalconies());
      this.bathroomCount.setText(p.getNumBathrooms());
      // selectAmenities only sets flags, so clearing earlier choices depends on clearSelections
      // running beforehand, as loadUnitData does.
      this.selectAmenities(p.getAmenities());
      if (p.getPropertyAddress().length() > 0) {
         this.addressInput.setText(Html.fromHtml(p.getPropertyAddress()));
      }

      this.pincodeInput.setText(p.getPincode());
      this.descriptionInput.setText(Html.fromHtml(p.getBody()));
      // Appends rather than replaces, so each fillForm call adds the unit's server attachments to
      // whatever is already listed.
      this.attachedFiles.addAll(p.getAttachments());
      // A new post always defaults the available-from date to today; edit mode shows the stored
      // string unchanged.
      if (this.editMode) {
         this.startDateInput.setText(p.getAvailableFrom());
      } else {
         this.setDate(this.currentYear, this.currentMonth, this.currentDay);
      }

      this.refreshAttachments(p.getAttachments());
      this.bedsCount.setText(p.getNumBeds());
      this.geysersCount.setText(p.getNumGeysers());
      this.acCount.setText(p.getNumAc());
      this.refrigeratorsCount.setText(p.getNumRefrigerators());
      this.televisionCount.setText(p.getNumTelevisions());
      this.wardrobesCount.setText(p.getNumWardrobes());
      this.purifiersCount.setText(p.getNumWaterPurifiers());
      this.parkingCount.setText(p.getNumParkingLots());
      if (p.getContactNumber().length() > 0) {
         this.postedMobileInput.setText(p.getContactNumber());
      }

      if (p.getPostedByName().length() > 0) {
         this.postedNameInput.setText(p.getPostedByName());
      }

      if (p.getEmailId().length() > 0) {
         this.postedEmailInput.setText(p.getEmailId());
      }

      // Address and pincode are locked whenever they hold text after filling, including an address
      // that onCreate copied from the community preferences before the unit was loaded.
      if (this.addressInput.getText().length() > 0) {
         this.addressInput.setEnabled(false);
      }

      if (this.pincodeInput.getText().length() > 0) {
         this.pincodeInput.setEnabled(false);
      }

   }

   /**
    * Binds the widgets, reads login preferences and intent extras, builds the option lists from
    * the shared rentalData and then fills the form either from the network in edit mode or from
    * the first stored unit. The Next button flips the ViewFlipper to step two only when
    * validateBasics passes; the post button, hidden until then, runs submitPost.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.new_post_rentals_layout);
      Toolbar actionBar = (Toolbar)this.findViewById(R.id.toolbar);
      this.setSupportActionBar(actionBar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
      this.activity = this;
      this.loginPrefs = this.getSharedPreferences("LoginScreen", 0);
      this.progressDialog = new ProgressDialog(this.activity, R.style.MyAlertDialogStyle);
      this.rentFormData = ACAndroidApplication.rentalData;
      this.calendar = Calendar.getInstance();
      this.maintenanceError = (TextView)this.findViewById(R.id.maintenance_charges_error_label);
      this.depositError = (TextView)this.findViewById(R.id.expected_deposite_error);
      this.rentError = (TextView)this.findViewById(R.id.expected_rent_error_label);
      this.furnishingError = (TextView)this.findViewById(R.id.furnishing_error_label);
      this.depositLayout = (TextInputLayout)this.findViewById(R.id.expected_deposite_layout);
      this.maintenanceLayout = (TextInputLayout)this.findViewById(R.id.maintenance_charges_layout);
      this.rentLayout = (TextInputLayout)this.findViewById(R.id.expected_rent_layout);
      this.rentInput = (TextInputEditText)this.findViewById(R.id.expected_rent_txt);
      this.depositInput = (TextInputEditText)this.findViewById(R.id.expected_deposite_txt);
      this.maintenanceInput = (TextInputEditText)this.findViewById(R.id.maintenance_charges_txt);
      this.viewFlipper = (ViewFlipper)this.findViewById(R.id.view_flipper);
      this.step2Label = (TextView)this.findViewById(R.id.step2);
      this.agentCheckBox = (CheckBox)this.findViewById(R.id.agent_needed);
      this.amenitiesError = (TextView)this.findViewById(R.id.amenities_error_label);
      this.addBalconiesButton = (Button)this.findViewById(R.id.add_balconies);
      this.minusBalconiesButton = (TextView)this.findViewById(R.id.minus_balconies);
      this.balconiesCount = (TextView)this.findViewById(R.id.txt_balconies);
      this.unitLayout = this.findViewById(R.id.unit_layout);
      this.addBathroomButton = (Button)this.findViewById(R.id.add_bathroom);
      this.minusBathroomButton = (TextView)this.findViewById(R.id.minus_bathroom);
      this.bathroomCount = (TextView)this.findViewById(R.id.txt_bathroom);
      this.addBathroomButton.setOnClickListener(this);
      this.minusBathroomButton.setOnClickListener(this);
      this.minusBalconiesButton.setOnClickListener(this);
      this.addBalconiesButton.setOnClickListener(this);
      this.preferredList = (RecyclerView)this.findViewById(R.id.preferred_list_view);
      this.furnishingList = (RecyclerView)this.findViewById(R.id.furnishing_list_view);
      this.amenitiesList = (RecyclerView)this.findViewById(R.id.amenities_list);
      this.step2Description = (TextView)this.findViewById(R.id.step2_description);
      this.maintenanceSpinner = (Spinner)this.findViewById(R.id.maintenance_spinner);
      this.apartmentImage = (ImageView)this.findViewById(R.id.img_apartment);
      this.houseImage = (ImageView)this.findViewById(R.id.img_house);
      this.othersImage = (ImageView)this.findViewById(R.id.img_others);
      this.apartmentButton = this.findViewById(R.id.appartment_btn);
      this.houseVillaButton = this.findViewById(R.id.house_villa_btn);
      this.othersButton = this.findViewById(R.id.others_btn);
      this.progressBar = (ProgressBar)this.findViewById(R.id.progress);
      this.selectedUnit = (TextView)this.findViewById(R.id.selected_unit);
      // The progress bar stays invisible until ClassifiedLoadTask starts.
      this.progressBar.setVisibility(4);
      this.switchFlatOption = (TextView)this.findViewById(R.id.switch_flat_option);
      this.apartmentLabel = (TextView)this.findViewById(R.id.txt_apartment);
      this.houseLabel = (TextView)this.findViewById(R.id.txt_house_villa);
      this.othersLabel = (TextView)this.findViewById(R.id.txt_others);
      this.addImageLayout = this.findViewById(R.id.add_image_layout);
      this.addressError = (TextView)this.findViewById(R.id.property_address_error_label);
      this.postButton = (Button)this.findViewById(R.id.post_property);
      // The post button stays gone until step one validates.
      this.postButton.setVisibility(8);
      this.apartmentButton.setOnClickListener(this);
      this.houseVillaButton.setOnClickListener(this);
      this.othersButton.setOnClickListener(this);
      // These collections must exist before loadUnitsFromDb or ClassifiedLoadTask run, because
      // fillForm appends to attachedFiles and the unit loaders fill unitIdsByName.
      this.attachedFiles = new ArrayList();
      this.unitIdsByName = new TreeMap();
      this.pendingAttachments = new ArrayList();
      this.subjectLayout = (TextInputLayout)this.findViewById(R.id.text_input_subject);
      this.mobileNumberLayout = (TextInputLayout)this.findViewById(R.id.mobile_number_input);
      this.pincodeLayout = (TextInputLayout)this.findViewById(R.id.pincode_layout);
      this.unitInputLayout = (TextInputLayout)this.findViewById(R.id.text_input_unit);
      this.pincodeInput = (TextInputEditText)this.findViewById(R.id.pincode_txt);
      this.areaInput = (TextInputEditText)this.findViewById(R.id.area_txt);
      this.categoryError = (TextView)this.findViewById(R.id.category_error_label);
      this.categoryTypeError = (TextView)this.findViewById(R.id.category_type_error_label);
      this.descriptionError = (TextView)this.findViewById(R.id.description_error_abel);
      this.descriptionInput = (EditText)this.findViewById(R.id.property_desc_txt);
      this.communityDatabase = CommunityDatabase.getInstance(this);
      this.rejectedFiles = new HashMap();
      // The date field is read-only; its value comes from the date picker
      this.startDateInput = (EditText)this.findViewById(R.id.start_date_txt);
      // The previous key listener is kept in the view's tag before being removed, so it remains
      // available for restoring.
      this.startDateInput.setTag(this.startDateInput.getKeyListener());
      this.startDateInput.setKeyListener(null);
      this.startDateInput.setFocusable(false);
      this.startDateInput.setClickable(true);
      this.oneBhkButton = (TextView)this.findViewById(R.id.one_bhk_btn);
      this.twoBhkButton = (TextView)this.findViewById(R.id.two_bhk_btn);
      this.threeBhkButton = (TextView)this.findViewById(R.id.three_bhk_btn);
      this.fourBhkButton = (TextView)this.findViewById(R.id.four_bhk_btn);
      this.fiveBhkButton = (TextView)this.findViewById(R.id.five_bhk_btn);
      this.oneBhkButton.setOnClickListener(this);
      this.twoBhkButton.setOnClickListener(this);
      this.threeBhkButton.setOnClickListener(this);
      this.fourBhkButton.setOnClickListener(this);
      this.fiveBhkButton.setOnClickListener(this);
      this.addressInput = (EditText)this.findViewById(R.id.property_address_txt);
      this.attachmentsList = (RecyclerView)this.findViewById(R.id.attachments_list_view);
      this.minusBedsButton = (TextView)this.findViewById(R.id.minus_beds);
      this.bedsCount = (TextView)this.findViewById(R.id.txt_beds);
      this.addBedsButton = (Button)this.findViewById(R.id.add_beds);
      this.minusGeysersButton = (TextView)this.findViewById(R.id.minus_geysers);
      this.geysersCount = (TextView)this.findViewById(R.id.txt_geysers);
      this.addGeysersButton = (Button)this.findViewById(R.id.add_geysers);
      this.minusAcButton = (TextView)this.findViewById(R.id.minus_airConditioners);
      this.acCount = (TextView)this.findViewById(R.id.txt_airConditioners);
      this.addAcButton = (Button)this.findViewById(R.id.add_airConditioners);
      this.minusRefrigeratorsButton = (TextView)this.findViewById(R.id.minus_refrigerators);
      this.refrigeratorsCount = (TextView)this.findViewById(R.id.txt_refrigerators);
      this.addRefrigeratorsButton = (Button)this.findViewById(R.id.add_refrigerators);
      this.minusTelevisionButton = (TextView)this.findViewById(R.id.minus_television);
      this.televisionCount = (TextView)this.findViewById(R.id.txt_television);
      this.addTelevisionButton = (Button)this.findViewById(R.id.add_television);
      this.minusWardrobeButton = (TextView)this.findViewById(R.id.minus_wardrobe);
      this.wardrobesCount = (TextView)this.findViewById(R.id.txt_wardrobe);
      this.addWardrobeButton = (Button)this.findViewById(R.id.add_wardrobe);
      this.minusPurifierButton = (TextView)this.findViewById(R.id.minus_water_purifier);
      this.purifiersCount = (TextView)this.findViewById(R.id.txt_water_purifier);
      this.addPurifierButton = (Button)this.findViewById(R.id.add_water_purifier);
      this.minusParkingButton = (TextView)this.findViewById(R.id.minus_parking_slots);
      this.parkingCount = (TextView)this.findViewById(R.id.txt_parking_slots);
      this.addParkingButton = (Button)this.findViewById(R.id.add_parking_slots);
      this.postedNameInput = (TextInputEditText)this.findViewById(R.id.posted_name_input);
      this.postedMobileInput = (TextInputEditText)this.findViewById(R.id.posted_mobile_input);
      this.postedEmailInput = (TextInputEditText)this.findViewById(R.id.posted_email_input);
      this.postedEmailLayout = (TextInputLayout)this.findViewById(R.id.posted_by_email);
      this.postedMobileLayout = (TextInputLayout)this.findViewById(R.id.posted_by_mobile);
      this.postedNameLayout = (TextInputLayout)this.findViewById(R.id.posted_by_name);
      this.minusBedsButton.setOnClickListener(this);
      this.bedsCount.setOnClickListener(this);
      this.addBedsButton.setOnClickListener(this);
      this.minusGeysersButton.setOnClickListener(this);
      this.geysersCount.setOnClickListener(this);
      this.addGeysersButton.setOnClickListener(this);
      this.minusAcButton.setOnClickListener(this);
      this.acCount.setOnClickListener(this);
      this.addAcButton.setOnClickListener(this);
      this.minusRefrigeratorsButton.setOnClickListener(this);
      this.refrigeratorsCount.setOnClickListener(this);
      this.addRefrigeratorsButton.setOnClickListener(this);
      this.minusTelevisionButton.setOnClickListener(this);
      this.televisionCount.setOnClickListener(this);
      this.addTelevisionButton.setOnClickListener(this);
      this.minusWardrobeButton.setOnClickListener(this);
      this.wardrobesCount.setOnClickListener(this);
      this.addWardrobeButton.setOnClickListener(this);
      this.minusPurifierButton.setOnClickListener(this);
      this.purifiersCount.setOnClickListener(this);
      this.addPurifierButton.setOnClickListener(this);
      this.minusParkingButton.setOnClickListener(this);
      this.parkingCount.setOnClickListener(this);
      this.addParkingButton.setOnClickListener(this);
      SharedPreferences sharedPrrefs = this.getSharedPreferences("LoginScreen", 0);
      sharedPrrefs.getString("cname", "community");
      this.communityId = sharedPrrefs.getString("comm_id", (String)null);
      this.userId = sharedPrrefs.getString("user_id", "");
      // city is only passed on to PropertiesList after a successful submission.
      if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("city")) {
         this.city = this.getIntent().getExtras().getString("city");
      }

      // Edit mode needs both extras; is_edit alone still opens a new-post form.
      if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("is_edit") && this.getIntent().getExtras().containsKey("classified_id")) {
         this.editMode = true;
         this.editClassifiedId = this.getIntent().getExtras().getString("classified_id");
      }

      String title = this.getString(this.editMode ? R.string.edit_property_information_label : R.string.property_information_label);
      this.getSupportActionBar().setTitle(title);
      this.postButton.setText(this.getString(!this.editMode ? R.string.post_ad_label : R.string.update_ad_label));
      View nextButton = this.findViewById(R.id.next_state);
      nextButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Moving to step two hides Next, shows the post button, scrolls to the top and
            // restyles the step-two marker before flipping the view.
            if (PostProperty.this.validateBasics()) {
               AppUtils.logEvent("Rent_General_Info", PostProperty.this);
               PostProperty.hideKeyboard(PostProperty.this.activity);
               PostProperty.this.findViewById(R.id.scroll_view).scrollTo(0, 0);
               PostProperty.this.findViewById(R.id.next_state).setVisibility(8);
               PostProperty.this.postButton.setVisibility(0);
               PostProperty.this.step2Label.setBackgroundResource(R.drawable.circle_boarder);
               PostProperty.this.step2Description.setTextColor(ContextCompat.getColor(PostProperty.this.activity, R.color.white));
               PostProperty.this.viewFlipper.showNext();
               AppUtils.logEvent("Rent_Property_Details", PostProperty.this);
            }

         }
      });
      // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH; setDate later
      // formats them as dd/MM/yyyy.
      this.currentYear = this.calendar.get(1);
      this.currentMonth = this.calendar.get(2);
      this.currentDay = this.calendar.get(5);
      // The spinner and option lists must be set up before any fillForm call, because the select
      // helpers notify furnishingAdapter and preferredAdapter and move the spinner.
      this.setupMaintenanceSpinner();
      // Each list is copied, but the RentalOption objects inside are shared with rentalData, so
      // flags set through the adapters are the same ones validateDetails and clearSelections read.
      this.setupPreferredList(new ArrayList(this.rentFormData.tenantTypes));
      this.setupFurnishingList(new ArrayList(this.rentFormData.furnishingTypes));
      this.setupAmenities(new ArrayList(this.rentFormData.amenities));
      // Contact fields start from the session; fillForm overwrites each one only with a non-empty
      // stored value.
      this.postedNameInput.setText(UserSession.getUserName());
      this.postedEmailInput.setText(UserSession.getPreferences().getString("email", ""));
      this.postedMobileInput.setText(UserSession.getPreferences().getString("mobile_phone", ""));
      // Every occurrence of the text "null" in the stored community address is removed before it
      // is shown.
      this.addressInput.setText(sharedPrrefs.getString("comm_address", "").replace("null", ""));
      // Edit mode skips the unit database loop; fillForm then calls setUnitSelection to label the
      // unit by its id.
      if (this.editMode) {
         new ClassifiedLoadTask().execute(new String[]{this.editClassifiedId});
      } else {
         this.loadUnitsFromDb();
      }

      this.postButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AppUtils.logEvent("Rent_Post_Property", PostProperty.this);
            PostProperty.this.submitPost();
         }
      });
      this.switchFlatOption.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The unit chooser opens only for a new post and only after loadUnitsFromDb has built
            // unitAdapter; row clicks are handled by each card's own listener, hence the null
            // dialog listener.
            if (!PostProperty.this.editMode && PostProperty.this.unitAdapter != null) {
               AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PostProperty.this.activity);
               alertBuilder.setTitle("Select Unit");
               alertBuilder.setAdapter(PostProperty.this.unitAdapter, null);
               PostProperty.this.unitAdapter.notifyDataSetChanged();
               alertBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               });
               PostProperty.this.unitDialog = alertBuilder.create();
               PostProperty.this.unitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                  @Override
                  public void onShow(DialogInterface dialog) {
                     // Buttons -2 and -1 are the negative and positive buttons, tinted with the
                     // theme accent once the dialog is on screen.
                     PostProperty.this.unitDialog.getButton(-2).setTextColor(MultiThemeController.getInstance().getAccentColor());
                     PostProperty.this.unitDialog.getButton(-1).setTextColor(MultiThemeController.getInstance().getAccentColor());
                  }
               });
               PostProperty.this.unitDialog.show();
            }

         }
      });
      this.startDateInput.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AppUtils.logEvent("Rent_Available_From", PostProperty.this);
            // Only today and later dates can be picked here.
            PostProperty.this.showDatePicker(PostProperty.this.startDateInput, false, true);
         }
      });
      this.addImageLayout.setOnClickListener(this);
      View helpIcon = this.findViewById(R.id.ic_help);
      helpIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The help text is HTML with web auto-linking; the second setLinkTextColor call
            // overrides the first, so links use the primary color.
            TextView tv = new TextView(PostProperty.this.getApplicationContext());
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PostProperty.this.activity);
            tv.setText(Html.fromHtml("Please write to <a href='' style=\"color: #f6921e\">rentals@homes.example</a> for posting an ad of other complex"));
            tv.setTextColor(MultiThemeController.getInstance().getTextColor());
            tv.setTypeface(Typeface.create("sans-serif", 0));
            tv.setTextSize(16.0F);
            tv.setPadding(25, 25, 25, 15);
            tv.setAutoLinkMask(1);
            tv.setLinkTextColor(MultiThemeController.getInstance().getAccentColor());
            tv.setLinkTextColor(PostProperty.this.getResources().getColor(R.color.primary));
            alertBuilder.setView(tv);
            alertBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            });
            PostProperty.this.unitDialog = alertBuilder.create();
            PostProperty.this.unitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
               @Override
               public void onShow(DialogInterface dialog) {
                  PostProperty.this.unitDialog.getButton(-2).setTextColor(MultiThemeController.getInstance().getAccentColor());
                  PostProperty.this.unitDialog.getButton(-1).setTextColor(MultiThemeController.getInstance().getAccentColor());
               }
            });
            PostProperty.this.unitDialog.show();
         }
      });
      this.rentInput.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AppUtils.logEvent("Rent_Expected_Rent", PostProperty.this);
         }
      });
      ViewGroup layout = (ViewGroup)this.findViewById(R.id.theme_layout);
      MultiThemeController.getInstance().applyTheme(layout);
      MultiThemeController.getInstance().applyActivityTheme(this);
   }

   /**
    * Shows one of two dialogs. With true it asks whether to leave, and Yes finishes the activity;
    * with false it reports that the selected unit already has a classified and offers Edit to its
    * owner, which reopens this screen in edit mode for classifiedId, or View to anyone else. Every
    * button dismisses through the backDialog field, which is assigned before show().
    */
   private void showExitDialog(Boolean willCloseActivity) {
      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
      String title = "<font color='" + MultiThemeController.getInstance().getFontColor() + "'>Alert</font>";
      boolean editing = this.editMode;
      String message = this.getString(R.string.update_post_back_button_alert_message);
      String mesg = "<font color='" + MultiThemeController.getInstance().getFontColor() + "'>" + message + "</font>";
      alertBuilder.setTitle(Html.fromHtml(title));
      if (willCloseActivity.booleanValue()) {
         alertBuilder.setMessage(Html.fromHtml(mesg));
         alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               PostProperty.this.backDialog.dismiss();
               PostProperty.this.finish();
            }
         });
         alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               PostProperty.this.backDialog.dismiss();
            }
         });
      } else {
         // The message ends with the selected unit's label text.
         alertBuilder.setMessage(this.getString(R.string.classified_already_posted) + " " + this.selectedUnit.getText().toString());
         alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               PostProperty.this.backDialog.dismiss();
            }
         });
         if (this.isOwner) {
            alertBuilder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  PostProperty.this.backDialog.dismiss();
                  // Starts a new PostProperty in edit mode on top of this one without finishing
                  // this one.
                  Intent intent = new Intent(PostProperty.this, PostProperty.class);
                  intent.putExtra("is_edit", true);
                  intent.putExtra("classified_id", PostProperty.this.classifiedId);
                  PostProperty.this.startActivity(intent);
               }
            });
         } else {
            alertBuilder.setPositiveButton("View", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  PostProperty.this.backDialog.dismiss();
                  // The ViewProperty launch is passed to ActionGate.runIfAllowed as a callback
                  // rather than started directly.
                  ActionGate.getInstance().runIfAllowed(PostProperty.this, () -> {
                     Intent intent = new Intent(PostProperty.this, ViewProperty.class);
                     intent.putExtra("classified_id", PostProperty.this.classifiedId);
                     PostProperty.this.startActivity(intent);
                  });
               }
            });
         }
      }

      this.backDialog = alertBuilder.create();
      this.backDialog.setOnShowListener(new DialogInterface.OnShowListener() {
         @Override
         public void onShow(DialogInterface dialog) {
            PostProperty.this.backDialog.getButton(-2).setTextColor(MultiThemeController.getInstance().getAccentColor());
            PostProperty.this.backDialog.getButton(-1).setTextColor(MultiThemeController.getInstance().getAccentColor());
         }
      });
      this.backDialog.show();
   }

   /**
    * Records the first request for a permission through AppUtils and then asks the system; both
    * branches make the same request, so the flag only changes what AppUtils reports later.
    */
   private void requestPermission(String Permission, Integer requestResult) {
      if (AppUtils.isFirstPermissionRequest(this, Permission)) {
         AppUtils.setFirstPermissionRequest(this, Permission, false);
         ActivityCompat.requestPermissions(this, new String[]{Permission}, requestResult.intValue());
      } else {
         ActivityCompat.requestPermissions(this, new String[]{Permission}, requestResult.intValue());
      }

   }

   /**
    * Handles three request codes: 34 for write storage, 123 for the camera chain and 321 for
    * reading storage, where a grant result of 0 is PERMISSION_GRANTED. On denial, when the system
    * will no longer show a rationale, a dialog offers to open the app's settings page; other
    * denials are dropped silently.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
      androidx.appcompat.app.AlertDialog.Builder builder;
      if (requestCode != 34) {
         if (requestCode != 123) {
            if (requestCode == 321) {
               if (grantResults.length > 0 && grantResults[0] == 0) {
                  // The album picker is limited to 10 images, the same figure as the total
                  // attachment cap in onActivityResult.
                  if (this.galleryMode) {
                     Intent intent = new Intent(this, AlbumSelectActivity.class);
                     intent.putExtra("limit", 10);
                     this.startActivityForResult(intent, 2000);
                  } else {
                     // Otherwise a chooser for any local file type, allowing several selections,
                     // returns under request code 10.
                     Intent intent = new Intent();
                     intent.setType("*/*");
                     intent.addCategory("android.intent.category.OPENABLE");
                     intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                     intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                     intent.setAction("android.intent.action.GET_CONTENT");
                     this.startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                  }
               } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                  builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                  builder.setCancelable(true);
                  builder.setTitle("Permission necessary");
                  builder.setMessage(this.getString(R.string.never_ask_again_msg_read_permission));
                  builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                     }
                  });
                  builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", PostProperty.this.getPackageName(), (String)null);
                        intent.setData(uri);
                        PostProperty.this.startActivity(intent);
                     }
                  });
                  androidx.appcompat.app.AlertDialog alert11 = builder.create();
                  alert11.show();
               }
            }
         } else if (grantResults.length > 0 && grantResults[0] == 0) {
            // Camera capture needs both camera and write permission, so a camera grant triggers a
            // second request for write storage under the same code 123; that grant then finds both
            // permissions present and opens the camera.
            if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", this)) {
               this.openCamera();
            } else {
               this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123);
            }
         } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage(this.getString(R.string.never_ask_again_msg_camera_permission));
            builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            });
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  Intent intent = new Intent();
                  intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                  Uri uri = Uri.fromParts("package", PostProperty.this.getPackageName(), (String)null);
                  intent.setData(uri);
                  PostProperty.this.startActivity(intent);
               }
            });
            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
         }
      } else if (grantResults.length > 0 && grantResults[0] == 0) {
         Toast.makeText(this.activity, this.getString(R.string.permission_granted_msg), 0).show();
      } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
         builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
         builder.setCancelable(true);
         builder.setTitle("Permission necessary");
         builder.setMessage(this.getString(R.string.never_ask_again_msg_write_permission));
         builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
         builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               Intent intent = new Intent();
               intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
               Uri uri = Uri.fromParts("package", PostProperty.this.activity.getPackageName(), (String)null);
               intent.setData(uri);
               PostProperty.this.startActivity(intent);
            }
         });
         androidx.appcompat.app.AlertDialog alert11 = builder.create();
         alert11.show();
      }

   }

   /**
    * Clears the selected flag on every furnishing, amenity and tenant option in the shared
    * rentalData. It runs before a unit's data is loaded and when the activity is destroyed,
    * because those flags live on app-wide objects and would otherwise appear preselected the next
    * time the form opens.
    */
   private void clearSelections() {

      for(int i = 0; i < this.rentFormData.furnishingTypes.size(); ++i) {
         this.rentFormData.furnishingTypes.get(i).setSelected(Boolean.valueOf(false));
      }

      for(int j = 0; j < this.rentFormData.amenities.size(); ++j) {
         this.rentFormData.amenities.get(j).setSelected(Boolean.valueOf(false));
      }

      for(int k = 0; k < this.rentFormData.tenantTypes.size(); ++k) {
         this.rentFormData.tenantTypes.get(k).setSelected(Boolean.valueOf(false));
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      this.clearSelections();
   }

   /**
    * Binds a horizontal single-choice list: a tap marks the tapped option, stores its id in
    * furnishedState and clears every other option before redrawing. Nothing starts selected, so
    * validateBasics fails until a choice is tapped or fillForm matches one.
    */
   public void setupFurnishingList(final List<RentalOption> furnishings) {
      this.furnishingAdapter = new OptionAdapter(furnishings, new OptionAdapter.OptionClickListener() {
         @Override
         public void onItemClick(int position, int action) {
            furnishings.get(position).setSelected(Boolean.valueOf(true));
            PostProperty.this.furnishedState = furnishings.get(position).getId();

            for(int i = 0; i < furnishings.size(); ++i) {
               if (i != position) {
                  furnishings.get(i).setSelected(Boolean.valueOf(false));
               }
            }

            if (PostProperty.this.furnishingAdapter != null) {
               PostProperty.this.furnishingAdapter.notifyDataSetChanged();
            }

         }
      }, this.activity);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(0);
      this.furnishingList.setLayoutManager(layoutManager);
      this.furnishingList.setAdapter(this.furnishingAdapter);
   }

   /**
    * Same single-choice behaviour as the furnishing list, except that the first option starts
    * selected and its id seeds preferredTenants, so the list must hold at least one option.
    */
   public void setupPreferredList(final List<RentalOption> preferred) {
      preferred.get(0).setSelected(Boolean.valueOf(true));
      this.preferredTenants = preferred.get(0).getId();
      this.preferredAdapter = new OptionAdapter(preferred, new OptionAdapter.OptionClickListener() {
         @Override
         public void onItemClick(int position, int action) {
            preferred.get(position).setSelected(Boolean.valueOf(true));
            PostProperty.this.preferredTenants = preferred.get(position).getId();

            for(int i = 0; i < preferred.size(); ++i) {
               if (i != position) {
                  preferred.get(i).setSelected(Boolean.valueOf(false));
               }
            }

            if (PostProperty.this.preferredAdapter != null) {
               PostProperty.this.preferredAdapter.notifyDataSetChanged();
            }

         }
      }, this.activity);
      LinearLayoutManager preferredLayoutManager = new LinearLayoutManager(this);
      preferredLayoutManager.setOrientation(0);
      this.preferredList.setLayoutManager(preferredLayoutManager);
      this.preferredList.setAdapter(this.preferredAdapter);
   }

   public void setupAmenities(List<RentalOption> amenities) {
   }

   /**
    * Fills the spinner with frequency names in list order, so spinner position i and
    * maintenanceFrequencies index i always name the same option; the first option is the default.
    * Without form data or a frequency list the frequency stays empty.
    */
   void setupMaintenanceSpinner() {
      if (this.rentFormData == null) {
         this.maintenanceFrequency = "";
      } else if (this.rentFormData.maintenanceFrequencies == null) {
         this.maintenanceFrequency = "";
      } else {
         List items = new ArrayList();
         Iterator iterator = this.rentFormData.maintenanceFrequencies.iterator();

         while(iterator.hasNext()) {
            RentalOption item = (RentalOption)iterator.next();
            items.add(item.getName());
         }

         ArrayAdapter adapter = new ArrayAdapter(this, R.layout.rent_spinner_row, items);
         adapter.setDropDownViewResource(R.layout.rent_spinner_row);
         this.maintenanceSpinner.setAdapter(adapter);
         this.maintenanceSpinner.setSelection(0);
         this.maintenanceFrequency = this.rentFormData.maintenanceFrequencies.get(0).getId();
         this.maintenanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               PostProperty.this.maintenanceFrequency = PostProperty.this.rentFormData.maintenanceFrequencies.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
         });
      }

   }

   /**
    * Checks step two and derives two submission values: propertyTypeCode from the unit-type flags
    * and amenitiesJson from the selected amenities. Every check runs even after a failure, so all
    * errors show at once. It requires a unit type, at least one amenity, an address, a pincode of
    * exactly six characters, a non-blank name, a mobile of at least ten characters, an email
    * matching Patterns.EMAIL_ADDRESS and at least one attachment.
    */
   public boolean validateDetails() {
      boolean result = true;
      ArrayList selectedAmenities = new ArrayList();
      this.pincodeLayout.setErrorEnabled(false);
      this.amenitiesError.setVisibility(8);
      this.categoryTypeError.setVisibility(8);
      // Button order maps to unitCategories indices 0 to 4, so the five-BHK case needs at least
      // five categories in the list.
      if (this.oneBhkSelected) {
         this.propertyTypeCode = this.rentFormData.unitCategories.get(0).getId();
      } else if (this.twoBhkSelected) {
         this.propertyTypeCode = this.rentFormData.unitCategories.get(1).getId();
      } else if (this.threeBhkSelected) {
         this.propertyTypeCode = this.rentFormData.unitCategories.get(2).getId();
      } else if (this.fourBhkSelected) {
         this.propertyTypeCode = this.rentFormData.unitCategories.get(3).getId();
      } else if (this.fiveBhkSelected) {
         this.propertyTypeCode = this.rentFormData.unitCategories.get(4).getId();
      } else {
         result = false;
         this.categoryTypeError.setVisibility(0);
         this.categoryTypeError.setText("Please select the property type.");
      }

      for(int i = 0; i < this.rentFormData.amenities.size(); ++i) {
         if (this.rentFormData.amenities.get(i).isSelected()) {
            selectedAmenities.add(this.rentFormData.amenities.get(i));
         }
      }

      if (selectedAmenities.size() == 0) {
         result = false;
         this.amenitiesError.setVisibility(0);
         this.amenitiesError.setText("Amenities are required to proceed");
      } else {
         // Builds the array text by hand, with a comma after every id but the last: selected ids 3
         // and 7 give ["3","7"].
         this.amenitiesJson = "[";

         for(int j = 0; j < selectedAmenities.size() - 1; ++j) {
            this.amenitiesJson = this.amenitiesJson + "\"" + ((RentalOption)selectedAmenities.get(j)).getId() + "\",";
         }

         this.amenitiesJson = this.amenitiesJson + "\"" + ((RentalOption)selectedAmenities.get(selectedAmenities.size() - 1)).getId() + "\"]";
      }

      if (this.addressInput.getText().toString().length() == 0) {
         result = false;
         this.addressError.setText("Address is required");
         this.addressError.setVisibility(0);
      } else {
         this.addressError.setVisibility(8);
      }

      if (this.pincodeInput.getText().toString().length() == 0) {
         result = false;
         this.pincodeLayout.setErrorEnabled(true);
         this.pincodeLayout.setError("Pincode is required");
      }

      // A six-character pincode passes both checks; an empty one fails both, and the second
      // message replaces the first.
      if (this.pincodeInput.getText().toString().length() != 6) {
         result = false;
         this.pincodeLayout.setErrorEnabled(true);
         this.pincodeLayout.setError("The pincode must contain 6 digits");
      }

      if (this.postedNameInput.getText().toString().trim().length() == 0) {
         result = false;
         this.postedNameLayout.setErrorEnabled(true);
         this.postedNameLayout.setError("Name is required");
      } else {
         this.postedNameLayout.setErrorEnabled(false);
      }

      // Only length is checked: any ten or more characters pass.
      if (this.postedMobileInput.getText().toString().length() < 10) {
         result = false;
         this.postedMobileLayout.setErrorEnabled(true);
         this.postedMobileLayout.setError("Mobile number should be 10 digits");
      } else {
         this.postedMobileLayout.setErrorEnabled(false);
      }

      if (this.postedEmailInput.getText().toString().length() == 0) {
         result = false;
         this.postedEmailLayout.setErrorEnabled(true);
         this.postedEmailLayout.setError("Email ID is required");
      } else {
         this.postedEmailLayout.setErrorEnabled(false);
      }

      // For an empty field this replaces "Email ID is required" with "Invalid email id"; for a
      // matching address it clears the error.
      if (this.postedEmailInput.getText().toString().length() >= 0 && !Patterns.EMAIL_ADDRESS.matcher(this.postedEmailInput.getText().toString()).matches()) {
         result = false;
         this.postedEmailLayout.setErrorEnabled(true);
         this.postedEmailLayout.setError("Invalid email id");
      } else {
         this.postedEmailLayout.setErrorEnabled(false);
      }

      // Counts server-side and newly picked attachments alike.
      if (this.attachedFiles.size() == 0) {
         Toast.makeText(this.getApplicationContext(), "Please upload atleast one image to proceed", 0).show();
         result = false;
      }

      return result;
   }

   /**
    * Highlights a type or unit-type button when its tag is null, meaning not yet selected, and
    * otherwise resets it through resetTypeView. From API 21 icons are tinted with the accent
    * color; older versions swap in a pre-colored drawable. Callers set or clear the tag only after
    * calling this, so the tag test here sees the state before the toggle.
    */
   void toggleTypeButton(View v) {
      if (v.getTag() == null) {
         MultiThemeController.getInstance().setSelectedBackground(v);
         switch(v.getId()) {
         case R.id.appartment_btn:
            if (Build.VERSION.SDK_INT >= 21) {
               this.apartmentLabel.setTextColor(MultiThemeController.getInstance().getAccentColor());
               this.apartmentImage.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getAccentColor()));
            } else {
               this.apartmentLabel.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.primary));
               this.apartmentImage.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.apartment_selected_ic));
            }
            break;
         case R.id.five_bhk_btn:
            this.fiveBhkButton.setTextColor(MultiThemeController.getInstance().getAccentColor());
            break;
         case R.id.four_bhk_btn:
            this.fourBhkButton.setTextColor(MultiThemeController.getInstance().getAccentColor());
            break;
         case R.id.house_villa_btn:
            if (Build.VERSION.SDK_INT >= 21) {
               this.houseLabel.setTextColor(MultiThemeController.getInstance().getAccentColor());
               this.houseImage.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getAccentColor()));
            } else {
               this.houseLabel.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.primary));
               this.houseImage.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.house_villa_selected_ic));
            }
            break;
         case R.id.one_bhk_btn:
            this.oneBhkButton.setTextColor(MultiThemeController.getInstance().getAccentColor());
            break;
         case R.id.others_btn:
            if (Build.VERSION.SDK_INT >= 21) {
               this.othersLabel.setTextColor(MultiThemeController.getInstance().getAccentColor());
               this.othersImage.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getAccentColor()));
            } else {
               this.othersLabel.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.primary));
               this.othersImage.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.other_selected_ic));
            }
            break;
         case R.id.three_bhk_btn:
            this.threeBhkButton.setTextColor(MultiThemeController.getInstance().getAccentColor());
            break;
         case R.id.two_bhk_btn:
            this.twoBhkButton.setTextColor(MultiThemeController.getInstance().getAccentColor());
         }
      } else {
         this.resetTypeView(v);
      }

   }

   /**
    * Clears the three property type buttons and then selects one from a category string: "1"
    * selects apartment, "10" house or villa and "11" others, while any other string leaves all
    * three cleared. The selection is skipped unless the rent field parses above zero, which
    * fillForm ensures by writing rent first; an empty rent field throws NumberFormatException.
    */
   public void selectPropertyType(String ruCategory) {
      this.resetTypeView(this.apartmentButton);
      this.resetTypeView(this.houseVillaButton);
      this.resetTypeView(this.othersButton);
      if (Double.valueOf(this.rentInput.getText().toString()) > 0.0D) {
         byte index = -1;
         // The string is matched through its hash code and then confirmed with equals before an
         // index is chosen.
         switch(ruCategory.hashCode()) {
         case 49:
            if (ruCategory.equals("1")) {
               index = 0;
            }
            break;
         case 1567:
            if (ruCategory.equals("10")) {
               index = 1;
            }
            break;
         case 1568:
            if (ruCategory.equals("11")) {
               index = 2;
            }
         }

         switch(index) {
         case 0:
            this.toggleApartment();
            break;
         case 1:
            this.toggleHouse();
            break;
         case 2:
            this.toggleOthers();
         }
      }

   }

   /**
    * Clears the shared option flags and fills the form from each entry of rentalData.unitDetails
    * whose unit id equals ruId ignoring case. With no match the lists end deselected while the
    * stored ids such as furnishedState keep their values.
    */
   public void loadUnitData(String ruId) {
      this.clearSelections();

      for(int i = 0; i < this.rentFormData.unitDetails.size(); ++i) {
         PropertyDetails unitDetails = this.rentFormData.unitDetails.get(i);
         if (unitDetails.getUnitId().equalsIgnoreCase(ruId)) {
            this.fillForm(unitDetails);
         }
      }

   }

   /**
    * Matches on display name, not id, and stops at the first match; earlier flags are not cleared
    * here, so a clean result depends on clearSelections having run. With no match furnishedState
    * keeps its previous value.
    */
   public void selectFurnishedState(String furnishedState) {

      for(int i = 0; i < this.rentFormData.furnishingTypes.size(); ++i) {
         if (this.rentFormData.furnishingTypes.get(i).getName().equalsIgnoreCase(furnishedState)) {
            this.rentFormData.furnishingTypes.get(i).setSelected(Boolean.valueOf(true));
            this.furnishedState = this.rentFormData.furnishingTypes.get(i).getId();
            break;
         }
      }

      this.furnishingAdapter.notifyDataSetChanged();
   }

   /**
    * Marks each shared amenity whose id equals a wanted id after trimming, ignoring case; wanted
    * ids with no counterpart are skipped.
    */
   public void selectAmenities(ArrayList<RentalOption> selectedAmenities) {

      for(int i = 0; i < selectedAmenities.size(); ++i) {
         for(int j = 0; j < this.rentFormData.amenities.size(); ++j) {
            if (this.rentFormData.amenities.get(j).getId().toString().trim().equalsIgnoreCase(selectedAmenities.get(i).getId().toString().trim())) {
               this.rentFormData.amenities.get(j).setSelected(Boolean.valueOf(true));
               break;
            }
         }
      }

   }

   /**
    * Builds the adapter used by the unit chooser dialog. A pick looks up the unit id by name in
    * unitIdsByName, reloads the form for it through loadUnitData, labels the selection and closes
    * the dialog if it is still showing and the activity is not finishing.
    */
   public void showUnitPicker(final ArrayList<UnitItem> ruList) {
      this.unitAdapter = new UnitAdapter(ruList, new UnitAdapter.UnitClickListener() {
         @Override
         public void onUnitClick(int position, int action) {
            ruList.get(position).setSelected(true);
            PostProperty.this.selectedUnitId = PostProperty.this.unitIdsByName.get(ruList.get(position).getName());
            PostProperty.this.loadUnitData(PostProperty.this.selectedUnitId);
            PostProperty.this.selectedUnit.setText(ruList.get(position).getName());
            if (PostProperty.this.unitDialog != null && PostProperty.this.unitDialog.isShowing() && !PostProperty.this.isFinishing()) {
               PostProperty.this.unitDialog.dismiss();
            }

         }
      }, this.activity);
   }

   /**
    * Matches by display name, moves the spinner and stores the option's id; with no match the
    * current frequency stays.
    */
   public void selectMaintenanceFrequency(String maintenanceFrequency) {

      for(int i = 0; i < this.rentFormData.maintenanceFrequencies.size(); ++i) {
         if (this.rentFormData.maintenanceFrequencies.get(i).getName().equalsIgnoreCase(maintenanceFrequency)) {
            this.maintenanceSpinner.setSelection(i);
            this.maintenanceFrequency = this.rentFormData.maintenanceFrequencies.get(i).getId();
            break;
         }
      }

   }

   /**
    * Selects the tenant type whose name matches, ignoring case. Options before the match are
    * deselected as the loop passes them and the loop stops at the match, so later options keep
    * their flags; with no match every option ends deselected and preferredTenants keeps its
    * previous id.
    */
   public void selectPreferredTenants(String preferred) {

      for(int i = 0; i < this.rentFormData.tenantTypes.size(); ++i) {
         if (this.rentFormData.tenantTypes.get(i).getName().equalsIgnoreCase(preferred)) {
            this.rentFormData.tenantTypes.get(i).setSelected(Boolean.valueOf(true));
            this.preferredTenants = this.rentFormData.tenantTypes.get(i).getId();
            break;
         }

         this.rentFormData.tenantTypes.get(i).setSelected(Boolean.valueOf(false));
      }

      this.preferredAdapter.notifyDataSetChanged();
   }

   /**
    * Resets all five unit-type buttons, then selects one from a category string: "2", "3", "4",
    * "5" and "56" select the first to fifth buttons. After the reset every tag is null, so the
    * chosen button always ends selected; any other string leaves none selected.
    */
   public void selectBhkType(String ruCategory) {
      this.resetBhkButtons();
      byte index = -1;
      switch(ruCategory.hashCode()) {
      case 50:
         if (ruCategory.equals("2")) {
            index = 0;
         }
         break;
      case 51:
         if (ruCategory.equals("3")) {
            index = 1;
         }
         break;
      case 52:
         if (ruCategory.equals("4")) {
            index = 2;
         }
         break;
      case 53:
         if (ruCategory.equals("5")) {
            index = 3;
         }
         break;
      case 1697:
         if (ruCategory.equals("56")) {
            index = 4;
         }
      }

      switch(index) {
      case 0:
         this.toggleTypeButton(this.oneBhkButton);
         if (this.oneBhkButton.getTag() == null) {
            this.oneBhkButton.setTag("1");
            this.oneBhkSelected = true;
         } else {
            this.oneBhkButton.setTag((Object)null);
            this.oneBhkSelected = false;
         }
         break;
      case 1:
         this.toggleTypeButton(this.twoBhkButton);
         if (this.twoBhkButton.getTag() == null) {
            this.twoBhkButton.setTag("1");
            this.twoBhkSelected = true;
         } else {
            this.twoBhkButton.setTag((Object)null);
            this.twoBhkSelected = false;
         }
         break;
      case 2:
         this.toggleTypeButton(this.threeBhkButton);
         if (this.threeBhkButton.getTag() == null) {
            this.threeBhkButton.setTag("1");
            this.threeBhkSelected = true;
         } else {
            this.threeBhkButton.setTag((Object)null);
            this.threeBhkSelected = false;
         }
         break;
      case 3:
         this.toggleTypeButton(this.fourBhkButton);
         if (this.fourBhkButton.getTag() == null) {
            this.fourBhkButton.setTag("1");
            this.fourBhkSelected = true;
         } else {
            this.fourBhkButton.setTag((Object)null);
            this.fourBhkSelected = false;
         }
         break;
      case 4:
         this.toggleTypeButton(this.fiveBhkButton);
         if (this.fiveBhkButton.getTag() == null) {
            this.fiveBhkButton.setTag("1");
            this.fiveBhkSelected = true;
         } else {
            this.fiveBhkButton.setTag((Object)null);
            this.fiveBhkSelected = false;
         }
      }

   }

   /**
    * Rebinds the attachment list; the adapter is built over attachedFiles.
    */
   public void refreshAttachments(ArrayList<Attachment> currentAttachments) {
      this.setupAttachmentList(currentAttachments);
   }

   /**
    * Records ruId as the selected unit and labels it from the unit database.
    */
   public void setUnitSelection(String ruId) {
      this.loadUnits(ruId);
   }

   /**
    * Checks step one and stores the category id. When the unit already has an active classified it
    * shows the already-posted dialog, leaves categoryId unchanged and still runs the remaining
    * checks. Deposit, rent, maintenance and area must be non-empty and non-zero, and a furnishing
    * must be chosen; text in an amount that is not a number throws NumberFormatException.
    */
   public Boolean validateBasics() {
      Boolean result = true;
      this.unitInputLayout.setErrorEnabled(false);
      this.descriptionError.setVisibility(8);
      this.categoryError.setVisibility(8);
      // Amount errors are hidden as INVISIBLE (4) rather than GONE (8), so their space stays
      // reserved and the layout does not shift when they appear.
      this.depositError.setVisibility(4);
      this.rentError.setVisibility(4);
      this.maintenanceError.setVisibility(4);
      this.furnishingError.setVisibility(8);
      if (this.alreadyPosted) {
         result = false;
         this.showExitDialog(result);
      } else if (this.apartmentSelected) {
         // propertyCategories indices 0, 1 and 2 must line up with the apartment, house and others
         // buttons.
         this.categoryId = ACAndroidApplication.rentalData.propertyCategories.get(0).getCategoryId();
      } else if (this.houseSelected) {
         this.categoryId = ACAndroidApplication.rentalData.propertyCategories.get(1).getCategoryId();
      } else if (this.othersSelected) {
         this.categoryId = ACAndroidApplication.rentalData.propertyCategories.get(2).getCategoryId();
      } else {
         result = false;
         this.categoryError.setVisibility(0);
         this.categoryError.setText("Please select the property type.");
      }

      if (this.depositInput.getText().toString().trim().length() == 0) {
         result = false;
         this.depositError.setVisibility(0);
         this.depositError.setText("Expected Deposit is required");
      } else if (Double.parseDouble(this.depositInput.getText().toString().trim()) == 0.0D) {
         result = false;
         this.depositError.setVisibility(0);
         this.depositError.setText("0 cannot be entered");
      }

      if (this.rentInput.getText().toString().trim().length() == 0) {
         result = false;
         this.rentError.setVisibility(0);
         this.rentError.setText("Expected Rent is required");
      } else if (Double.parseDouble(this.rentInput.getText().toString().trim()) == 0.0D) {
         result = false;
         this.rentError.setVisibility(0);
         this.rentError.setText("0 cannot be entered");
      }

      if (this.maintenanceInput.getText().toString().trim().length() == 0) {
         result = false;
         this.maintenanceError.setVisibility(0);
         this.maintenanceError.setText("Maintenance charges is required");
      } else if (Double.parseDouble(this.maintenanceInput.getText().toString().trim()) == 0.0D) {
         result = false;
         this.maintenanceError.setVisibility(0);
         this.maintenanceError.setText("0 cannot be entered");
      }

      if (this.furnishedState == null || this.furnishedState.equalsIgnoreCase("")) {
         result = false;
         this.furnishingError.setVisibility(0);
         this.furnishingError.setText("Please select furnishing status to proceed");
      }

      if (this.areaInput.getText().toString().trim().length() == 0) {
         result = false;
         Toast.makeText(this.activity, "Please enter plot area to proceed", 0).show();
      } else if (Double.parseDouble(this.areaInput.getText().toString().trim()) == 0.0D) {
         result = false;
         Toast.makeText(this.activity, "0 cannot be in entered in plot area", 0).show();
      }

      return result;
   }

   /**
    * Flips the apartment button: toggleTypeButton restyles it from the current tag, then the tag
    * and apartmentSelected are switched to match. Callers reset all three types first, so a click
    * always ends with apartment selected.
    */
   private void toggleApartment() {
      this.toggleTypeButton(this.apartmentButton);
      if (this.apartmentButton.getTag() == null) {
         this.apartmentButton.setTag("1");
         this.apartmentSelected = Boolean.valueOf(true);
      } else {
         this.apartmentButton.setTag((Object)null);
         this.apartmentSelected = Boolean.valueOf(false);
      }

   }

   /**
    * Same toggle as toggleApartment, for the house or villa button and houseSelected.
    */
   private void toggleHouse() {
      this.toggleTypeButton(this.houseVillaButton);
      if (this.houseVillaButton.getTag() == null) {
         this.houseVillaButton.setTag("1");
         this.houseSelected = Boolean.valueOf(true);
      } else {
         this.houseVillaButton.setTag((Object)null);
         this.houseSelected = Boolean.valueOf(false);
      }

   }

   /**
    * Same toggle as toggleApartment, for the others button and othersSelected.
    */
   private void toggleOthers() {
      this.toggleTypeButton(this.othersButton);
      if (this.othersButton.getTag() == null) {
         this.othersButton.setTag("1");
         this.othersSelected = Boolean.valueOf(true);
      } else {
         this.othersButton.setTag((Object)null);
         this.othersSelected = Boolean.valueOf(false);
      }

   }

   /**
    * Returns a type or unit-type button to the unselected look and clears both its tag and its
    * flag, so later toggles treat it as unselected. The view id decides which label, icon and flag
    * are touched; an unknown id only gets the unselected background.
    */
   private void resetTypeView(View v) {
      MultiThemeController.getInstance().setUnselectedBackground(v);
      switch(v.getId()) {
      case R.id.appartment_btn:
         this.apartmentButton.setTag((Object)null);
         this.apartmentSelected = Boolean.valueOf(false);
         if (Build.VERSION.SDK_INT >= 21) {
            this.apartmentLabel.setTextColor(MultiThemeController.getInstance().getInactiveColor());
            this.apartmentImage.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getInactiveColor()));
         } else {
            this.apartmentLabel.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.dark_gray));
            this.apartmentImage.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.apartment_ic));
         }
         break;
      case R.id.five_bhk_btn:
         this.fiveBhkSelected = false;
         this.fiveBhkButton.setTag((Object)null);
         this.fiveBhkButton.setTextColor(MultiThemeController.getInstance().getInactiveColor());
         break;
      case R.id.four_bhk_btn:
         this.fourBhkSelected = false;
         this.fourBhkButton.setTag((Object)null);
         this.fourBhkButton.setTextColor(MultiThemeController.getInstance().getInactiveColor());
         break;
      case R.id.house_villa_btn:
         this.houseVillaButton.setTag((Object)null);
         this.houseSelected = Boolean.valueOf(false);
         if (Build.VERSION.SDK_INT >= 21) {
            this.houseLabel.setTextColor(MultiThemeController.getInstance().getInactiveColor());
            this.houseImage.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getInactiveColor()));
         } else {
            this.houseLabel.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.dark_gray));
            this.houseImage.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.house_villa_ic));
         }
         break;
      case R.id.one_bhk_btn:
         this.oneBhkSelected = false;
         this.oneBhkButton.setTag((Object)null);
         this.oneBhkButton.setTextColor(MultiThemeController.getInstance().getInactiveColor());
         break;
      case R.id.others_btn:
         this.othersButton.setTag((Object)null);
         this.othersSelected = Boolean.valueOf(false);
         if (Build.VERSION.SDK_INT >= 21) {
            this.othersLabel.setTextColor(MultiThemeController.getInstance().getInactiveColor());
            this.othersImage.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getInactiveColor()));
         } else {
            this.othersLabel.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.dark_gray));
            this.othersImage.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.other_ic));
         }
         break;
      case R.id.three_bhk_btn:
         this.threeBhkSelected = false;
         this.threeBhkButton.setTag((Object)null);
         this.threeBhkButton.setTextColor(MultiThemeController.getInstance().getInactiveColor());
         break;
      case R.id.two_bhk_btn:
         this.twoBhkSelected = false;
         this.twoBhkButton.setTag((Object)null);
         this.twoBhkButton.setTextColor(MultiThemeController.getInstance().getInactiveColor());
      }

   }

   /**
    * For a new post: when the community table has rows, reads every unit into display items and
    * unitIdsByName, taking column 1 as id and column 2 as name. The loop starts from the cursor's
    * current position, so the unit cursor must come back positioned on its first row. The first
    * unit is selected and its stored details fill the form, then the chooser adapter is built;
    * with exactly one unit the chooser row is hidden.
    */
   void loadUnitsFromDb() {
      ArrayList units = new ArrayList();
      Cursor c = this.communityDatabase.getCommunities();
      if (c != null && c.getCount() > 0) {
         this.unitIdsByName.clear();
         units.clear();
         Cursor unitCursor = UnitDatabase.getInstance(this).getUnits();

         while(!unitCursor.isAfterLast()) {
            PostProperty.UnitItem unit = new PostProperty.UnitItem();
            unit.setName(unitCursor.getString(2));
            units.add(unit);
            this.unitIdsByName.put(unitCursor.getString(2), unitCursor.getString(1));
            unitCursor.moveToNext();
         }

         if (units.size() == 1) {
            this.unitLayout.setVisibility(8);
         }

         if (units.size() > 0) {
            this.selectedUnit.setText(((PostProperty.UnitItem)units.get(0)).getName());
            this.selectedUnitId = this.unitIdsByName.get(((PostProperty.UnitItem)units.get(0)).getName());
            this.loadUnitData(this.selectedUnitId);
         }

         this.showUnitPicker(units);
      }

   }

   /**
    * Edit-mode counterpart: stores ruId, rebuilds unitIdsByName and labels the unit whose id
    * matches ignoring case, without loading its data or building a chooser. If the community table
    * has no rows, only selectedUnitId changes.
    */
   void loadUnits(String ruId) {
      this.selectedUnitId = ruId;
      ArrayList units = new ArrayList();
      Cursor c = this.communityDatabase.getCommunities();
      if (c != null && c.getCount() > 0) {
         this.unitIdsByName.clear();
         units.clear();
         Cursor unitCursor = UnitDatabase.getInstance(this).getUnits();

         while(!unitCursor.isAfterLast()) {
            PostProperty.UnitItem unit = new PostProperty.UnitItem();
            unit.setName(unitCursor.getString(2));
            units.add(unit);
            this.unitIdsByName.put(unitCursor.getString(2), unitCursor.getString(1));
            if (ruId.equalsIgnoreCase(unitCursor.getString(1))) {
               this.selectedUnit.setText(unitCursor.getString(2));
            }

            unitCursor.moveToNext();
         }

         if (units.size() == 1) {
            this.unitLayout.setVisibility(8);
         }
      }

   }

   /**
    * Writes the form as one pending post row in post_rent and one row per local attachment in
    * rental_image_table, linked by a fresh UUID in unique_id. Values come from widget text and
    * from the ids resolved by validateBasics and validateDetails, so both must have passed first.
    * Server-side attachments are listed under posted_list so they are kept without another upload.
    */
   public void buildPostValues() throws FileNotFoundException, NoSuchAlgorithmException, JSONException {
      String postId = UUID.randomUUID().toString();
      ContentValues cv = new ContentValues();
      cv.put("user_id", (new AppUtils()).getUserId(this.activity));
      cv.put("unique_id", postId);
      cv.put("body", this.descriptionInput.getText().toString());
      cv.put("category_id", this.categoryId);
      cv.put("ru_id", this.selectedUnitId);
      cv.put("deposit_amount", this.depositInput.getText().toString());
      cv.put("classified_price", this.rentInput.getText().toString());
      cv.put("available_from", this.startDateInput.getText().toString());
      cv.put("classified_type", this.getResources().getString(R.string.Default_Classified_Type));
      cv.put("maintenance_amount", this.maintenanceInput.getText().toString());
      cv.put("maintenance_invoice_frequency", this.maintenanceFrequency);
      cv.put("preferred_tenants", this.preferredTenants);
      cv.put("furnished_state", this.furnishedState);
      cv.put("unit_area", this.areaInput.getText().toString());
      // Brokerage is sent as "Yes" or "No", while fillForm reads it back treating only "0" as
      // unchecked.
      cv.put("is_brokerage_req", this.agentCheckBox.isChecked() ? "Yes" : "No");
      cv.put("property_address", this.addressInput.getText().toString());
      cv.put("ru_category_id", this.propertyTypeCode);
      cv.put("num_balconies", this.balconiesCount.getText().toString());
      cv.put("num_bathrooms", this.bathroomCount.getText().toString());
      cv.put("amenities", this.amenitiesJson);
      // is_edit_mode is always "No"; editing is carried by post_edited and classified_id further
      // down.
      cv.put("is_edit_mode", "No");
      // True when any attachment, local or server-side, is present.
      cv.put("attachments", Boolean.valueOf(this.attachedFiles.size() > 0));
      cv.put("classified_prof_prop_firm", "No");
      cv.put("pincode", this.pincodeInput.getText().toString());
      cv.put("community_id", this.communityId);
      cv.put("rental_is_posted", Boolean.valueOf(false));
      // Without attachments neither attachments_list nor posted_list is written.
      if (this.attachedFiles.size() > 0) {
         JSONArray attachmentList = new JSONArray();
         this.fileDetails = new JSONArray();

         for(int i = 0; i < this.attachedFiles.size(); ++i) {
            if (this.attachedFiles.get(i).isLocal()) {
               String fileLocation = this.attachedFiles.get(i).getFilePath();
               File f = new File(fileLocation);
               long fileLength = f.length();
               Boolean includingExtension = AppUtils.isImage(f);
               // File.length() is 0 for a missing file as well as an empty one, so either case
               // aborts the build with FileNotFoundException, which submitPost turns into the
               // system-error dialog.
               if (fileLength == 0L) {
                  throw new FileNotFoundException("File not found");
               }

               // Size in whole kilobytes: 2600 bytes gives 2, sent as "2.0".
               Long sizeInKb = fileLength / 1024L;
               // The short name is the text after the last slash; a limit of -1 keeps trailing
               // empty parts, so a path ending in a slash yields an empty name.
               String[] pathGroups = fileLocation.split("/", -1);
               String fileShortName = pathGroups[pathGroups.length - 1];
               String fileTimeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)).format(new Date());
               // For a file named photo.jpg the upload name is hashText of the current timestamp
               // followed by "___photo.jpg".
               this.encodedImageName = AppUtils.hashText(fileTimeStamp) + "___" + fileShortName;
               ContentValues imageAttachements = new ContentValues();
               imageAttachements.put("image_location", fileLocation);
               imageAttachements.put("posted", Boolean.valueOf(false));
               imageAttachements.put("unique_id", postId);
               imageAttachements.put("encoded_image_name", this.encodedImageName);
               // The image row shares unique_id with the post row and file_name with its entry in
               // fileDetails.
               PendingPostStore.insert(imageAttachements, this.activity, "rental_image_table");
               JSONObject fileDetail = new JSONObject();
               fileDetail.put("orig_name", fileShortName);
               fileDetail.put("file_name", this.encodedImageName);
               fileDetail.put("file_size", Double.toString((double)sizeInKb));
               fileDetail.put("is_image", includingExtension.toString());
               this.fileDetails.put(fileDetail);
            } else {
               JSONObject previousFile = new JSONObject();
               previousFile.put("classified_id", this.attachedFiles.get(i).getClassifiedId());
               previousFile.put("image_id", this.attachedFiles.get(i).getImageId());
               attachmentList.put(previousFile);
            }
         }

         JSONObject attachmentsListObject = new JSONObject();
         attachmentsListObject.put("details", this.fileDetails);
         cv.put("attachments_list", attachmentsListObject.toString());
         // posted_list is only added when at least one server-side attachment remains.
         if (attachmentList.length() > 0) {
            cv.put("posted_list", attachmentList.toString());
         }
      }

      cv.put("post_edited", Boolean.valueOf(this.editMode));
      cv.put("classified_id", this.editClassifiedId);
      cv.put("num_beds", this.bedsCount.getText().toString());
      cv.put("num_geysers", this.geysersCount.getText().toString());
      cv.put("num_air_conditioners", this.acCount.getText().toString());
      cv.put("num_refrigerators", this.refrigeratorsCount.getText().toString());
      cv.put("num_televisions", this.televisionCount.getText().toString());
      cv.put("num_wardrobes", this.wardrobesCount.getText().toString());
      cv.put("num_purifiers", this.purifiersCount.getText().toString());
      cv.put("num_parking_slots", this.parkingCount.getText().toString());
      cv.put("posted_by_name", this.postedNameInput.getText().toString());
      cv.put("posted_by_email", this.postedEmailInput.getText().toString());
      cv.put("posted_by_mobile_no", this.postedMobileInput.getText().toString());
      PendingPostStore.insert(cv, this.activity, "post_rent");
   }

   /**
    * Shows the camera and gallery menu under the add-image area. The camera needs camera and write
    * permission and starts the request chain with the camera; the gallery needs read permission
    * and opens album selection for up to 10 images, or sets galleryMode and requests the
    * permission first.
    */
   private void showAttachmentMenu() {
      PopupMenu popup = new PopupMenu(this, this.findViewById(R.id.add_image_layout));

      // Force the popup menu to show its item icons
      try {
         Field[] fields = popup.getClass().getDeclaredFields();
         int count = fields.length;

         for(int i = 0; i < count; ++i) {
            Field f = fields[i];
            // Reflection finds the popup's internal helper and calls setForceShowIcon(true) on it;
            // if any step throws, the exception is printed and the menu opens without icons.
            if ("mPopup".equals(f.getName())) {
               f.setAccessible(true);
               Object menuPopupHelper = f.get(popup);
               Class classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
               Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", new Class[]{Boolean.TYPE});
               setForceIcons.invoke(menuPopupHelper, new Object[]{Boolean.valueOf(true)});
               break;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      MenuInflater inflater = popup.getMenuInflater();
      inflater.inflate(R.menu.image_attachment_menu, popup.getMenu());
      popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {
            Intent intent;
            switch(item.getItemId()) {
            case R.id.camera_item:
               if (AppUtils.hasPermission("android.permission.CAMERA", PostProperty.this) && AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", PostProperty.this)) {
                  PostProperty.this.openCamera();
               } else {
                  PostProperty.this.requestPermission("android.permission.CAMERA", 123);
               }
               break;
            case R.id.gallery_item:
               if (AppUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE", PostProperty.this)) {
                  intent = new Intent(PostProperty.this, AlbumSelectActivity.class);
                  intent.putExtra("limit", 10);
                  PostProperty.this.startActivityForResult(intent, 2000);
               } else {
                  PostProperty.this.galleryMode = true;
                  PostProperty.this.requestPermission("android.permission.READ_EXTERNAL_STORAGE", 321);
               }

               return true;
            default:
               return true;
            }

            return true;
         }
      });
      popup.show();
   }

   /**
    * The capture result comes back under request code 11, where onActivityResult reads the file
    * path from the capturePath extra.
    */
   private void openCamera() {
      Intent cameraIntent = new Intent(this, ACCamera.class);
      this.startActivityForResult(cameraIntent, 11);
   }

   /**
    * Only "0", ignoring case, clears the brokerage checkbox; any other text checks it.
    */
   public void setAgentNeeded(String flagValue) {
      if (flagValue.equalsIgnoreCase("0")) {
         this.agentCheckBox.setChecked(false);
      } else {
         this.agentCheckBox.setChecked(true);
      }

   }

   /**
    * Opens a date picker on today's date and writes the pick into field as dd/MM/yyyy. Each limit
    * sits one second beyond the current instant, so today itself stays selectable under either
    * restriction.
    */
   private void showDatePicker(final EditText field, boolean noFutureDates, boolean noPastDates) {
      Calendar cal = Calendar.getInstance();
      int y = cal.get(1);
      int m = cal.get(2);
      int d = cal.get(5);
      DatePickerDialog dialog = new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
         @Override
         public void onDateSet(DatePicker datepicker, int year, int month, int day) {
            String dayParsed = day <= 9 ? "0" + String.valueOf(day) : String.valueOf(day);
            // month is zero-based: index 8 becomes "09" and index 9 becomes "10", which is why the
            // test is month < 9 while day uses day <= 9. For day 5 and month index 2 the text
            // starts "05/03/".
            String monthParsed = month < 9 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1);
            field.setText(dayParsed + "/" + monthParsed + "/" + year);
         }
      }, y, m, d);
      if (noFutureDates) {
         dialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000L);
      }

      if (noPastDates) {
         dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
      }

      dialog.show();
   }

   /**
    * Uses the same dd/MM/yyyy form the picker writes, so defaults and picks look alike.
    */
   private void setDate(int year, int month, int day) {
      Calendar c = Calendar.getInstance();
      c.set(year, month, day);
      Date date = c.getTime();
      DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
      this.startDateInput.setText(formatter.format(date));
   }

   /**
    * Shared click handler for counters, type buttons and the add-image area. Each counter parses
    * its label, steps by one and stays within 0 to 5, or 0 to 10 for parking: at "5" the add
    * buttons do nothing and at "0" the minus buttons do nothing. Count labels are registered here
    * too but have no case, so tapping them does nothing.
    */
   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.add_airConditioners:
         Integer i = Integer.parseInt(this.acCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.acCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_balconies:
         i = Integer.parseInt(this.balconiesCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.balconiesCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_bathroom:
         i = Integer.parseInt(this.bathroomCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.bathroomCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_beds:
         i = Integer.parseInt(this.bedsCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.bedsCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_geysers:
         i = Integer.parseInt(this.geysersCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.geysersCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_image_layout:
         AppUtils.logEvent("Rent_Attach_Photos", this);
         this.showAttachmentMenu();
         break;
      case R.id.add_parking_slots:
         i = Integer.parseInt(this.parkingCount.getText().toString());
         if (i >= 0 && 10 > i) {
            this.parkingCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_refrigerators:
         i = Integer.parseInt(this.refrigeratorsCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.refrigeratorsCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_television:
         i = Integer.parseInt(this.televisionCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.televisionCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_wardrobe:
         i = Integer.parseInt(this.wardrobesCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.wardrobesCount.setText("" + (i + 1));
         }
         break;
      case R.id.add_water_purifier:
         i = Integer.parseInt(this.purifiersCount.getText().toString());
         if (i >= 0 && 5 > i) {
            this.purifiersCount.setText("" + (i + 1));
         }
         break;
      case R.id.appartment_btn:
         // Resetting all three first also clears the tapped button's tag, so tapping the type that
         // is already selected keeps it selected instead of clearing it.
         this.resetTypeView(this.apartmentButton);
         this.resetTypeView(this.houseVillaButton);
         this.resetTypeView(this.othersButton);
         this.toggleApartment();
         break;
      case R.id.five_bhk_btn:
         // The reset clears this button's tag too, so tapping the selected five-BHK button selects
         // it again rather than clearing it; the other unit-type cases behave the same.
         this.resetBhkButtons();
         this.toggleTypeButton(this.fiveBhkButton);
         if (this.fiveBhkButton.getTag() == null) {
            this.fiveBhkButton.setTag("1");
            this.fiveBhkSelected = true;
         } else {
            this.fiveBhkButton.setTag((Object)null);
            this.fiveBhkSelected = false;
         }
         break;
      case R.id.four_bhk_btn:
         this.resetBhkButtons();
         this.toggleTypeButton(this.fourBhkButton);
         if (this.fourBhkButton.getTag() == null) {
            this.fourBhkButton.setTag("1");
            this.fourBhkSelected = true;
         } else {
            this.fourBhkButton.setTag((Object)null);
            this.fourBhkSelected = false;
         }
         break;
      case R.id.house_villa_btn:
         this.resetTypeView(this.apartmentButton);
         this.resetTypeView(this.houseVillaButton);
         this.resetTypeView(this.othersButton);
         this.toggleHouse();
         break;
      case R.id.minus_airConditioners:
         i = Integer.parseInt(this.acCount.getText().toString());
         if (i >= 1) {
            this.acCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_balconies:
         i = Integer.parseInt(this.balconiesCount.getText().toString());
         if (i >= 1) {
            this.balconiesCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_bathroom:
         i = Integer.parseInt(this.bathroomCount.getText().toString());
         if (i >= 1) {
            this.bathroomCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_beds:
         i = Integer.parseInt(this.bedsCount.getText().toString());
         if (i >= 1) {
            this.bedsCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_geysers:
         i = Integer.parseInt(this.geysersCount.getText().toString());
         if (i >= 1) {
            this.geysersCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_parking_slots:
         i = Integer.parseInt(this.parkingCount.getText().toString());
         if (i >= 1) {
            this.parkingCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_refrigerators:
         i = Integer.parseInt(this.refrigeratorsCount.getText().toString());
         if (i >= 1) {
            this.refrigeratorsCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_television:
         i = Integer.parseInt(this.televisionCount.getText().toString());
         if (i >= 1) {
            this.televisionCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_wardrobe:
         i = Integer.parseInt(this.wardrobesCount.getText().toString());
         if (i >= 1) {
            this.wardrobesCount.setText("" + (i - 1));
         }
         break;
      case R.id.minus_water_purifier:
         i = Integer.parseInt(this.purifiersCount.getText().toString());
         if (i >= 1) {
            this.purifiersCount.setText("" + (i - 1));
         }
         break;
      case R.id.one_bhk_btn:
         this.resetBhkButtons();
         this.toggleTypeButton(this.oneBhkButton);
         if (this.oneBhkButton.getTag() == null) {
            this.oneBhkButton.setTag("1");
            this.oneBhkSelected = true;
         } else {
            this.oneBhkButton.setTag((Object)null);
            this.oneBhkSelected = false;
         }
         break;
      case R.id.others_btn:
         this.resetTypeView(this.apartmentButton);
         this.resetTypeView(this.houseVillaButton);
         this.resetTypeView(this.othersButton);
         this.toggleOthers();
         break;
      case R.id.three_bhk_btn:
         this.resetBhkButtons();
         this.toggleTypeButton(this.threeBhkButton);
         if (this.threeBhkButton.getTag() == null) {
            this.threeBhkButton.setTag("1");
            this.threeBhkSelected = true;
         } else {
            this.threeBhkButton.setTag((Object)null);
            this.threeBhkSelected = false;
         }
         break;
      case R.id.two_bhk_btn:
         this.resetBhkButtons();
         this.toggleTypeButton(this.twoBhkButton);
         if (this.twoBhkButton.getTag() == null) {
            this.twoBhkButton.setTag("1");
            this.twoBhkSelected = true;
         } else {
            this.twoBhkButton.setTag((Object)null);
            this.twoBhkSelected = false;
         }
      }

   }

   /**
    * The toolbar's home arrow asks before leaving, the same as the back button.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case android.R.id.home:
         this.showExitDialog(true);
         return true;
      default:
         return false;
      }
   }

   /**
    * Back never leaves directly; only the dialog's Yes finishes the activity.
    */
   @Override
   public void onBackPressed() {
      this.showExitDialog(true);
   }

   /**
    * Collects new files from album selection (2000), the file chooser (10) or the camera (11),
    * skipping any that AppUtils.containsAttachment finds already in attachedFiles. The batch is
    * then accepted only if the total stays at ten or fewer, and within an accepted batch files
    * with unsupported extensions are left out and named in one toast.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // State from the previous result is cleared so each batch is judged and reported on its own.
      this.pendingAttachments.clear();
      this.attachFailed = false;
      this.rejectedFiles.clear();
      if (requestCode == 2000 && resultCode == -1 && data != null) {
         ArrayList images = data.getParcelableArrayListExtra("images");
         int count = images.size();

         for(int i = 0; i < count; ++i) {
            String file_name = "image name is " + ((Image)images.get(i)).name + " image path " + ((Image)images.get(i)).path;
            Attachment attachment = new Attachment();
            attachment.setFileName(((Image)images.get(i)).name);
            attachment.setFilePath(((Image)images.get(i)).path);
            attachment.setLocal(true);
            attachment.setFileSize((new File(((Image)images.get(i)).path)).length());
            if (!AppUtils.containsAttachment(this.attachedFiles, attachment)) {
               this.pendingAttachments.add(attachment);
            }
         }
      }

      if (requestCode == 10 && resultCode == -1 && data != null) {
         try {
            // The chooser returns one file in getData or several in getClipData. If a path cannot
            // be resolved, the exception stops reading further items and shows the no-file toast;
            // items read before it stay pending.
            if (data.getData() != null) {
               Attachment pendingAttachment = new Attachment();
               this.selectedUri = data.getData();
               File file = new File(AppUtils.getPathFromUri(this, this.selectedUri));
               pendingAttachment.setFileName(file.getName());
               pendingAttachment.setFilePath(file.getPath());
               pendingAttachment.setFileSize(file.length());
               pendingAttachment.setLocal(true);
               if (!AppUtils.containsAttachment(this.attachedFiles, pendingAttachment)) {
                  this.pendingAttachments.add(pendingAttachment);
               }
            } else if (data.getClipData() != null) {
               this.clipData = data.getClipData();

               for(int j = 0; j < this.clipData.getItemCount(); ++j) {
                  Attachment pendingAttachment = new Attachment();
                  this.selectedUri = this.clipData.getItemAt(j).getUri();
                  File file = new File(AppUtils.getPathFromUri(this, this.selectedUri));
                  pendingAttachment.setFileName(file.getName());
                  pendingAttachment.setFilePath(file.getPath());
                  pendingAttachment.setLocal(true);
                  pendingAttachment.setFileSize(file.length());
                  if (!AppUtils.containsAttachment(this.attachedFiles, pendingAttachment)) {
                     this.pendingAttachments.add(pendingAttachment);
                  }
               }
            }
         } catch (Exception e) {
            e.toString();
            Toast.makeText(this, this.getString(R.string.no_file_attached), 1).show();
         }
      }

      if (requestCode == 11 && resultCode == -1 && data != null) {
         // getExtras() must be non-null whenever the camera returns RESULT_OK.
         String capturePath = data.getExtras().getString("capturePath");
         if (capturePath != null) {
            File file = new File(capturePath);
            if (file.exists()) {
               Attachment attachment2 = new Attachment();
               attachment2.setFileName(file.getName());
               attachment2.setFilePath(file.getPath());
               attachment2.setFileSize(file.length());
               attachment2.setLocal(true);
               if (!AppUtils.containsAttachment(this.attachedFiles, attachment2)) {
                  this.pendingAttachments.add(attachment2);
               }
            }
         }
      }

      // The whole batch is refused when it would pass ten: with 8 attached and 3 picked, 11
      // exceeds the cap, nothing is added and the toast says 2 more can be attached.
      if (this.attachedFiles.size() + this.pendingAttachments.size() > 10) {
         Toast.makeText(this, "Can attach " + (10 - this.attachedFiles.size()) + " more attachments.", 0).show();
      } else if (this.pendingAttachments.size() > 0) {
         for(int k = 0; k < this.pendingAttachments.size(); ++k) {
            File attachedFile = new File(this.pendingAttachments.get(k).getFilePath());
            String extension = AppUtils.getFileExtension(attachedFile);
            if (AppUtils.isSupportedExtension(extension)) {
               this.attachedFiles.add(this.pendingAttachments.get(k));
               // The list is rebound after each accepted file.
               this.setupAttachmentList(this.attachedFiles);
            } else {
               this.attachFailed = true;
               // The value 1 is only a marker; the map serves as a set of rejected extensions.
               this.rejectedFiles.put(extension, 1);
            }
         }

         if (this.attachFailed) {
            Toast.makeText(this, "Cannot attach " + AppUtils.joinKeys(this.rejectedFiles) + " files", 0).show();
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Binds a horizontal list to attachedFiles. Action 1 opens the file at the item's path; action
    * 2 removes the item from attachedFiles and redraws, so the removed file is not submitted.
    */
   public void setupAttachmentList(final ArrayList<Attachment> attachments) {
      this.attachmentAdapter = new AttachmentAdapter(this.attachedFiles, new AttachmentAdapter.ActionListener() {
         @Override
         public void onAction(int position, int action) {
            switch(action) {
            case 1:
               AppUtils.openAttachment(PostProperty.this.attachedFiles.get(position).getFilePath(), PostProperty.this.activity);
               break;
            case 2:
               PostProperty.this.attachedFiles.remove(position);
               PostProperty.this.attachmentAdapter.notifyDataSetChanged();
            }

         }
      }, this.activity);
      LinearLayoutManager attachmentLayoutManager = new LinearLayoutManager(this);
      attachmentLayoutManager.setOrientation(0);
      this.attachmentsList.setLayoutManager(attachmentLayoutManager);
      this.attachmentsList.setAdapter(this.attachmentAdapter);
   }

   private void resetBhkButtons() {
      this.resetTypeView(this.oneBhkButton);
      this.resetTypeView(this.twoBhkButton);
      this.resetTypeView(this.threeBhkButton);
      this.resetTypeView(this.fourBhkButton);
      this.resetTypeView(this.fiveBhkButton);
   }

   /**
    * Final step: validates step two, writes the pending post, starts SyncJobTask on the thread
    * pool, then closes this screen and opens PropertiesList on the user's ads. A failure while
    * building the values shows the system-error dialog, whose retry calls back here; validation
    * failures just leave their errors on screen.
    */
   private void submitPost() {
      if (this.validateDetails()) {
         try {
            this.buildPostValues();
            if (this.editMode) {
               AppUtils.logEvent("Edit_Property", this);
            } else {
               AppUtils.logEvent("Post_Property", this);
            }

            (new SyncJobTask(this.activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            if (!this.editMode) {
               // This preference is saved only for new posts.
               AppUtils.saveBoolean("posted_ad_for_rent", this.loginPrefs, false);
            }

            Intent intent = new Intent(this.activity, PropertiesList.class);
            intent.putExtra("my_ads", true);
            intent.putExtra("city", this.city);
            intent.putExtra("from_post_rent", true);
            // The rating prompt flag goes only with new posts, as the string "true".
            if (!this.editMode) {
               intent.putExtra("show_rating_popup", "true");
            }

            this.finish();
            this.startActivity(intent);
         } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.showSystemError();
         } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            this.showSystemError();
         } catch (JSONException e) {
            e.printStackTrace();
            this.showSystemError();
         }
      }

   }

   /**
    * Fetches the classified being edited. doInBackground stores the response on the activity and
    * reports through publishProgress codes that onProgressUpdate handles on the UI thread: "0"
    * fills the form, "1" shows the message of a status 500, "2" reports not authorized and "3"
    * shows a system or network error with a retry that starts a new task. Any other status
    * publishes nothing, and the progress bar is hidden in every case.
    */
   private class ClassifiedLoadTask extends AsyncTask<String, String, String> {

      @Override
      protected void onPreExecute() {
         PostProperty.this.progressBar.setVisibility(0);
      }

      @Override
      protected String doInBackground(String... urls) {
         try {
            ApiRequest request = new ApiRequest("m_view_classified_url");
            request.addParam("classified_id", urls[0]);
            PostProperty.this.apiResponse = request.send(PostProperty.this.getApplicationContext());
            if (PostProperty.this.apiResponse.getStatusCode() == 200) {
               this.publishProgress(new String[]{"0"});
            } else if (PostProperty.this.apiResponse.getStatusCode() == 500) {
               this.publishProgress(new String[]{"1", PostProperty.this.apiResponse.getMessage()});
               return null;
            }
         } catch (ServerSystemException e) {
            String tag = PostProperty.logTag;
            e.getMessage();
            PostProperty.this.errorMessage = PostProperty.this.getApplicationContext().getString(R.string.systemErrorMessage);
            this.publishProgress(new String[]{"3"});
         } catch (NotAuthorizedException e) {
            String tag = PostProperty.logTag;
            e.getMessage();
            this.publishProgress(new String[]{"2"});
         } catch (NoNetworkConnException e) {
            String tag = PostProperty.logTag;
            e.getMessage();
            PostProperty.this.errorMessage = PostProperty.this.getApplicationContext().getString(R.string.noNetworkConnection);
            this.publishProgress(new String[]{"3"});
         }

         return null;
      }

      @Override
      protected void onProgressUpdate(String... result) {
         super.onProgressUpdate(result);
         switch(Integer.parseInt(result[0])) {
         case 0:
            PostProperty.this.populateFromJson();
            break;
         case 1:
            Toast.makeText(PostProperty.this.getApplicationContext(), result[1], 1).show();
            break;
         case 2:
            (new DialogHelper()).showNotAuthorizedDialog(true, PostProperty.this.getApplicationContext().getString(R.string.notAuthorizedError), PostProperty.this.activity);
            break;
         case 3:
            DialogHelper dialogHelper = new DialogHelper();
            // errorMessage is matched against the no-network string to pick the dialog text;
            // anything else shows the system error.
            int messageRes = PostProperty.this.getString(R.string.noNetworkConnection).equals(PostProperty.this.errorMessage) ? R.string.noNetworkConnection : R.string.systemErrorMessage;
            dialogHelper.showDialog(PostProperty.this.activity, messageRes, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
               @Override
               public void onButtonClick(int which) {
                  if (which == 2) {
                     new ClassifiedLoadTask().execute(new String[]{PostProperty.this.editClassifiedId});
                  }

               }
            }, null, true);
         }

      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         PostProperty.this.progressBar.setVisibility(8);
      }
   }

   /**
    * Display item for the unit chooser holding only the unit name; the id is looked up by name in
    * unitIdsByName.
    */
   public class UnitItem {
      String name;

      public String getName() {
         return this.name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setSelected(Boolean selected) {
      }
   }

   /**
    * List adapter for the unit chooser dialog. Rows reuse their view holder through the row tag,
    * the inflater is fetched on first use, and tapping a row's card reports its position with
    * action 1 to the listener supplied by showUnitPicker.
    */
   public static class UnitAdapter extends BaseAdapter {
      private LayoutInflater inflater;
      private List<PostProperty.UnitItem> units;
      private UnitClickListener listener;
      Activity activity;

      UnitAdapter(List<PostProperty.UnitItem> units, UnitClickListener listener, Activity activity) {
         this.units = units;
         this.listener = listener;
         this.activity = activity;
      }

      @Override
      public int getCount() {
         return this.units.size();
      }

      @Override
      public Object getItem(int position) {
         return this.units.get(position);
      }

      @Override
      public long getItemId(int position) {
         return (long)position;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
         if (this.inflater == null) {
            this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
         }

         UnitViewHolder holder = null;
         if (convertView == null) {
            holder = new UnitViewHolder();
            convertView = this.inflater.inflate(R.layout.property_list_item, parent, false);
            holder.unitName = (TextView)convertView.findViewById(R.id.unit_name);
            holder.unitBlock = (CardView)convertView.findViewById(R.id.unit_block);
            convertView.setTag(holder);
         } else {
            holder = (UnitViewHolder)convertView.getTag();
         }

         PostProperty.UnitItem unit = this.units.get(position);
         holder.unitName.setText(unit.getName());
         // The listener is replaced on every bind, so a recycled row reports its current position.
         holder.unitBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               UnitAdapter.this.listener.onUnitClick(position, 1);
            }
         });
         return convertView;
      }

      public interface UnitClickListener {
         void onUnitClick(int position, int action);
      }

      /**
       * Cached row views, stored in the row view's tag.
       */
      public class UnitViewHolder {
         TextView unitName;
         CardView unitBlock;
      }
   }

   /**
    * RecyclerView adapter used by the furnishing and tenant lists. Each card shows its option's
    * name in the accent color with the selected background when the option's flag is set; a tap
    * reports the bound position with action 1, and the owner decides what selection means and
    * calls notifyDataSetChanged.
    */
   public static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
      public List<RentalOption> options;
      private OptionClickListener listener;
      Activity activity;

      OptionAdapter(List<RentalOption> options, OptionClickListener listener, Activity activity) {
         this.options = options;
         this.listener = listener;
         this.activity = activity;
      }

      @Override
      public void onBindViewHolder(final OptionAdapter.OptionViewHolder holder, final int position) {
         RentalOption option = this.options.get(position);
         holder.label.setText(option.getName());
         if (option.isSelected()) {
            holder.label.setTextColor(MultiThemeController.getInstance().getAccentColor());
            MultiThemeController.getInstance().setSelectedBackground(holder.block);
         } else {
            holder.label.setTextColor(MultiThemeController.getInstance().getInactiveColor());
            MultiThemeController.getInstance().setUnselectedBackground(holder.block);
         }

         holder.block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               OptionAdapter.this.listener.onItemClick(position, 1);
            }
         });
      }

      @Override
      public OptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_view, parent, false);
         return new OptionAdapter.OptionViewHolder(itemView);
      }

      @Override
      public int getItemCount() {
         return this.options.size();
      }

      /**
       * Holds the label and card from list_item_card_view; the card receives the click listener
       * and the selection background.
       */
      class OptionViewHolder extends RecyclerView.ViewHolder {
         TextView label;
         CardView block;

         OptionViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView)itemView.findViewById(R.id.text);
            this.block = (CardView)itemView.findViewById(R.id.unit_block);
         }
      }

      public interface OptionClickListener {
         void onItemClick(int position, int action);
      }
   }
}
