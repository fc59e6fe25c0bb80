package com.cymevo.forums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TableLayout;

import com.cymevo.R;
import com.cymevo.util.ACHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a file attached from the phone on the reply screen. */
@RunWith(RobolectricTestRunner.class)
public class ReplyAttachmentsPostTest {
    /** The viewer is handed the attached file as a file uri, not as a bare path that no viewer takes. */
    @Test
    public void attachedFileOpensWithAUri() throws Exception {
        java.io.File pdf = java.io.File.createTempFile("notes", ".pdf");
        AttachmentPreview attached = new AttachmentPreview();
        attached.setName(pdf.getName());
        attached.setDoc(pdf.getPath());
        attached.setExt("pdf");
        attached.setLocal(true);
        // As the topic screen opens it: the topic's ids and the files picked there.
        Bundle picked = new Bundle();
        picked.putSerializable("selected_photos", new java.util.ArrayList<>(java.util.List.of(attached)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyAttachmentsPost.class)
                .putExtra("group_id", "1").putExtra("topic_id", "1").putExtra("topic_name", "Parking").putExtra("BUNDLE", picked);
        ReplyAttachmentsPost screen = Robolectric.buildActivity(ReplyAttachmentsPost.class, intent).setup().get();
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType(ACHelper.getContentType(pdf)), viewer);
        TableLayout table = screen.findViewById(R.id.table_layout);
        table.getChildAt(0).performClick();
        assertEquals("file", shadowOf(screen).getNextStartedActivity().getData().getScheme());
    }
}
