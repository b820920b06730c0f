/*
 * Static helpers that build filters through GPUFilterFactory and render them on bitmaps.
 * createFilterForBlendType gives two-input filters their second image. The async methods scale if
 * asked, render off the main thread and deliver the result to an OnPostFilteredListener on the
 * main thread.
 */
package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.core.GPUImageRenderer;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {
    /**
     * Passes straight to the factory with no other setup.
     */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        return GPUFilterFactory.createFilterForType(context, type);
    }

    /**
     * The filter of a blend type with bitmap as its second image.
     */
    public static GPUImageFilter createFilterForBlendType(Context context, GPUFilterType type, Bitmap bitmap) {
        GPUImageFilter filter = GPUFilterFactory.createFilterForType(context, type);
        // Filters that take one image come back without the bitmap.
        if (filter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) filter).setBitmap(bitmap);
        }
        return filter;
    }

    /**
     * Filters src off the main thread and hands a new bitmap (null on failure) to the listener on
     * the main thread. src is left as it is.
     */
    public static void asyncFilterForFilter(Bitmap src, GPUImageFilter filter, OnPostFilteredListener listener) {
        // Passing src's own width means no scaling, so the render is full size.
        asyncFilterForFilterNotRecycle(src, filter, src.getWidth(), listener);
    }

    /**
     * As asyncFilterForFilter, on a copy of src scaled to the given width; src is left as it is.
     */
    public static void asyncFilterForFilterNotRecycle(final Bitmap src, final GPUImageFilter filter,
                                                      final int width, final OnPostFilteredListener listener) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    Bitmap scaled = src;
                    // Scales only for a positive width that differs from src's; 0 or less keeps
                    // the original size.
                    if (width > 0 && width != src.getWidth()) {
                        // Keeps the aspect ratio with integer division: 1000x801 at width 500
                        // gives 500x400.
                        scaled = Bitmap.createScaledBitmap(src, width, src.getHeight() * width / src.getWidth(), true);
                    }
                    Bitmap result = new GPUImageRenderer(filter).render(scaled);
                    // Recycles only the scaled copy, never src, which stays usable by the caller.
                    if (scaled != src) {
                        scaled.recycle();
                    }
                    return result;
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // The listener is called without a null check, so callers must pass one.
                listener.postFiltered(result);
            }
        }.execute();
    }
}
