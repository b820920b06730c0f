/*
 * Produces on the CPU the image a GL pass would. render copies the source's pixels, turns them by
 * mRotation, applies the flips, runs the current filter in place and wraps the result in a new
 * ARGB_8888 bitmap, composed over mBgColor when that is not transparent. Rotation, flips and
 * background stay in force for later renders until they are changed. The size recorded by
 * setImageBitmap is only reported through the getters, because render uses the source's own size.
 */
package org.cyvirix.lib.filter.gpu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;

/**
 * Draws an image through the filter: turned by the rotation (clockwise), flipped, filtered, and
 * laid over the background colour.
 */
public class GPUImageRenderer {
    private GPUImageFilter mFilter;
    private Rotation mRotation = Rotation.NORMAL;
    private boolean mFlipHorizontal;
    private boolean mFlipVertical;
    /**
     * The transparent default lets render skip building a second bitmap.
     */
    private int mBgColor = Color.TRANSPARENT;
    /**
     * Written by setImageBitmap; render does not read it.
     */
    private int mImageWidth;
    private int mImageHeight;

    public GPUImageRenderer(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        mRotation = rotation;
        mFlipHorizontal = flipHorizontal;
        mFlipVertical = flipVertical;
    }

    /**
     * Channels from 0 to 1, as for a GL clear colour.
     */
    public void setGpuBgColors(float red, float green, float blue, float alpha) {
        // For example, (1, 1, 1, 1) gives opaque white, and 0.5 rounds to 128.
        mBgColor = Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255),
                Math.round(blue * 255));
    }

    public int getmImageWidth() {
        return mImageWidth;
    }

    public int getmImageHeight() {
        return mImageHeight;
    }

    /**
     * A new bitmap; the source is left as it is.
     */
    public Bitmap render(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        // A quarter turn swaps the output's width and height.
        boolean quarter = mRotation == Rotation.ROTATION_90 || mRotation == Rotation.ROTATION_270;
        int ow = quarter ? h : w;
        int oh = quarter ? w : h;
        // w * h equals ow * oh in either case.
        int[] pixels = new int[w * h];
        for (int y = 0; y < oh; y++) {
            for (int x = 0; x < ow; x++) {
                // Each output pixel reads back from its source position, so every output pixel is
                // filled. With ROTATION_90 on a 3 x 2 source, output (0, 0) reads source (0, 1),
                // so the bottom-left corner goes to the top left, which is a clockwise turn.
                int sx = x, sy = y;
                if (mRotation == Rotation.ROTATION_90) {
                    sx = y;
                    sy = h - 1 - x;
                } else if (mRotation == Rotation.ROTATION_180) {
                    sx = w - 1 - x;
                    sy = h - 1 - y;
                } else if (mRotation == Rotation.ROTATION_270) {
                    sx = w - 1 - y;
                    sy = x;
                }
                pixels[y * ow + x] = src[sy * w + sx];
            }
        }
        // Flips come after the turn, so they act about the turned image's axes.
        GPUImageFilter.flip(pixels, ow, oh, mFlipHorizontal, mFlipVertical);
        // The filter runs last, on the final layout, so position-dependent filters such as
        // vignette and sharpen see the image as it will be shown.
        mFilter.apply(pixels, ow, oh);
        // Mutable, as a bitmap read back from a GL surface is: callers draw and erase on it.
        Bitmap filtered = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        filtered.setPixels(pixels, 0, ow, 0, 0, ow, oh);
        // Only a background of exactly 0 skips composition; any other colour, even a fully
        // transparent non-black one, takes the slower path.
        if (mBgColor == Color.TRANSPARENT) {
            return filtered;
        }
        Bitmap result = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        result.eraseColor(mBgColor);
        // A null paint draws with source-over, so semi-transparent pixels show the background
        // through them.
        new Canvas(result).drawBitmap(filtered, 0, 0, null);
        // The intermediate bitmap is freed, and only the composed result leaves this method.
        filtered.recycle();
        return result;
    }
}
