/*
 * Reshapes each pixel's brightness. A shadow term lifts dark values and a highlight term pulls
 * bright ones down, then all three channels are scaled by the same factor so the colour's
 * proportions stay.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Lifts the shadows (0 none to 1) and lowers the highlights (1 none to 0) by reshaping the
 * luminance and scaling the colour with it.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float mShadows;
    private float mHighlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        mShadows = shadows;
        mHighlights = highlights;
    }

    public void setShadows(float shadows) {
        mShadows = shadows;
    }

    public void setHighlights(float highlights) {
        mHighlights = highlights;
    }

    @Override
    protected void adjust(float[] rgb) {
        // A rough luminance, 0.3 times the channel sum, which reaches 0.9 for white.
        double l = (rgb[0] + rgb[1] + rgb[2]) * 0.3;
        // Black has nothing to scale, and returning here also avoids dividing by zero below.
        if (l <= 0) {
            return;
        }
        // With shadows 0 this is l - 0.76 l² - l, which is never above 0, so the clamp gives 0 and
        // nothing is lifted.
        double shadow = Math.max(0, Math.min(1, Math.pow(l, 1 / (mShadows + 1.0))
                - 0.76 * Math.pow(l, 2 / (mShadows + 1.0)) - l));
        // With highlights 1 this is 0.8 (1 - l)², which is never below 0, so the clamp gives 0 and
        // nothing is lowered.
        double highlight = Math.max(-1, Math.min(0, 1 - (Math.pow(1 - l, 1 / (2.0 - mHighlights))
                - 0.8 * Math.pow(1 - l, 2 / (2.0 - mHighlights))) - l));
        // For example, l = 0.5 with a shadow of 0.1 and a highlight of 0 gives a scale of 1.2.
        float scale = (float) ((l + shadow + highlight) / l);
        for (int i = 0; i < 3; i++) {
            rgb[i] *= scale;
        }
    }
}
