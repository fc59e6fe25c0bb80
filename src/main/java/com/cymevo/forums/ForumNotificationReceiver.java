/*
 * An activity that sets no layout: it handles both notification reply routes and then finishes at
 * once. When the intent carries RemoteInput results from the inline reply action, it dismisses the
 * forum notification and sends the typed text through ForumPostTopicReply. When the intent only
 * has extras, as from the pre-24 Reply action, it forwards them to AlertDialogClass. An intent
 * with neither just finishes.
 */
package com.cymevo.forums;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.RemoteInput;

import com.cymevo.vehicles.AlertDialogClass;

public class ForumNotificationReceiver extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent incoming = getIntent();
        // Returns null when the intent holds no RemoteInput results, which is what separates the
        // inline reply from other launches.
        Bundle talk = RemoteInput.getResultsFromIntent(incoming);
        if (talk != null) {
            String group_id, topic_id, unique_id, comm_id, notification_id, notification_time, name;
            group_id = incoming.getStringExtra("group_id");
            topic_id = incoming.getStringExtra("topic_id");
            comm_id = incoming.getStringExtra("comm_id");
            unique_id = incoming.getStringExtra("unique_id");
            notification_id = incoming.getStringExtra("notification_id");
            notification_time = incoming.getStringExtra("notification_time");
            name = incoming.getStringExtra("name");

            CharSequence post_complaint = talk.getCharSequence("NotificationReply");

            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            if (mNotificationManager != null) {
                // Same tag and id that ForumGcmNotification posts the notification with.
                mNotificationManager.cancel("ApnaGcmIntentService", 4);
            }
            // "true" is passed as the launched-by-notification flag. The task is built here in
            // onCreate on the main thread, which ties its toast Handler to the main looper.
            ForumPostTopicReply mTopicReply = new ForumPostTopicReply(this, group_id, post_complaint.toString(), topic_id, unique_id,
                    comm_id, "true", notification_id, notification_time, name);
            mTopicReply.execute();
        } else if (incoming.getExtras() != null) {
            String group_id = incoming.getStringExtra("group_id");
            String topic_id = incoming.getStringExtra("topic_id");
            String comm_id = incoming.getStringExtra("comm_id");
            String unique_id = incoming.getStringExtra("unique_id");
            String notification_id = incoming.getStringExtra("notification_id");
            String notification_time = incoming.getStringExtra("notification_time");
            String name = incoming.getStringExtra("name");
            String topic_reply = incoming.getStringExtra("topic_reply");


            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(getApplicationContext(), AlertDialogClass.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("topic_id", topic_id);
            intent.putExtra("group_id", group_id);
            intent.putExtra("unique_id", unique_id);
            intent.putExtra("comm_id", comm_id);
            // notification_id is set to "2" here, whatever the incoming value was.
            intent.putExtra("notification_id", "2");
            intent.putExtra("notification_time", notification_time);
            intent.putExtra("name", name);
            intent.putExtra("topic_reply", topic_reply);
            startActivity(intent);

        }
        // Finishes in every case, including right after starting the task or AlertDialogClass.
        finish();
    }

}
