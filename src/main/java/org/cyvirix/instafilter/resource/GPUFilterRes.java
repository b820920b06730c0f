/*
 * A filter held as a resource: getIconBitmap renders the filter on the source set by setSRC, and
 * falls back to WBImageRes's icon while there is no source or it has been recycled.
 */
package org.cyvirix.instafilter.resource;

import android.graphics.Bitmap;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.core.GPUImageRenderer;
import org.cyvirix.lib.resource.WBImageRes;

/**
 * A filter as a resource: its icon is the filter applied to the source set by setSRC, or the
 * plain icon file while there is none.
 */
public class GPUFilterRes extends WBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    /**
     * Only referenced, never recycled here; a recycled source triggers the fallback instead of a
     * failure.
     */
    private Bitmap mSrc;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        mSrc = src;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (mSrc == null || mSrc.isRecycled()) {
            return super.getIconBitmap();
        }
        // Each call builds a new filter and renders a new bitmap on the calling thread, so callers
        // get a fresh bitmap every time.
        return new GPUImageRenderer(GPUFilter.createFilterForType(context, filterType)).render(mSrc);
    }
}
