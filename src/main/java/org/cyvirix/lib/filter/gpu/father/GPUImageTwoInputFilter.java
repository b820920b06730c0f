/*
 * Blends the input with a second image.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;

/**
 * A filter with a second image, stretched over the first as a second texture would be; blend
 * combines a pixel of each (ARGB). Without a second image the input passes through.
 */
public abstract class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    protected void onApply(int[] pixels, int width, int height) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        // The second image is stretched to exactly width x height, ignoring its aspect ratio, with
        // bilinear filtering.
        Bitmap second = Bitmap.createScaledBitmap(mBitmap, width, height, true);
        int[] secondPixels = new int[width * height];
        second.getPixels(secondPixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the same bitmap when the sizes already match, so only a
        // distinct copy is recycled and the caller's bitmap is left intact.
        if (second != mBitmap) {
            second.recycle();
        }
        for (int i = 0; i < pixels.length; i++) {
            // The filter's input is always the base and the second image is always the overlay.
            pixels[i] = blend(pixels[i], secondPixels[i]);
        }
    }

    protected abstract int blend(int base, int overlay);
}
