/*
 * Darkens the image with distance from its centre.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Darkens toward black with the distance from the centre (in 0..1 image coordinates): none
 * before vignetteStart, full at vignetteEnd (0.75), smooth between.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private float mVignetteStart = 0.3f;
    /**
     * There is no setter, so the end stays at 0.75.
     */
    private float mVignetteEnd = 0.75f;

    public void setVignetteStart(float vignetteStart) {
        mVignetteStart = vignetteStart;
    }

    @Override
    protected void onApply(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            // Coordinates run through pixel centres and are normalised per axis, so dx and dy lie
            // in -0.5..0.5 and a non-square image gets an elliptical vignette. The corners sit
            // about 0.707 from the centre, so with the default end no pixel is fully black.
            float dy = (y + 0.5f) / height - 0.5f;
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - 0.5f;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float percent;
                // Pixels inside the start radius are left exactly as they are.
                if (d <= mVignetteStart) {
                    continue;
                } else if (d >= mVignetteEnd) {
                    percent = 1;
                } else {
                    float t = (d - mVignetteStart) / (mVignetteEnd - mVignetteStart);
                    // Smoothstep; for example, t = 0.5 gives 0.5.
                    percent = t * t * (3 - 2 * t);
                }
                int c = pixels[y * width + x];
                // One factor both darkens the channel and converts its 0..255 value to 0..1 for
                // color.
                float keep = (1 - percent) / 255f;
                pixels[y * width + x] = color(c >>> 24, ((c >> 16) & 0xFF) * keep,
                        ((c >> 8) & 0xFF) * keep, (c & 0xFF) * keep);
            }
        }
    }
}
