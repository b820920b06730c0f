/*
 * Filter resource whose filter type is fixed to screen blending in its constructor; everything
 * else comes from GPUFilterRes.
 */
package org.cyvirix.photoeditor.res;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;

/**
 * A filter that screens its image (getLocalImageBitmap) over the photo.
 */
public class BlendFilterRes extends GPUFilterRes {
    public BlendFilterRes() {
        setFilterType(GPUFilterType.BLEND_SCREEN);
    }
}
