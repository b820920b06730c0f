/*
 * Fetches a URL with one default GET on AsyncTask's background executor and reports either the
 * body as UTF-8 text or the exception to a listener. The only entry point is asyncHttpRequest,
 * because the constructor is private. doInBackground stores any failure in error, and
 * onPostExecute checks it to choose the callback, so the listener hears exactly once per request.
 */
package org.cyvirix.lib.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body as text in the background; both callbacks run on the main thread.
 */
public class AsyncTextHttp extends AsyncTask<Void, Void, String> {
    public interface AsyncTextHttpTaskListener {
        void onRequestDidFinishLoad(String result);

        void onRequestDidFailedStatus(Exception e);
    }

    private final String url;
    private final AsyncTextHttpTaskListener listener;
    /**
     * Written only by doInBackground and read afterwards in onPostExecute; a non-null value
     * selects the failure callback.
     */
    private Exception error;

    private AsyncTextHttp(String url, AsyncTextHttpTaskListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public static void asyncHttpRequest(String url, AsyncTextHttpTaskListener listener) {
        new AsyncTextHttp(url, listener).execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds for connecting and for each read; a timeout throws and is caught
            // below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                // Any status other than 200, such as 204 or a redirect the connection did not
                // follow, becomes an IOException reported through the failure callback.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // Reads until end of stream, holding the whole body in memory.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                // Decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            } finally {
                // Runs for the return and for every throw, so the connection is always released.
                conn.disconnect();
            }
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // On success error stays null, and the result is a string even for an empty body.
        if (error != null) {
            listener.onRequestDidFailedStatus(error);
        } else {
            listener.onRequestDidFinishLoad(result);
        }
    }
}
