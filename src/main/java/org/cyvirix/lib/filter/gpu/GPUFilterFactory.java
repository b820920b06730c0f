package org.cyvirix.lib.filter.gpu;

import android.content.Context;

import org.cyvirix.lib.filter.gpu.blend.GPUImageNormalBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImagePopArtFilter;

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
            default:
                return new GPUImageFilter();
        }
    }
}
