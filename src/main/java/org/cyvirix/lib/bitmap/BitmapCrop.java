/*
 * Decodes the whole picture at a Uri, cuts its centred square and scales that to the requested
 * size, recycling every intermediate bitmap that is not the result.
 */
package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Holds the one static square-crop method.
 */
public class BitmapCrop {
    /**
     * The centre square of the picture at uri, scaled to size x size; null when it can't be read.
     */
    public static Bitmap CropSquareImage(Context context, Uri uri, int size) {
        Bitmap src;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                src = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A Uri that can't be opened or read gives null.
            return null;
        }
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        // Centres the cut: 800x600 gives side 600 with an x offset of 100 and a y offset of 0.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        Bitmap result = Bitmap.createScaledBitmap(square, size, size, true);
        // Either call may return its input, so each recycle is skipped when it would free the
        // bitmap being returned.
        if (square != src && square != result) {
            square.recycle();
        }
        if (result != src) {
            src.recycle();
        }
        return result;
    }
}
