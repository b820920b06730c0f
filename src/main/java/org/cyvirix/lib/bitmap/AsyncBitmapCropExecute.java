/*
 * asyncBitmapCrop runs crop on a background AsyncTask and passes its bitmap to the listener on the
 * main thread. crop reads the picture twice: first for its size only, then decoded with a
 * power-of-two sample size, and finally scaled exactly to maxSize.
 */
package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.miribex.blendpicpro.bitmap.OnBitmapCropListener;

import java.io.InputStream;

/**
 * Reads the picture at a Uri off the main thread, scaled so its longer side is at most maxSize,
 * and reports the result (null when it can't be read) on the main thread.
 */
public class AsyncBitmapCropExecute {
    public static void asyncBitmapCrop(final Context context, final Uri uri, final int maxSize, final OnBitmapCropListener listener) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return crop(context, uri, maxSize);
                } catch (Throwable e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The listener is optional: without one, the result is dropped.
                if (listener != null) {
                    listener.onBitmapCropFinish(bitmap);
                }
            }
        }.execute();
    }

    static Bitmap crop(Context context, Uri uri, int maxSize) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        opts.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        int longer = Math.max(opts.outWidth, opts.outHeight);
        // A stream that can't be decoded leaves the sizes at 0 or -1, which gives null.
        if (longer <= 0) {
            return null;
        }
        // Decodes at the largest power-of-two reduction that still leaves at least maxSize.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // For longer 4000 and maxSize 1000: 2000 ≥ 1000 gives 2, 1000 ≥ 1000 gives 4, and 500
        // stops the loop, so the image is decoded at about 1000.
        while (longer / (opts.inSampleSize * 2) >= maxSize) {
            opts.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        if (bmp == null) {
            return null;
        }
        // Never above 1, so small pictures are not enlarged: a decoded side of 1200 with maxSize
        // 1000 gives about 0.833.
        float scale = Math.min(1f, maxSize / (float) Math.max(bmp.getWidth(), bmp.getHeight()));
        // Math.max keeps each side at least 1 pixel for very thin pictures.
        int w = Math.max(1, Math.round(bmp.getWidth() * scale));
        int h = Math.max(1, Math.round(bmp.getHeight() * scale));
        Bitmap result = Bitmap.createScaledBitmap(bmp, w, h, true);
        // createScaledBitmap can return its input when the size is unchanged, so only a separate
        // bitmap is recycled.
        if (result != bmp) {
            bmp.recycle();
        }
        return result;
    }
}
