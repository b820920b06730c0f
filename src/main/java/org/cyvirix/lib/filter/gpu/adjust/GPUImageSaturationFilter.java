/*
 * Moves each pixel toward or away from its own grey.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Mixes from the grey of the pixel's luminance to its colour by saturation (0 grey, 1 unchanged,
 * 2 doubled).
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    @Override
    protected void adjust(float[] rgb) {
        // The weights sum to 1, so a grey pixel keeps its value whatever the saturation.
        float luminance = rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f;
        for (int i = 0; i < 3; i++) {
            // For example, saturation 0.5 turns a channel of 0.8 with luminance 0.4 into 0.6.
            rgb[i] = luminance + (rgb[i] - luminance) * mSaturation;
        }
    }
}
