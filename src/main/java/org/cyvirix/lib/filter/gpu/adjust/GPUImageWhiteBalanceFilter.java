/*
 * Applies white balance in two steps. Tint moves the pixel's Q value, then temperature blends each
 * channel toward an overlay of the fixed warm colour.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * White balance: tint (-100 to 100, 0 none) shifts the YIQ Q axis toward magenta (up) or green
 * (down); temperature in kelvin (5000 none) mixes in an overlay of a warm colour, above 5000 warmer.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    /**
     * The warm colour used in the overlay, one value per channel.
     */
    private static final float[] WARM = {0.93f, 0.54f, 0.0f};
    private float mTemperature;
    private float mTint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        setTemperature(temperature);
        setTint(tint);
    }

    public void setTemperature(float temperature) {
        // Converted to a mix amount: below 5000 at 0.0004 per kelvin, which is negative and pushes
        // away from the warm overlay, and above 5000 at 0.00006. For example, 4000 gives -0.4 and
        // 7000 gives 0.12.
        mTemperature = temperature < 5000 ? 0.0004f * (temperature - 5000) : 0.00006f * (temperature - 5000);
    }

    public void setTint(float tint) {
        // Stored as a fraction, so a tint of 100 becomes 1.
        mTint = tint / 100f;
    }

    @Override
    protected void adjust(float[] rgb) {
        float q = 0.211456f * rgb[0] - 0.522591f * rgb[1] + 0.31135f * rgb[2];
        // Q moves by tint * 0.05226 and is clamped to ±0.5226; dq is the change actually applied.
        float dq = Math.max(-0.5226f, Math.min(0.5226f, q + mTint * 0.5226f * 0.1f)) - q;
        // Only Q changes, so its change is carried back by the Q column of the YIQ inverse.
        rgb[0] += 0.6210f * dq;
        rgb[1] -= 0.6474f * dq;
        rgb[2] += 1.7046f * dq;
        for (int i = 0; i < 3; i++) {
            float c = rgb[i];
            // Overlay blend: below 0.5 it multiplies by the warm colour, and above 0.5 it screens
            // with it.
            float warm = c < 0.5f ? 2 * c * WARM[i] : 1 - 2 * (1 - c) * (1 - WARM[i]);
            rgb[i] = c + (warm - c) * mTemperature;
        }
    }
}
