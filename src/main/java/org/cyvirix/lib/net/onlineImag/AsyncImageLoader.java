/*
 * Fetches an image over HTTP on an AsyncTask worker thread, decodes it, and hands either the
 * bitmap or the failure to the callback on the main thread. doInBackground returns a single Object
 * that is either a Bitmap or an Exception, and onPostExecute tells them apart by type. Every
 * failure path, including data that does not decode, must therefore return an Exception and never
 * null.
 */
package org.cyvirix.lib.net.onlineImag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes an image off the main thread and reports on the main thread.
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap);

        void imageLoadedError(Exception e);
    }

    public static void loadImage(final String url, final ImageCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each time out after 15 seconds, so a stalled server
                    // ends in imageLoadedError instead of a task that never finishes.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) {
                            // The exception is returned rather than thrown, so it reaches
                            // onPostExecute the same way a network error does.
                            return new IOException("Not an image: " + url);
                        }
                        return bitmap;
                    } finally {
                        in.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Anything that is not a Bitmap is treated as an Exception, which holds because
                // doInBackground returns only these two types.
                if (result instanceof Bitmap) {
                    callback.imageLoaded((Bitmap) result);
                } else {
                    callback.imageLoadedError((Exception) result);
                }
            }
        }.execute();
    }
}
