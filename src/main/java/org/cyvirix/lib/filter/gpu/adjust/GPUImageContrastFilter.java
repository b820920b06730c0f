/*
 * Stretches or squeezes each channel about 0.5.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Scales each channel's distance from mid grey by contrast (0 to 4, 1 leaves the image).
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // For example, contrast 2 maps 0.75 to 1.0 and 0.25 to 0.0, while 0.5 stays where it
            // is; 0 turns every channel to 0.5.
            rgb[i] = (rgb[i] - 0.5f) * mContrast + 0.5f;
        }
    }
}
