/*
 * Holds the state for one filtered image. GPUImageView asks getBitmapWithFilterApplied for a
 * render, which passes the source to the renderer. The filter is referenced both here and in the
 * renderer, and setFilter keeps the two in step.
 */
package org.cyvirix.lib.filter.gpu.core;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Holds the source bitmap, the filter, how the result fits its view and the renderer.
 */
public class GPUImage {
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    /**
     * Kept for the object's whole life; getRenderer exposes it so rotation and background can be
     * set.
     */
    private final GPUImageRenderer mRenderer;
    private GPUImageFilter mFilter;
    private Bitmap mCurrentBitmap;
    /**
     * Rendering does not read this; GPUImageView maps it to the ImageView's scale type.
     */
    private ScaleType mScaleType = ScaleType.CENTER_CROP;

    public GPUImage(Context context) {
        mFilter = new GPUImageFilter();
        mRenderer = new GPUImageRenderer(mFilter);
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        mRenderer.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void setImage(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        // The renderer records the bitmap's width and height, so the bitmap must not be null.
        mRenderer.setImageBitmap(bitmap);
    }

    public void deleteImage() {
        // The bitmap is not recycled; later renders return null until a new image is set.
        mCurrentBitmap = null;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public GPUImageRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * A new bitmap of the current image through the filter, or null without an image.
     */
    public Bitmap getBitmapWithFilterApplied() {
        // A recycled source cannot be read, so it is treated as no image.
        if (mCurrentBitmap == null || mCurrentBitmap.isRecycled()) {
            return null;
        }
        return mRenderer.render(mCurrentBitmap);
    }
}
