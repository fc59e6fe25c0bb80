/*
 * Scans QR codes with the camera, splits each into two identifiers, validates them with a server
 * call, and then shows an error or a list of actions for the scanned asset. onScanned parses the
 * code and starts ValidateQrCode, whose worker calls the API and reports the outcome through
 * publishProgress codes that onProgressUpdate turns into the retry panel, the failure sheet or the
 * actions popup. The flags api_call_inprogress and isBottomSheetOpened block new scans while a
 * check runs or its actions are shown. Tapping an action closes this screen and opens the matching
 * one, passing the identifiers and the returned JSON.
 */
package com.cymevo.qrCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.adminComplaint.ui.AdminNewComplaintActivity;
import com.cymevo.revamp.complaints.ui.ReportWrongEntryActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import info.androidhive.barcode.BarcodeReader;
import info.androidhive.barcode.ScannerOverlay;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Activity to perform QR code scanning.
 */
public class QRCodeScanActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {

    private static final String TAG = QRCodeScanActivity.class.getSimpleName();
    /**
     * Camera fragment used for flash and beep; onCreate assigns it twice, and the second lookup,
     * by barcode_scanner, is the one kept.
     */
    private BarcodeReader barcodeReader;
    /**
     * Inflated from a ViewStub in onCreate and hidden; it is shown with the retry button when
     * validation publishes progress code 1.
     */
    private View mErrorPanel;

    ImageView imageFlashlight;
    /**
     * Torch state is tracked here, because the toggle decides whether to switch on or off from
     * this flag alone.
     */
    boolean isFlashOn = false;
    /**
     * True while the actions popup is open; onScanned rejects every scan while it is set.
     */
    boolean isBottomSheetOpened;
    //UI elements
    RelativeLayout torch_layout;
    /**
     * Text for the error panel, written by ValidateQrCode before it publishes code 1 and read in
     * onProgressUpdate.
     */
    String exceptionMessage = null;
    Toolbar toolbar;
    /**
     * Application context, used by the background step to read string resources.
     */
    Context mContext;
    String scanned_qr_code = "";
    /**
     * gu_id and qr_identifier hold the first and second pipe-separated parts of the last accepted
     * code; they feed the API call, retry and the extras of every action intent.
     */
    String gu_id = "";
    String qr_identifier = "";
    ProgressDialog prg_dialog;
    /**
     * Text for the failure bottom sheet, set by onScanned for malformed codes or from the server's
     * status message for app code 323.
     */
    String error_message_lbl = "";
    Button retry;
    TextView panelText1;

    /**
     * Set from the scan that starts ValidateQrCode until onPostExecute; onScanned ignores new scans
     * while it is true.
     */
    Boolean api_call_inprogress = false;
    /**
     * Actions for the validated code, parsed on the worker thread and later sorted in place by the
     * adapter.
     */
    List<QrActionsModel> qrActionsList;
    String asset_details_json = "{}";
    /**
     * asset_details keeps the whole response data string, while asset_details_json keeps only its
     * asset_details object; the action intents choose between them.
     */
    String asset_details = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        imageFlashlight = (ImageView) findViewById(R.id.imageFlashlight);
        MultiThemeController.getInstance().setStatusBarColour(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mContext = getApplicationContext();
        prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // A ViewStub can be inflated only once, so the inflated panel is kept and shown or hidden
        // by visibility from then on.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel)).inflate();
        mErrorPanel.setVisibility(View.GONE);
        retry = (Button) findViewById(R.id.retry);
        panelText1 = (TextView) findViewById(R.id.panelText1);
        ScannerOverlay sc = (ScannerOverlay) findViewById(R.id.graphic_overlay);

        ACAndroidApplication.getContext().getSharedPreferences("LoginScreen", 0);

        setSupportActionBar(toolbar);

        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Scan QR");

        // Replaces the reader found above, so flash toggling and playBeep act on the
        // barcode_scanner fragment.
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);
        //Toggle Flash on Button Click
        torch_layout = (RelativeLayout) findViewById(R.id.torchLayout);

        torch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Devices without a camera flash get a non-cancelable alert instead of a toggle;
                // its OK button only closes the alert.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    // Each tap flips the torch and swaps the icon: flash_inactive when off,
                    // ic_flash when on.
                    if (isFlashOn == true) {
                        barcodeReader.offFlash();
                        isFlashOn = false;
                        imageFlashlight.setImageResource(R.drawable.flash_inactive);
                    } else {
                        barcodeReader.onFlash();
                        isFlashOn = true;
                        imageFlashlight.setImageResource(R.drawable.ic_flash);

                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QRCodeScanActivity.this);
                    builder.setTitle(getResources().getString(R.string.alert_title_label));
                    builder.setMessage(getResources().getString(R.string.no_flash_support_msg));
                    builder.setPositiveButton(R.string.ok_caps_label, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }

            }

        });

        ViewGroup mContainerView = (ViewGroup) findViewById(R.id.LL_QR_Scan_Container);
        MultiThemeController.getInstance().ChangeColor(mContainerView);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    /**
     * Toasts, the task start and the bottom sheet are all posted with runOnUiThread, so this
     * callback does not depend on the thread it is called on.
     */
    @Override
    public void onScanned(Barcode barcode) {

        // playing barcode reader beep sound
        barcodeReader.playBeep();

        // Only one validation or action popup at a time. isBottomSheetOpened stays true until the
        // action popup is dismissed.
        if (api_call_inprogress || isBottomSheetOpened) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "QR validation in progress. Please wait", Toast.LENGTH_SHORT).show();
                }
            });

            return;

        } else {
            // displayValue can be null, which skips parsing and shows the bottom sheet with
            // whatever error_message_lbl holds at that moment.
            scanned_qr_code = barcode.displayValue;
            if (scanned_qr_code != null) {
                // The pipe is escaped because split takes a regex. Example: " A7|Q12|x " trims to
                // "A7|Q12|x", giving gu_id A7 and qr_identifier Q12 with the third part ignored;
                // "A7" alone yields one part and is rejected.
                String[] qr_code_arr = scanned_qr_code.trim().split("\\|");
                if (qr_code_arr != null && qr_code_arr.length >= 2) {
                    gu_id = qr_code_arr[0];
                    qr_identifier = qr_code_arr[1];
                    // Set here, before the task is posted, so a scan arriving before onPreExecute
                    // runs is already rejected.
                    api_call_inprogress = true;

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing
                            // it behind other AsyncTasks on the serial executor.
                            new ValidateQrCode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }
                    });

                } else {
                    error_message_lbl = "Looks like invalid QR Code. Please try again";
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), error_message_lbl, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // isBottomSheetOpened is not set for this sheet, so scanning stays open while
                    // the malformed-code message is shown.
                    toggleBottomSheet();
                }
            } else {
                toggleBottomSheet();
            }
        }
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, marking it consumed; only the up arrow has an effect.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }


    /**
     * Without camera access nothing can be scanned, so the screen closes after the toast.
     */
    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getApplicationContext(), "Camera permission denied!", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Shows error_message_lbl in a bottom sheet and logs a QR_Code_Failure analytics event; all
     * work is posted to the UI thread, so the scan callback and the task can both call it.
     */
    public void toggleBottomSheet() {

        runOnUiThread(new Runnable() {
            public void run() {
                ACHelper.setAnalayticUserActions("QR_Code_Failure", QRCodeScanActivity.this);

                View bottomSheetLayout = getLayoutInflater().inflate(R.layout.qr_code_bottom_sheet, null);
                TextView txtMessage = (TextView) bottomSheetLayout.findViewById(R.id.txt_msg);
                txtMessage.setText(error_message_lbl);
                BottomSheetDialog dialog = new BottomSheetDialog(QRCodeScanActivity.this);
                dialog.setContentView(bottomSheetLayout);
                // Not cancelable, so outside touches do not close it; back is handled by the key
                // listener instead.
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // Back closes the sheet and the whole screen, while OK below only closes
                        // the sheet so the user can scan again; returning false lets the key event
                        // continue to default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (arg0 != null) {
                                arg0.dismiss();
                            }
                            finish();

                        }
                        return false;
                    }
                });
                dialog.show();
                bottomSheetLayout.findViewById(R.id.BtnOk).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });
            }
        });
    }

    /**
     * Validates gu_id and qr_identifier with the server. The worker reports through
     * publishProgress: "1" for the error panel with retry, "2" for the failure sheet, "3" for the
     * actions popup; onPostExecute then clears api_call_inprogress and closes the progress dialog.
     * Only the progress value of the three String type parameters is used.
     */
    class ValidateQrCode extends AsyncTask<String, String, String> {
        String exceptionMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prg_dialog.setTitle("");
            // Set again because retry starts a new task without passing through onScanned.
            api_call_inprogress = true;
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Validating QR Code."));
            // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
            prg_dialog.setCancelable(false);
            prg_dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            Response<ApiResponse> getQRDetailsResponse = null;
            try {
                // Checked before the call so the offline case ends in its own handler with the
                // no-network message.
                if (!ACHelper.isConnected(QRCodeScanActivity.this)) {
                    {
                        throw new NoNetworkConnException();
                    }
                }

                // Synchronous Retrofit execute, which is allowed because doInBackground runs on a
                // worker thread; an IOException from it ends in the generic system error message.
                getQRDetailsResponse = APIClient.getInstance().getApiServices().getQrCodeDetails(gu_id, qr_identifier).execute();
                if (getQRDetailsResponse != null) {
                    ApiResponse apiResponse = getQRDetailsResponse.body();

                    // A null body publishes nothing, so the only visible effect is the progress
                    // dialog closing.
                    if (apiResponse != null) {
                        int m_app_status_code = apiResponse.getM_app_response().getM_app_status_code();


                        // Two status levels: the system code must be 200 before the app code is
                        // read. Then 200 means valid, 323 invalid with the server's message, and
                        // 500 or 401 the error panel; any other app code publishes nothing.
                        if (apiResponse.getM_system_status_code() == 200) {
                            if (m_app_status_code == 200) {
                                //Valid QR Code
                                String qrCodeDetails = apiResponse.getM_app_response().getM_response_data();
                                asset_details = qrCodeDetails;
                                // Expects data shaped like
                                // {"asset_details":{...},"qr_actions":[{"actions":[...]}]}; only
                                // the first qr_actions entry is read, and a missing key or empty
                                // array throws JSONException, which is only printed, so no popup
                                // appears.
                                JSONObject rootOBj = new JSONObject(qrCodeDetails);
                                asset_details_json = rootOBj.getJSONObject("asset_details").toString();
                                JSONArray qrActionsArray = rootOBj.getJSONArray("qr_actions");
                                JSONObject firstObj = qrActionsArray.getJSONObject(0);
                                String actions = firstObj.getJSONArray("actions").toString();
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic List type at runtime so Gson
                                // builds QrActionsModel items.
                                Type type = new TypeToken<List<QrActionsModel>>() {
                                }.getType();
                                qrActionsList = gson.fromJson(actions, type);

                                // Published only after qrActionsList is assigned, because the
                                // popup opened by onProgressUpdate reads it.
                                publishProgress("3");

                            } else if (m_app_status_code == 323) {
                                //Invalid QR Code
                                error_message_lbl = apiResponse.getM_app_response().getM_app_status_msg();
                                publishProgress("2");

                            } else if (m_app_status_code == 500) {
                                exceptionMessage = apiResponse.getMessage();
                                publishProgress("1");
                                return null;
                            } else if (m_app_status_code == 401) {
                                exceptionMessage = getString(R.string.systemErrorMessage);
                                publishProgress("1");
                                return null;
                            }
                        } else if (apiResponse.getM_system_status_code() == 401) {
                            // Thrown and caught below, so a system-level 401 ends with the generic
                            // system error text, not the not-authorized text.
                            throw new NotAuthorizedException(getString(R.string.notAuthorizedError));
                        } else {
                            exceptionMessage = getString(R.string.systemErrorMessage);
                            publishProgress("1");
                            return null;
                        }
                    }

                } else {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                    return null;
                }

            } catch (IOException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("1");
                return null;
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("1");
                return null;
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("1");
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            int errorType = Integer.parseInt(values[0]);
            switch (errorType) {
                case 1:
                    // Keeps setText from receiving null, e.g. when the 500 response's getMessage()
                    // returned null.
                    if (exceptionMessage == null) {
                        exceptionMessage = "";
                    }
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);

                    // The listener is replaced each time code 1 arrives. Retry reruns the check
                    // with the stored gu_id and qr_identifier instead of a new scan, using the
                    // serial execute().
                    retry.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new ValidateQrCode().execute();
                            }
                        }
                    });
                    break;
                case 2:
                    toggleBottomSheet();
                    break;
                case 3:
                    showScanOptionsPopup();
                    break;
            }

        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // AsyncTask delivers progress updates before onPostExecute on the same thread, so when
            // this flag clears, a popup from code 3 has already set isBottomSheetOpened and scans
            // stay blocked.
            api_call_inprogress = false;
            if (prg_dialog != null && prg_dialog.isShowing()) {
                prg_dialog.dismiss();
            }
        }

    }

    /**
     * Shows the actions for a validated code. Scans stay blocked until the popup is dismissed,
     * which resets isBottomSheetOpened.
     */
    public void showScanOptionsPopup() {

        // Set before the sheet is built, so scans are rejected from the moment the popup is
        // requested.
        isBottomSheetOpened = true;
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.qr_actions_list_layout, null);
        ListView list_actions = (ListView) bottomSheetLayout.findViewById(R.id.list_actions);
        // The adapter sorts qrActionsList in place by order.
        QrActionsAdapter qrActionsAdapter = new QrActionsAdapter(qrActionsList);
        list_actions.setAdapter(qrActionsAdapter);
        BottomSheetDialog dialog = new BottomSheetDialog(QRCodeScanActivity.this);
        dialog.setContentView(bottomSheetLayout);
        // Resets the flag on every way the sheet closes, including swipe-down and outside taps,
        // since this dialog stays cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isBottomSheetOpened = false;
            }
        });

        bottomSheetLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    isBottomSheetOpened = false;
                }

            }
        });
        dialog.show();


    }

    /**
     * Lists the actions of the validated code in order; tapping a row opens the screen for its
     * identifier.
     */
    class QrActionsAdapter extends BaseAdapter {

        LayoutInflater inflater;
        List<QrActionsModel> qrActionsModelList;

        public QrActionsAdapter(List<QrActionsModel> qrActionsModelList) {
            // Sorts the caller's list in place, ascending by order. Example: orders 3, 1, 2 become
            // 1, 2, 3, so list positions match display order.
            Collections.sort(qrActionsModelList, new Comparator<QrActionsModel>() {
                public int compare(QrActionsModel o1, QrActionsModel o2) {
                    return o1.getOrder() - o2.getOrder();
                }
            });
            this.qrActionsModelList = qrActionsModelList;
            inflater = LayoutInflater.from(getApplicationContext());

        }

        @Override
        public int getCount() {
            return qrActionsModelList.size();
        }

        @Override
        public Object getItem(int i) {
            return qrActionsModelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The order doubles as row id, so two actions with the same order share an id.
            return qrActionsModelList.get(i).getOrder();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            final ViewHolder holder;

            // A new row is inflated and its views cached in the tag; a recycled row reuses the
            // cached holder.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.qr_scan_options_layout, null, true);

                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                holder.root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
                holder.icon = (ImageView) view.findViewById(R.id.icon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Loads the model's icon value into the row, showing no_image until it arrives.
            Glide.with(getApplicationContext())
                    .load(qrActionsModelList.get(position).getIcon())
                    .placeholder(R.drawable.no_image)
                    .into(holder.icon);
            holder.tvTitle.setText(qrActionsModelList.get(position).getTitle());

            // A new listener is set on each bind so a recycled row opens the action at its current
            // position.
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Permission checks use URL keys from the com.cymevo.url bundle.
                    ResourceBundle resourceBundle = ResourceBundle.getBundle("com.cymevo.url");
                    ACAuthorization authorization = ACAuthorization.getAuthorization();

                    Intent intent = null;

                    // An identifier matching no case leaves intent null, so the tap does nothing
                    // and the popup stays open.
                    switch (qrActionsModelList.get(position).getIdentifier()) {

                        case "log_complaints":
                            //open complaints
                            if (authorization.isAllowed(resourceBundle.getString("m_admin_complaint_box_check_admin_url"))) {
                                intent = new Intent(QRCodeScanActivity.this,
                                        AdminNewComplaintActivity.class);
                            } else if (authorization.isAllowed(resourceBundle.getString("m_get_serviced_by_complaint_list")) ||
                                    authorization.isAllowed(resourceBundle.getString("m_admin_complaint_box_check_category_admin_url"))) {
                                intent = new Intent(QRCodeScanActivity.this,
                                        AdminNewComplaintActivity.class);
                            } else {
                                intent = new Intent(QRCodeScanActivity.this,
                                        ReportWrongEntryActivity.class);
                            }
                            intent.putExtra("gu_id", gu_id);
                            intent.putExtra("qr_identifier", qr_identifier);
                            intent.putExtra("json_data", asset_details);
                            break;
                        case "asset_details":
                            //open asset details
                            intent = new Intent(QRCodeScanActivity.this,
                                    AssetDetailsActivity.class);
                            intent.putExtra("gu_id", gu_id);
                            intent.putExtra("qr_identifier", qr_identifier);
                            // Only this screen gets the asset_details object alone; the other
                            // actions pass the whole response.
                            intent.putExtra("json_data", asset_details_json);
                            break;
                        case "asset_service_records":
                            //open service records
                            intent = new Intent(QRCodeScanActivity.this,
                                    AssetServiceRecords.class);
                            intent.putExtra("json_data", asset_details);
                            break;
                        case "forms":
                            //open forms
                            intent = new Intent(QRCodeScanActivity.this,
                                    AssetForms.class);
                            intent.putExtra("json_data", asset_details);
                            break;
                    }

                    if (intent != null) {
                        // The scanner is finished before the next screen starts, so it is no
                        // longer there to return to when that screen is left.
                        finish();
                        startActivity(intent);
                    }
                }

            });

            return view;
        }

        /**
         * Caches a row's views so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            TextView tvTitle;
            RelativeLayout root_layout;
            ImageView icon;
        }
    }


}
