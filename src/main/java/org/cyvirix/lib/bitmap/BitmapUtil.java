/*
 * Static bitmap helpers: decoding from assets or drawable resources, and recycling with an
 * optional garbage collection request.
 */
package org.cyvirix.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtil {
    /**
     * A new bitmap decoded from an asset, or null when it can't be read.
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        try {
            InputStream in = res.getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closes the stream whether or not decoding succeeds.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new bitmap decoded from a drawable resource.
     */
    public static Bitmap getImageFromResourceFile(Resources res, int resId) {
        // Not wrapped: errors from decodeResource reach the caller.
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap does no
     * harm; gc asks for a collection afterwards.
     */
    public static void ourBitmapRecycle(Bitmap bitmap, boolean gc) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (gc) {
            System.gc();
        }
    }
}
