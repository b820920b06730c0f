/*
 * Brightens or darkens the image by adding one constant to red, green and blue.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Adds brightness (-1 to 1, 0 leaves the image) to each channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // For example, 0.2 turns a channel of 0.9 into 1.1, which GPUImageFilter.color packs
            // as 255.
            rgb[i] += mBrightness;
        }
    }
}
