/*
 * Rotates the pixel's hue about the grey axis while keeping its brightness.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Turns the pixel's hue by hue degrees in YIQ space: the chroma (I, Q) is rotated and the change
 * is carried back to RGB, so 0 (or 360) leaves the image.
 */
public class GPUImageHueFilter extends GPUImageFilter {
    private float mHue;

    public GPUImageHueFilter(float hue) {
        mHue = hue;
    }

    public void setHue(float hue) {
        mHue = hue;
    }

    @Override
    protected void adjust(float[] rgb) {
        float i = 0.595716f * rgb[0] - 0.274453f * rgb[1] - 0.321263f * rgb[2];
        float q = 0.211456f * rgb[0] - 0.522591f * rgb[1] + 0.31135f * rgb[2];
        // mHue % 360 keeps the angle within one turn; negative hues stay negative and turn the
        // other way.
        double angle = Math.atan2(q, i) - Math.toRadians(mHue % 360);
        double chroma = Math.sqrt(i * i + q * q);
        float di = (float) (chroma * Math.cos(angle)) - i;
        float dq = (float) (chroma * Math.sin(angle)) - q;
        rgb[0] += 0.9563f * di + 0.6210f * dq;
        rgb[1] += -0.2721f * di - 0.6474f * dq;
        rgb[2] += -1.1070f * di + 1.7046f * dq;
    }
}
