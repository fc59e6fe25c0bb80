/*
 * Checks that tapping a local attachment's preview on the new topic screen starts a view intent
 * whose data has the file scheme.
 */
package com.cymevo.forums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.util.ACHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening a file attached from the phone on the new topic screen. */
@RunWith(RobolectricTestRunner.class)
public class AddTopicTest {
    /** The viewer is handed the attached file as a file uri, not as a bare path that no viewer takes. */
    @Test
    public void attachedFileOpensWithAUri() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        AddTopic screen = (AddTopic) app.start("com.cymevo.forums.AddTopic");
        // A real temporary file, so its path exists on disk.
        java.io.File pdf = java.io.File.createTempFile("notes", ".pdf");
        AttachmentPreview attached = new AttachmentPreview();
        attached.setName(pdf.getName());
        attached.setDoc(pdf.getPath());
        attached.setExt("pdf");
        attached.setLocal(true);
        // Wrapped in an ArrayList because List.of is immutable.
        screen.LoadAttachments(new java.util.ArrayList<>(java.util.List.of(attached)));
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType(ACHelper.getContentType(pdf)), viewer);
        ListView list = screen.findViewById(R.id.tableAttachment);
        // Takes the first row straight from the adapter and clicks its preview image.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_preview).performClick();
        // The started intent's data must be a file uri.
        assertEquals("file", shadowOf(screen).getNextStartedActivity().getData().getScheme());
    }
}
