/*
 * Downloads an attachment and opens it in a viewer app, with everything started from the
 * constructor. The constructor shows a progress dialog if the activity is still alive and then
 * calls intiDownLoad. That method builds the URL from the base URL, a value from the
 * com.cymevo.url bundle and the attachment id, then enqueues a Retrofit call. On success the body
 * is written on a worker thread into the app's external files directory under name, and openFile
 * then runs on the UI thread. On failure the dialog is dismissed and an error toast appears. The
 * context must be an Activity, since it is cast throughout.
 */
package com.cymevo.revamp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadService {

    /**
     * openFile sets this to the full path of the saved file.
     */
    private String local_img_path = "";
    Context context;

    private ProgressDialog progressDialog;
    /**
     * m_doc_url is a key into the url bundle, not a URL. name is the file name used both to save
     * the file and to reopen it.
     */
    String m_doc_url,encAttachmentId,name;

    public DownloadService(String m_doc_url, String encAttachmentId,String name,Context context) {
        this.m_doc_url = m_doc_url;
        this.encAttachmentId = encAttachmentId;
        this.name=name;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading file...");
        progressDialog.setCanceledOnTouchOutside(false);
        Activity activity = (Activity) context;
        // The dialog shows only for a live activity, but the download starts either way.
        if (!activity.isFinishing() && !activity.isDestroyed())
            progressDialog.show();


        intiDownLoad();
    }

    /**
     * Looks up the key in the com.cymevo.url bundle and throws MissingResourceException if
     * the key is absent.
     */
    private String getUrl(String url){
        ResourceBundle rb=ResourceBundle.getBundle("com.cymevo.url");
        return rb.getString(url);
    }


    public void intiDownLoad() {

      // The three parts are joined with no separator added, so the bundle value must end exactly
      // where the attachment id begins.
      String url=ACHelper.getBaseurl()+getUrl(m_doc_url)+ encAttachmentId;

        URL filepath=null;
        try {
            filepath= new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        Call<ResponseBody> request = APIClient.getInstance().getApiServices().downLoadFile(filepath.toString());
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Reading the body stream does network I/O, so it runs off the UI thread. The
                // outcome is posted back with runOnUiThread.
                if (response != null && response.isSuccessful()) {

                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                        boolean isWritten = writeResponseBodyToDisk(response.body());
                        if (isWritten) {
                            ((Activity)context).runOnUiThread(() -> {
                                progressDialog.dismiss();
                                openFile();
                            });
                        } else {
                            ((Activity)context).runOnUiThread(() -> {
                                progressDialog.dismiss();
                                HelperClass.showCustomErrorToast((Activity) context, response.message());
                            });
                        }
                    });
                    // shutdown lets the submitted write finish and then releases the thread.
                    executor.shutdown();

                } else {
                    ((Activity)context).runOnUiThread(() -> {
                        progressDialog.dismiss();
                        HelperClass.showCustomErrorToast((Activity) context, "Some thing went wrong!");
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
                progressDialog.dismiss();
            }
        });
    }


    private void openFile() {

        local_img_path = getFilePath().getAbsolutePath() + "/" + name;

        File myFile = new File(local_img_path);

        // The content type comes from the file and becomes the MIME type of the view intent.
        String type = ACHelper.getContentType(myFile);
        Log.d("openFile", "openFile: contentType"+type);
        if (new File(local_img_path).exists()) {
            Uri pdfURI = ACHelper.getFileUri(context, local_img_path);

            try {
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setDataAndType(pdfURI, type);
                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(pdfOpenintent);

            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfURI,
                        "application/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        } else {
            Toast.makeText(context, "File download error. Please download again", Toast.LENGTH_LONG).show();


        }
    }



    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {


            // The file is written to the same path openFile reads later. An existing file with
            // this name is overwritten.
            File futureStudioIconFile = new File(getFilePath().getAbsolutePath() + "/" + name);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1. On an IOException the method
                // returns false, and the streams are still closed in finally.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();


                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private File getFilePath() {
        // Uses the app-specific external files directory and creates it, with any parents, if it
        // does not exist yet.
        File dir = new File(String.valueOf(context.getExternalFilesDir(null)));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
