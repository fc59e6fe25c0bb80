/*
 * Fetches an image over HTTP and returns it as a Bitmap, or the stub drawable when nothing
 * decodes. Download starts DownloadTask and waits on its result. The task opens the connection and
 * stores the stream in the shared in field, which Download closes afterwards.
 */
package com.cymevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("ALL")
public class DownloadImage {
    /**
     * Shared with DownloadTask, which sets them on its background thread.
     */
    URLConnection conn;
    HttpURLConnection httpConn;
    InputStream in = null;

    Bitmap bitmap = null;

    public Bitmap Download(String path) {

        try {
            try {
                // get() waits for doInBackground to finish, so Download returns its result
                // synchronously.
                bitmap = new DownloadTask().execute(path).get();

            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();

            }
            // Closes the stream the task opened, once the task is done.
            if (in != null)
                in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A null bitmap comes from a failed connection, a non-200 reply or undecodable data.
        if (bitmap != null)
            return bitmap;
        return BitmapFactory.decodeResource(ACAndroidApplication.getContext().getResources(),R.drawable.stub_image);
    }

    public class DownloadTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                conn = url.openConnection();
                // Schemes such as file: are refused here.
                if (!(conn instanceof HttpURLConnection))
                    throw new IOException("Not an HTTP connection");
                try {
                    httpConn = (HttpURLConnection) conn;
                    httpConn.setAllowUserInteraction(false);
                    httpConn.setInstanceFollowRedirects(true);
                    httpConn.setRequestMethod("GET");
                    httpConn.connect();
                    // Other status codes leave in null, and decodeStream then returns null, so the
                    // stub is used.
                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = httpConn.getInputStream();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any connection error is logged and turned into an IOException, caught below.
                    throw new IOException("Error connecting");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            final Bitmap myBitmap = BitmapFactory.decodeStream(in);
            return myBitmap;
        }
    }
}
