/*
 * An ImageView that shows GPUImage's filtered result as an ordinary bitmap. Every setImage,
 * setFilter or requestRender renders the whole image again on the calling thread and swaps in the
 * new bitmap, recycling the one shown before. The view owns each bitmap it shows, while getBitmap
 * hands out a separate render that the caller owns.
 */
package org.cyvirix.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Shows GPUImage's filtered bitmap; setImage, setFilter and requestRender compute it again.
 */
public class GPUImageView extends ImageView {
    /**
     * Public so callers can set the scale type, rotation or background on the GPUImage and its
     * renderer before calling requestRender.
     */
    public GPUImage mGPUImage;
    /**
     * The last render given to setImageBitmap; show keeps it so it can be recycled once it is
     * replaced.
     */
    private Bitmap mShown;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGPUImage = new GPUImage(context);
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return mGPUImage.getFilter();
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
        requestRender();
    }

    public void requestRender() {
        // GPUImage's CENTER_INSIDE maps to FIT_CENTER, which shows the whole image letterboxed;
        // any other value maps to CENTER_CROP.
        setScaleType(mGPUImage.getScaleType() == GPUImage.ScaleType.CENTER_INSIDE
                ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
        show(mGPUImage.getBitmapWithFilterApplied());
    }

    /**
     * A new bitmap of the image through the filter; the caller owns it.
     */
    public Bitmap getBitmap() {
        return mGPUImage.getBitmapWithFilterApplied();
    }

    public void destroy() {
        // Only drops GPUImage's reference to the source; the source bitmap itself is not recycled
        // here.
        mGPUImage.deleteImage();
        show(null);
    }

    private void show(Bitmap bitmap) {
        Bitmap old = mShown;
        mShown = bitmap;
        // The new bitmap is set before the old one is recycled, so the view never draws a recycled
        // bitmap. A null clears the view and frees the last render.
        setImageBitmap(bitmap);
        if (old != null) {
            old.recycle();
        }
    }
}
