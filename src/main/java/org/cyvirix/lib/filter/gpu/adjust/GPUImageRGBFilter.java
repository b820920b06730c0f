/*
 * Scales the three channels independently.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Multiplies red, green and blue by their own factors (1 leaves a channel).
 */
public class GPUImageRGBFilter extends GPUImageFilter {
    private float mRed;
    private float mGreen;
    private float mBlue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    public void setRed(float red) {
        mRed = red;
    }

    public void setGreen(float green) {
        mGreen = green;
    }

    public void setBlue(float blue) {
        mBlue = blue;
    }

    @Override
    protected void adjust(float[] rgb) {
        // For example, factors of 1.2, 1 and 0.8 warm the image; any result above 1 is clamped
        // when the pixel is packed.
        rgb[0] *= mRed;
        rgb[1] *= mGreen;
        rgb[2] *= mBlue;
    }
}
