// Stand-in for darsh multipleimageselect's AlbumSelectActivity (com.darsh.multipleimageselect; not
// served by any registry). Started for a result with the "limit" extra (most images to pick); it
// opens the platform's pick intent (ACTION_GET_CONTENT, images), copies each chosen image to a
// local file (the app reads Image.path as a file path) and returns them in the "images" extra.
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumSelectActivity extends Activity {

    private static final int RC_PICK = 1;
    private static final int DEFAULT_LIMIT = 10;

    private int limit() {
        return Math.max(1, getIntent().getIntExtra("limit", DEFAULT_LIMIT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit() > 1);
        startActivityForResult(pick, RC_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_PICK) return;
        ArrayList<Image> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (images.size() >= limit()) break;
                try {
                    File file = toLocalFile(uri);
                    images.add(new Image(file.getName(), file.getAbsolutePath()));
                } catch (IOException | SecurityException unreadable) {
                    // An image that cannot be read is left out.
                }
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        }
        finish();
    }

    /** A file: URI is used as it is; other content is copied under the cache directory. */
    private File toLocalFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) return new File(uri.getPath());
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (RuntimeException noName) {
            // The provider gives no display name; the URI's last segment is used.
        }
        if (name == null || name.isEmpty()) name = String.valueOf(uri.getLastPathSegment());
        File dir = new File(getCacheDir(), "picked/" + System.nanoTime());
        if (!dir.mkdirs() && !dir.isDirectory()) throw new IOException("Cannot create " + dir);
        File file = new File(dir, name.replace('/', '_'));
        try (InputStream in = getContentResolver().openInputStream(uri);
                  OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("No content at " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }
}
