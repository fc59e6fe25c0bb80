package com.cymevo.jobs;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.db.ACForumsDBHelper;
import com.cymevo.forums.PostReplyWithAttachmentUsingService;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Sends the forum replies queued in the local "Forums" table: each reply's files go to S3 under
 * temporary session credentials, then the reply is posted (smart_forum/m_post_reply). The outcome
 * is broadcast under PostReplyWithAttachmentUsingService.BROADCAST_ACTION, keyed by the reply's
 * unique_id. A reply the server accepts (200) or refuses (403, 500) leaves the queue; one that
 * could not be sent stays for the next run. Each reply is broadcast with the quote stored with it;
 * the parent post given here goes with the reply that stored it as its post id.
 */
public class ForumsSyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "ForumsSyncTask";

    private final Context context;
    private final String parentPostId, replyPostedBy, commentText;

    public ForumsSyncTask(Context context, String parentPostId, String replyPostedBy, String commentText) {
        this.context = context.getApplicationContext();
        this.parentPostId = parentPostId;
        this.replyPostedBy = replyPostedBy;
        this.commentText = commentText;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!ACPostDataSource.isData(context, "Forums")) {
            return null;
        }
        // Columns by position: 6 text, 7 topic id, 8 group id, 9 unique id, 10 file names,
        // 11 file paths, 12 post id, 13 parent post id, 14 quoted author, 15 quoted text.
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = ACForumsDBHelper.getInstance(context).getDB().rawQuery("SELECT * FROM Forums", null);
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), cursor.getString(11), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(12)});
        }
        cursor.close();
        for (String[] row : rows) {
            if (isCancelled()) break;
            sendReply(row);
        }
        return null;
    }

    private void sendReply(String[] row) {
        String reply = row[0], topicId = row[1], groupId = row[2], uniqueId = row[3];
        try {
            Response<ApiResponse> response;
            if (row[5] == null || row[5].trim().isEmpty()) {
                String commId = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("comm_id", "");
                response = APIClient.getInstance().getApiServices()
                        .PostReplyWithoutAttach(reply, groupId, topicId, uniqueId, commId).execute();
            } else {
                JSONObject uploaded = new JSONObject();
                uploaded.put("details", uploadFiles(row[5].split(","), row[4] == null ? new String[0] : row[4].split(",")));
                response = APIClient.getInstance().getApiServices()
                        .PostReply(reply, groupId, topicId, uniqueId, uploaded).execute();
            }
            ApiResponse body = response.body();
            if (body == null) {
                return;
            }
            int status = body.getM_app_response().getM_app_status_code();
            Intent intent = new Intent(PostReplyWithAttachmentUsingService.BROADCAST_ACTION);
            intent.putExtra("unique_id", uniqueId);
            intent.putExtra("status_code", String.valueOf(status));
            if (status == 200) {
                JSONObject data = new JSONObject(body.getM_app_response().getM_response_data());
                intent.putExtra("unit", data.isNull("user_ru_name") ? "" : data.optString("user_ru_name"));
                intent.putExtra("parent_post_id", !parentPostId.isEmpty() && parentPostId.equals(row[9]) ? parentPostId : row[6]);
                intent.putExtra("reply_posted_by", row[7]);
                intent.putExtra("comment_text", row[8]);
            } else if (status == 403 || status == 500) {
                intent.putExtra("status_message", body.getM_app_response().getM_app_status_msg());
            } else {
                return;
            }
            ACPostDataSource.Delete_From_db(context, uniqueId);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Not sent (no network, server error): the reply stays queued.
            Log.i(TAG, "Reply " + uniqueId + " not sent", e);
        }
    }

    /** Uploads the files to S3 and describes the uploaded ones as the server expects them. */
    private JSONArray uploadFiles(String[] paths, String[] names) throws Exception {
        AppResponseBean token = new ServerConnection("m_get_token_url").getResponse(context);
        JSONObject credentials = new JSONObject(token.getAppData());
        AmazonS3Client s3 = new AmazonS3Client(new BasicSessionCredentials(credentials.getString("AccessKeyId"),
                credentials.getString("SecretAccessKey"), credentials.getString("SessionToken")));
        String bucket = credentials.getString("Bucket");
        JSONArray details = new JSONArray();
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i].trim());
            if (file.length() == 0) {
                Log.i(TAG, context.getString(R.string.file_not_found_label) + ": " + file);
                continue;
            }
            String origName = i < names.length && !names[i].trim().isEmpty() ? names[i].trim() : file.getName();
            String stored = ACHelper.getDigestMessage(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + UUID.randomUUID())
                    + "___" + file.getName();
            s3.putObject(new PutObjectRequest(bucket, "user_content/temp/" + stored, file));
            JSONObject entry = new JSONObject();
            entry.put("orig_name", origName);
            entry.put("file_name", stored);
            entry.put("file_size", Double.toString(file.length() / 1024));
            String lower = origName.toLowerCase(Locale.ROOT);
            entry.put("is_image", String.valueOf(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")));
            details.put(entry);
        }
        return details;
    }
}
