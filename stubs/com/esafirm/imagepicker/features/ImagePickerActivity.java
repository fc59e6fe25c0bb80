// Stand-in for the esafirm image picker's ImagePickerActivity (com.esafirm.imagepicker.features;
// not served by any registry). It has no screen of its own: it opens the platform's pick intent
// (ACTION_GET_CONTENT) for the media kinds asked for, copies each chosen item to a local file (the
// app opens the result as a File), and returns them to ImagePicker's caller.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private static final int RC_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        List<String> mimeTypes = new ArrayList<>();
        Object kinds = getIntent().getSerializableExtra(ImagePicker.EXTRA_MEDIA_TYPES);
        if (kinds instanceof Object[]) {
            for (Object kind : (Object[]) kinds) {
                if (kind == MediaType.IMAGE) mimeTypes.add("image/*");
                else if (kind == MediaType.VIDEO) mimeTypes.add("video/*");
                else if (kind == MediaType.GIF) mimeTypes.add("image/gif");
            }
        }
        if (mimeTypes.isEmpty()) mimeTypes.add("image/*");

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
        if (mimeTypes.size() > 1) pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(ImagePicker.EXTRA_LIMIT, 1) > 1);
        String title = getIntent().getStringExtra(ImagePicker.EXTRA_TITLE);
        startActivityForResult(title != null ? Intent.createChooser(pick, title) : pick, RC_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_PICK) return;
        ArrayList<Image> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int limit = getIntent().getIntExtra(ImagePicker.EXTRA_LIMIT, 1);
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (images.size() >= limit) break;
                try {
                    File file = toLocalFile(uri);
                    images.add(new Image(file.getName(), file.getAbsolutePath()));
                } catch (IOException | SecurityException unreadable) {
                    // An item that cannot be read is left out.
                }
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, images));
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
