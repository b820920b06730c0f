/*
 * Stores bitmaps as JPEG files and reads them back, using one file per key in the cache directory
 * of the context that App.getContext returns. putJPG and getBitmap are linked only through the
 * path that file builds, so the same key always reaches the same file.
 */
package org.cyvirix.lib.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miribex.blendpicpro.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Bitmaps kept as JPEG files under a key in the app's cache folder; an entry stays until it is put
 * again.
 */
public class BitmapIoCache {
    /**
     * Both public methods build their path here, so a key always maps the same way: key "a"
     * becomes the file a.jpg in the cache directory.
     */
    private static File file(String key) {
        Context context = App.getContext();
        return new File(context.getCacheDir(), key + ".jpg");
    }

    /**
     * A null bitmap leaves the entry as it was.
     */
    public static void putJPG(String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel, so
                // transparent pixels do not survive the round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // A write failure is only printed, so the caller gets no sign that the entry was not
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * A new bitmap the caller owns, or null when nothing is stored under key.
     */
    public static Bitmap getBitmap(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // decodeStream returns null for data it cannot decode, so a file that is not an
                // image also gives null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
