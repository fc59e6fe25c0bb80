/*
 * Copies the file behind an Intent's content Uri into the app's documents folder and describes it
 * for attaching. doInBackground copies the file, checks its extension and fills the static lists
 * with one AttachmentPreview and one NoticeAttachment. It records status "1" (success) or "2"
 * (failure) and a message in static fields. onPostExecute hands that status to the listener, and
 * callers then read the static lists and message. A progress dialog covers the work, so the
 * Intent/Context/listener constructor is needed.
 */
package com.cymevo.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.util.Log;

import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FetchZipTask extends AsyncTask<String, Void, String> {
    /**
     * Replaced at the start of each run, so they only hold the latest file.
     */
    public static ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
    public static ArrayList<NoticeAttachment> docttachment = new ArrayList<>();
    Intent intent_data;
    ProgressDialog prg_dialog;
    Context context;
    /**
     * "1" means success and "2" failure; result_message holds the matching text.
     */
    public static String result = "";
    public static String result_message = "";
    private OnFetchFinishedListener listener;
    private static FetchZipTask downloaderInstance;
    public interface OnFetchFinishedListener {
        void onFetchFinished(String result);
    }

    public FetchZipTask(Intent data, Context context, OnFetchFinishedListener l) {
        this.listener = l;
        this.context = context;
        this.intent_data = data;

    }

    /**
     * The shared instance uses the no-argument constructor, so it carries no Intent, Context or
     * listener.
     */
    public synchronized FetchZipTask getInstance(){
        if (downloaderInstance == null) {
            downloaderInstance = new FetchZipTask();
        }
        return downloaderInstance;
    }
    public FetchZipTask() {

    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before the background work starts.
        prg_dialog = new ProgressDialog(context);
        prg_dialog.setTitle("");
        prg_dialog.setMessage("Fetching file...");
        prg_dialog.setCancelable(false);
        prg_dialog.show();
    }

    @Override
    public String doInBackground(String... params) {
        try {
            tempattachment = new ArrayList<>();
            docttachment = new ArrayList<>();
            // An Intent without data ends as failure "Something went wrong".
            if(intent_data.getData() != null){
                Uri uri = intent_data.getData();
                File doc_file = null;
                try {
                    // A null result from the copy makes getName below throw, which the catch
                    // reports as "Something went wrong".
                    doc_file = copyFileToInternalStorage(uri,"documents");
                    String ext = ACHelper.getExtension(context,uri);
                    // For an extension the check rejects, e.g. "xyz", the message becomes "Cannot
                    // attach xyz files".
                    if(ACHelper.isValidExtension(ext)) {
                        tempattachment.clear();
                        docttachment.clear();
                        AttachmentPreview attachment = new AttachmentPreview();
                        attachment.setName(doc_file.getName());
                        attachment.setDoc(doc_file.getPath());
                        attachment.setLocal(true);
                        // Size in KB by integer division: 1500 bytes gives 1, 1023 bytes gives 0.
                        attachment.setFile_size((doc_file.length() / 1024L));
                        attachment.setExt(ACHelper.getExtension(context,uri));
                        tempattachment.add(attachment);

                        NoticeAttachment files = new NoticeAttachment();
                        files.setDocumentName(doc_file.getName());
                        files.setDocumentLink(doc_file.getPath());
                        files.setFile_size((doc_file.length() / 1024L));
                        files.setDocsExtension(ACHelper.getExtension(context,uri));
                        docttachment.add(files);
                        publishProgress("1","success");
                    }else {
                        publishProgress("2","Cannot attach "+ext+" files");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    publishProgress("2","Something went wrong");
                }
            }
            else {
                publishProgress("2","Something went wrong");
            }

        } catch (Exception e) {
            e.printStackTrace();
            publishProgress("2","Something went wrong");
        }
        return null;
    }



    /**
     * This private overload runs right away on the calling thread rather than through
     * onProgressUpdate; values[0] picks the status and values[1] is the message.
     */
    private void publishProgress(String... values) {
        // A value other than 1 or 2 leaves the statics unchanged, and a non-numeric one throws
        // NumberFormatException.
        switch (Integer.parseInt(values[0])) {
            case 1:
                if (prg_dialog != null && prg_dialog.isShowing()) {
                    prg_dialog.dismiss();
                }
                result = "1";
                result_message = values[1];
                break;
            case 2:
                if (prg_dialog != null && prg_dialog.isShowing()) {
                    prg_dialog.dismiss();
                }

                result = "2";
                result_message = values[1];
                break;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if(prg_dialog != null && prg_dialog.isShowing()){
            prg_dialog.dismiss();
        }
        // Passes the static status, since doInBackground always returns null.
        listener.onFetchFinished(FetchZipTask.result);
        super.onPostExecute(result);
    }

    /**
     * Copies to filesDir/newDirName/<display name>, or to filesDir/<display name> when newDirName
     * is empty. Returns null when the provider gives no cursor, the name escapes the target
     * folder or the copy fails.
     */
    private File copyFileToInternalStorage(Uri uri, String newDirName) {

        // Asks only for the display name and size columns.
        @SuppressLint("Recycle")
        Cursor returnCursor = context.getApplicationContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);


        /*
         * Get the column indexes of the data in the Cursor,
         * * move to the first row in the Cursor and get the data.
         * */
        if(returnCursor != null){
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            String displayName;
            String size;
            try {
                // An empty cursor makes getString throw; the exception reaches doInBackground's
                // catch.
                returnCursor.moveToFirst();
                displayName = returnCursor.getString(nameIndex);
                size = (Long.toString(returnCursor.getLong(sizeIndex)));
            } finally {
                returnCursor.close();
            }
            // Keeps only the last path part, e.g. "a/b/report.pdf" becomes "report.pdf".
            String name = displayName == null ? null : new File(displayName).getName();

            File file;
            // newDirName must not be null.
            if (!newDirName.equals("")) {
                File dir = new File(context.getApplicationContext().getFilesDir() + "/" + newDirName);
                if (!dir.exists()) {
                    // mkdir makes one level, under filesDir.
                    dir.mkdir();
                }
                file = new File(context.getApplicationContext().getFilesDir() + "/" + newDirName + "/" + name);
            }
            else{
                file = new File(context.getApplicationContext().getFilesDir() + "/" + name);
            }
            try {
                // A name such as ".." resolves to filesDir, whose parent is not the documents
                // folder, so the check returns null.
                File canonicalParent = file.getCanonicalFile().getParentFile();
                if (canonicalParent == null || !canonicalParent.equals(file.getParentFile().getCanonicalFile())) {
                    return null;
                }
                try (InputStream inputStream = context.getApplicationContext().getContentResolver().openInputStream(uri);
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    int read;

                    byte[] buffers = new byte[1024];
                    // Copies in 1 KB chunks; a file with the same name is overwritten.
                    while ((read = inputStream.read(buffers)) != -1) {
                        outputStream.write(buffers, 0, read);
                    }
                }
            }
            catch (Exception e) {
                // Copy errors are logged, and no file is returned.
                Log.e("Exception", e.getMessage());
                return null;
            }
            return file;
        }
        return null;
    }
}
