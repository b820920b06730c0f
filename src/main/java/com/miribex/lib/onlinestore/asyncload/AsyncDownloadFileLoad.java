/*
 * Runs an HTTP download on the AsyncTask worker thread and forwards progress and the result to one
 * listener. As AsyncTask requires, each instance is executed only once.
 */
package com.miribex.lib.onlinestore.asyncload;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file, reporting progress in percent; the result is Boolean.TRUE when the
 * whole file arrived. A failure calls onImageDownLoadFaile on the background thread, then
 * onPostExecute(false).
 */
public class AsyncDownloadFileLoad extends AsyncTask<Void, Integer, Object> {
    public interface AsyncDownloadFileListener {
        void onProgressUpdate(Integer... values);

        void onPostExecute(Object result);

        void onImageDownLoadFaile();
    }

    private final String url;
    private final File file;
    private final AsyncDownloadFileListener listener;

    public AsyncDownloadFileLoad(String url, File file, AsyncDownloadFileListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read give up after 15 seconds, which ends in the catch as a
            // failure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                // The content length is -1 when the server sends none, and then no progress is
                // published.
                int length = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                    if (length > 0) {
                        // The long multiplication avoids int overflow on large files, since
                        // 30,000,000 bytes times 100 exceeds the int range. Halfway through a
                        // 2,000,000-byte file this publishes 50.
                        publishProgress((int) (total * 100L / length));
                    }
                }
                out.close();
                in.close();
            } finally {
                // Disconnect runs even when a read fails, before the outer catch reports the
                // failure.
                conn.disconnect();
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onImageDownLoadFaile();
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // AsyncTask delivers both of these forwards on the main thread.
        listener.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.onPostExecute(result);
    }
}
