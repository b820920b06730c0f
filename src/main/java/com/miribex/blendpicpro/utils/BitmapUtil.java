/*
 * A single instance, created on first use, that frees bitmaps shown in ImageViews.
 */
package com.miribex.blendpicpro.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapUtil {
    private static BitmapUtil instance;

    public static BitmapUtil getInstances() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /**
     * Clears the view's image and recycles the bitmap it showed.
     */
    public void recycleBitmapFromImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view is cleared before the recycle, so it never draws a recycled bitmap.
        imageView.setImageBitmap(null);
        // Only a BitmapDrawable is recycled. Any other drawable, such as FastBitmapDrawable, is
        // removed from the view but its bitmap is left alone.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
