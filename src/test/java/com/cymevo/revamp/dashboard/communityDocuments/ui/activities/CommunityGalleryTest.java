package com.cymevo.revamp.dashboard.communityDocuments.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.cymevo.AppDriver;
import com.cymevo.community.SharePhotosUsingService;
import com.cymevo.revamp.gallery.ui.GalleryActivity;
import com.cymevo.revamp.gallery.ui.GalleryAddPhotosFragment;
import com.cymevo.revamp.gallery.utils.GalleryImageUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * J08: the community's documents are listed by category and open to the documents of a category, and a document downloads;
 * the media gallery says it has no albums; the administrator creates an album, which is listed and opens as an empty album,
 * and adds a photo to it; on the older Photo Albums the album opens with its photo, and a second photo is added there;
 * on the acr gallery a photo picked after an album's cover opens the add-image screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityGalleryTest {
    @Test
    public void newAlbumIsListedAndOpens() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity");
        app.settle(2000);
        rowOf(textOf(app.current().getWindow().getDecorView(), "Documents")).performClick();
        app.waitForTexts(15000, "Bye-laws");
        TextView category = textOf(app.current().getWindow().getDecorView(), "Bye-laws");
        assertNotNull("no document category: " + app.describe(), category);
        rowOf(category).findViewById(app.current().getResources().getIdentifier("doc_main", "id", "com.cymevo")).performClick();
        app.waitForTexts(15000, "Community bye-laws, 2026 edition");
        assertEquals(app.describe(), CommDocsActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Community bye-laws, 2026 edition"));
        // The document downloads: its bytes are saved under its name, for a viewer to open.
        Shadows.shadowOf(app.current().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rowOf(textOf(app.current().getWindow().getDecorView(), "Community bye-laws, 2026 edition"))
                .findViewById(app.current().getResources().getIdentifier("doc_main", "id", "com.cymevo")).performClick();
        app.settle(3000);
        File saved = new File(app.current().getExternalFilesDir(null), "bye-laws-2026.pdf");
        assertTrue("not downloaded: " + saved, saved.exists() && new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        app.start("com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity");
        app.waitForTexts(15000, "No albums found.");
        assertTrue(app.describe(), app.texts().contains("No albums found."));
        app.step("pic:Add album");
        app.settle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) inDialog(app, sheet, "editTextAlbumName")).setText("Diwali 2026");
        ((TextView) inDialog(app, sheet, "editTextAlbumDesc")).setText("Lights in the courtyard");
        inDialog(app, sheet, "buttonCreateAlbum").performClick();
        app.waitForTexts(15000, "Diwali 2026", "0 Photo");

        TextView name = textOf(app.current().getWindow().getDecorView(), "Diwali 2026");
        assertNotNull("album not listed: " + app.describe(), name);
        assertTrue(app.describe(), app.texts().contains("0 Photo"));
        app.step("@Diwali 2026");
        app.waitForTexts(15000, "Diwali 2026", "Lights in the courtyard", "0 Photos");
        assertEquals(app.describe(), GalleryActivity.class, app.current().getClass());
        // The album's title, description and count stand apart, each with its size.
        View root = app.current().getWindow().getDecorView();
        apart(textOf(root, "Diwali 2026"), textOf(root, "Lights in the courtyard"), textOf(root, "0 Photos"));

        // A photo picked from the phone's gallery goes up (the upload service started as the system starts it) and is in the album.
        File photo = new File(app.current().getCacheDir(), "lights.jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o); }
        for (String s : ("fabAdd,@Add photos,allow,allow,allow,@Gallery,pick:" + photo).split(",")) app.step(s);
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments())
            if (f instanceof GalleryAddPhotosFragment) apart(textOf(f.getView(), "Add photos"), textOf(f.getView(), "Done"));
        app.step("@Done");
        Intent upload;
        do upload = Shadows.shadowOf(app.current().getApplication()).getNextStartedService();
        while (upload != null && (upload.getComponent() == null || !upload.getComponent().getClassName().equals(GalleryImageUploadService.class.getName())));
        Robolectric.buildService(GalleryImageUploadService.class, upload).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 60000;
        do {
            app.settle(2000);
            app.start("com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity");
            app.settle(1000);
        } while (!app.texts().contains("1 Photo") && System.currentTimeMillis() < end);
        assertTrue(app.describe(), app.texts().contains("1 Photo"));
        // The album shows the photo in its grid, under the count and the month.
        app.step("@Diwali 2026");
        app.waitForTexts(15000, "1 photo", "This month");
        root = app.current().getWindow().getDecorView();
        apart(textOf(root, "1 photo"), textOf(root, "This month"), root.findViewById(app.current().getResources().getIdentifier("imageView", "id", "com.cymevo")));

        // The older home's Photo Albums: the album opens as its grid of photos, and a photo added there (its upload service
        // started as the system starts it) goes up and is in the album.
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String s : "@Community,@Show Albums,@Diwali 2026,wait:2000".split(",")) app.step(s);
        android.widget.GridView grid = app.current().findViewById(app.current().getResources().getIdentifier("grid_view", "id", "com.cymevo"));
        assertTrue(app.describe(), grid.getChildCount() == 1 && grid.getChildAt(0).getWidth() > 0);
        Shadows.shadowOf(app.current().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String s : ("menu:m_add_photo,pick:" + photo).split(",")) app.step(s);
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(app.current());  // the album reopened after the pick keeps its owner's Add photo
        app.current().onCreateOptionsMenu(menu);
        assertNotNull(app.describe(), menu.findItem(com.cymevo.R.id.m_add_photo));
        do upload = Shadows.shadowOf(app.current().getApplication()).getNextStartedService();
        while (upload != null && (upload.getComponent() == null || !upload.getComponent().getClassName().equals(SharePhotosUsingService.class.getName())));
        Robolectric.buildService(SharePhotosUsingService.class, upload).create().startCommand(0, 1);
        end = System.currentTimeMillis() + 60000;
        do {
            app.settle(2000);
            app.start("com.cymevo.community.PhotoAlbums");
            app.settle(1000);
        } while (!app.texts().contains("2 Photos") && System.currentTimeMillis() < end);
        assertTrue(app.describe(), app.texts().contains("2 Photos"));

        // A photo's comments: two comments written there are listed when its comments are opened again.
        app.step("@Diwali 2026");
        app.waitFor("image", 15000).performClick();
        app.settle(1000);
        for (String s : "pic:Comments,add_photo_comment=Lovely lights,post_photo_comment,add_photo_comment=Who took it?,post_photo_comment,back,pic:Comments".split(","))
            app.step(s);
        app.waitForTexts(15000, "Lovely lights", "Who took it?");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Lovely lights", "Who took it?")));
    }

    /** J08, the acr gallery: a photo picked for a new album's cover, the album left, then a photo picked on Images opens the add-image screen. */
    @Test
    public void acrGalleryPhotoAfterAlbumCover() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        File photo = new File(app.current().getCacheDir(), "terrace.jpg");
        Files.write(photo.toPath(), "a photo of the terrace".getBytes(StandardCharsets.UTF_8));
        app.start("com.cymevo.acr.features.gallery.GalleryActivity");
        app.settle(2000);
        for (String step : ("@Albums,fab_add_pic,album_cover_container,allow,pick:" + photo + ",imageview_close_icon,@Images,fab_add_pic,pick:" + photo).split(",")) app.step(step);
        assertEquals(app.describe(), com.cymevo.acr.features.gallery.AddAlbumImageActivity.class, app.current().getClass());
    }

    /** J08, the older Photo Albums: opened with no albums, then an album made on the media gallery shows in its grid once it is back. */
    @Test
    public void olderAlbumsShowAnAlbumMadeMeanwhile() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        try {
            app.start("com.cymevo.community.PhotoAlbums");
            app.waitForTexts(15000, "No albums shared yet.");
            app.start("com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity");
            app.waitForTexts(15000, "No albums found.");
            app.step("pic:Add album");
            app.settle(1000);
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((TextView) inDialog(app, sheet, "editTextAlbumName")).setText("Holi 2026");
            ((TextView) inDialog(app, sheet, "editTextAlbumDesc")).setText("Colours on the lawn");
            inDialog(app, sheet, "buttonCreateAlbum").performClick();
            app.waitForTexts(15000, "Holi 2026");
            app.step("back");
            app.waitForTexts(15000, "Holi 2026");
            assertEquals(app.describe(), com.cymevo.community.PhotoAlbums.class, app.current().getClass());
            assertTrue(app.describe(), app.texts().contains("Holi 2026") && !app.texts().contains("No albums shared yet."));
        } finally {
            AppDriver.restartServer(null);  // the other tests start with no album
        }
    }

    /** J08, the media gallery: a month group whose month is not MM/yyyy keeps its label as it is. */
    @Test
    public void albumMonthNotMonthYearKeepsItsLabel() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        com.cymevo.revamp.gallery.models.AlbumImage group = new com.google.gson.Gson().fromJson("{\"month\":\"March 2026\",\"images\":[]}", com.cymevo.revamp.gallery.models.AlbumImage.class);
        com.cymevo.revamp.gallery.adapters.AlbumImageAdapter adapter = new com.cymevo.revamp.gallery.adapters.AlbumImageAdapter(context, java.util.List.of(group), g -> kotlin.Unit.INSTANCE);
        com.cymevo.revamp.gallery.adapters.AlbumImageAdapter.AlbumImageViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", holder.getBinding().textViewAlbumMonth.getText().toString());
    }

    /** Each view is shown with a size, and none covers another. */
    /** J08, the older home's Documents: the administrator edits a document's title from its row's menu, and the category lists it so; then deletes it. */
    @Test
    public void olderDocumentTitleEdited() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String step : "@Documents,@Bye-laws,wait:1500".split(",")) app.step(step);
        // A search that finds nothing, then cleared: the category's document is listed again.
        android.view.MenuItem search = ((androidx.appcompat.widget.Toolbar) app.current().findViewById(app.current().getResources().getIdentifier("toolbar", "id", "com.cymevo")))
                .getMenu().findItem(app.current().getResources().getIdentifier("action_search", "id", "com.cymevo"));
        search.expandActionView();
        ((androidx.appcompat.widget.SearchView) search.getActionView()).setQuery("zzz", false);
        app.settle(1000);
        ((androidx.appcompat.widget.SearchView) search.getActionView()).setQuery("", false);
        search.collapseActionView();
        app.step("document_more");
        popupItem(app, "Update document");
        app.waitForTexts(15000, "bye-laws-2026.pdf", "Community bye-laws, 2026 edition", "All members");
        app.step("doc_title_edit=Bye-laws 2026 amended");
        // Another app opened over the form and left again: the typed title stays.
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(app.current()); inst.callActivityOnStop(app.current());
        inst.callActivityOnRestart(app.current()); inst.callActivityOnStart(app.current()); inst.callActivityOnResume(app.current());
        app.settle(3000);
        app.step("upload_button");
        app.waitForTexts(15000, "Bye-laws 2026 amended");
        assertTrue(app.describe(), app.texts().contains("Bye-laws 2026 amended") && !app.texts().contains("Community bye-laws, 2026 edition"));
        // The row's Delete document asks first; its Yes removes the document.
        app.step("document_more");
        popupItem(app, "Delete document");
        app.step("@Yes");
        app.waitForTexts(15000, "No documents");
        assertTrue(app.describe(), !app.texts().contains("Bye-laws 2026 amended"));
        AppDriver.restartServer(null);  // the other test reads the document's first title
    }

    /** The row's menu is an appcompat popup, which the driver's menu step doesn't reach: the item of its list is tapped. */
    private static void popupItem(AppDriver app, String title) {
        View menuView = Shadows.shadowOf(app.current().getApplication()).getLatestPopupWindow().getContentView();
        while (!(menuView instanceof android.widget.ListView)) menuView = ((ViewGroup) menuView).getChildAt(0);
        android.widget.ListView menu = (android.widget.ListView) menuView;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.contentEquals(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle())) menu.performItemClick(null, i, i);
    }

    private static void apart(View... views) {
        for (int i = 0; i < views.length; i++) {
            assertNotNull("view " + i + " not shown", views[i]);
            int[] a = new int[2];
            views[i].getLocationOnScreen(a);
            assertTrue("view " + i + " has no size", views[i].getWidth() > 0 && views[i].getHeight() > 0);
            for (int j = 0; j < i; j++) {
                int[] b = new int[2];
                views[j].getLocationOnScreen(b);
                assertTrue("view " + i + " covers view " + j, !android.graphics.Rect.intersects(
                        new android.graphics.Rect(a[0], a[1], a[0] + views[i].getWidth(), a[1] + views[i].getHeight()),
                        new android.graphics.Rect(b[0], b[1], b[0] + views[j].getWidth(), b[1] + views[j].getHeight())));
            }
        }
    }

    /** The list row (or tab) that holds the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof com.google.android.material.tabs.TabLayout.TabView)) v = (View) v.getParent();
        return v.getParent() instanceof RecyclerView ? v : (View) v.getParent();
    }

    private static View inDialog(AppDriver app, Dialog d, String idName) {
        View v = d.findViewById(app.current().getResources().getIdentifier(idName, "id", "com.cymevo"));
        if (v == null) throw new AssertionError("no view " + idName + " in the dialog on " + app.describe());
        return v;
    }

    /** The view under v that shows exactly this text. */
    private static TextView textOf(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textOf(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
