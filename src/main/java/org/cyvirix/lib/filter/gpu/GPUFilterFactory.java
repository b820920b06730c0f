/*
 * Builds a new filter for each GPUFilterType with its preset parameters. Every call returns a
 * fresh instance, so changing parameters on one filter never touches another. Blend filters come
 * back without a second image and pass their input through until setBitmap is called on them.
 */
package org.cyvirix.lib.filter.gpu;

import android.content.Context;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageNormalBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImagePopArtFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;

public class GPUFilterFactory {
    /**
     * A new filter of the type; blend types give a GPUImageTwoInputFilter.
     */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        switch (type) {
            case BLEND_NORMAL:
                return new GPUImageNormalBlendFilter();
            case BLEND_SCREEN:
                return new GPUImageScreenBlendFilter();
            case POPART:
                return new GPUImagePopArtFilter();
            case GRAYSCALE:
                // Saturation 0 mixes each pixel fully to the grey of its luminance.
                return new GPUImageSaturationFilter(0f);
            case WARM:
                // 7000 K is 2000 above the neutral 5000, so the warm overlay is mixed in by
                // 0.00006 * 2000 = 0.12. A tint of 0 leaves the Q axis alone.
                return new GPUImageWhiteBalanceFilter(7000f, 0f);
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            // NOFILTER lands here, and the base filter passes every pixel through.
            default:
                return new GPUImageFilter();
        }
    }
}
