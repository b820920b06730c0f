/*
 * Scales every channel by a power of two.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Multiplies each channel by 2 to the power of exposure (-10 to 10, 0 leaves the image).
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float mExposure;

    public GPUImageExposureFilter(float exposure) {
        mExposure = exposure;
    }

    public void setExposure(float exposure) {
        mExposure = exposure;
    }

    @Override
    protected void adjust(float[] rgb) {
        // The factor is computed once per pixel: exposure 1 doubles each channel and -1 halves it.
        float factor = (float) Math.pow(2.0, mExposure);
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}
