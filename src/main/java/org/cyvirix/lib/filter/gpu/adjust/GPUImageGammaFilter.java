/*
 * Applies a power curve to each channel.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Raises each channel to the power gamma (0 to 3, 1 leaves the image; above 1 darkens).
 */
public class GPUImageGammaFilter extends GPUImageFilter {
    private float mGamma;

    public GPUImageGammaFilter(float gamma) {
        mGamma = gamma;
    }

    public void setGamma(float gamma) {
        mGamma = gamma;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // Channels lie in 0..1, so 0 and 1 stay fixed while the values between them bend. For
            // example, gamma 2 turns 0.5 into 0.25.
            rgb[i] = (float) Math.pow(rgb[i], mGamma);
        }
    }
}
