/*
 * apply is the single entry point used by the renderer and by GPUImageFilterGroup. It runs onApply
 * in place, which by default sends each pixel's colour through adjust. It then optionally mixes
 * the result with a copy of the input and flips it by the transform. Subclasses override adjust
 * for per-colour work or onApply when they need neighbours or positions.
 */
package org.cyvirix.lib.filter.gpu.father;

/**
 * The plain filter: it passes every pixel through. It is the CPU form of a fragment shader:
 * subclasses change each colour in adjust (r, g, b from 0 to 1) or the whole image in onApply.
 * setMix blends the result with the filter's input, setTransform flips the result as the 4x4
 * vertex matrix would.
 */
public class GPUImageFilter {
    /**
     * 1 keeps the filter's full result. Values between 0 and 1 fade it toward the input, and
     * values outside that range extrapolate, clamped per channel.
     */
    private float mMix = 1.0f;
    /**
     * Only elements 0 and 5 are read; null means no flip.
     */
    private float[] mTransform;

    public void setMix(float mix) {
        mMix = mix;
    }

    public void setTransform(float[] transform) {
        mTransform = transform;
    }

    /**
     * Filters the ARGB pixels of a width x height image in place.
     */
    public void apply(int[] pixels, int width, int height) {
        // The input is copied only when a mix is needed, so the common case allocates nothing
        // extra.
        int[] source = mMix != 1.0f ? pixels.clone() : null;
        onApply(pixels, width, height);
        if (source != null) {
            for (int i = 0; i < pixels.length; i++) {
                // The mix also covers alpha, so a filter that changes alpha fades its alpha too.
                pixels[i] = mix(source[i], pixels[i], mMix);
            }
        }
        // A 180 degree turn about the y axis negates x (element 0), about the x axis y (element 5).
        if (mTransform != null) {
            flip(pixels, width, height, mTransform[0] < 0, mTransform[5] < 0);
        }
    }

    /**
     * Alpha passes through untouched, and adjust sees only r, g and b.
     */
    protected void onApply(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            rgb[0] = ((c >> 16) & 0xFF) / 255f;
            rgb[1] = ((c >> 8) & 0xFF) / 255f;
            rgb[2] = (c & 0xFF) / 255f;
            adjust(rgb);
            // The unsigned shift yields alpha 0..255 even when the pixel's top bit is set.
            pixels[i] = color(c >>> 24, rgb[0], rgb[1], rgb[2]);
        }
    }

    protected void adjust(float[] rgb) {
    }

    /**
     * Packs channels from 0 to 1 (clamped) with an alpha from 0 to 255.
     */
    protected static int color(int alpha, float r, float g, float b) {
        // Alpha is shifted without masking, so it must already be 0..255.
        return (alpha << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float v) {
        // For example, 0.5 becomes 128, because 127.5 rounds up.
        return v <= 0 ? 0 : v >= 1 ? 255 : Math.round(v * 255);
    }

    private static int mix(int from, int to, float mix) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            // For example, going from 100 to 200 at mix 0.25 gives 125.
            int v = Math.round(a + (b - a) * mix);
            result |= Math.max(0, Math.min(255, v)) << shift;
        }
        return result;
    }

    public static void flip(int[] pixels, int width, int height, boolean horizontal, boolean vertical) {
        if (!horizontal && !vertical) {
            return;
        }
        // Reading from a copy keeps the method from reading pixels it has already overwritten.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            int sy = vertical ? height - 1 - y : y;
            for (int x = 0; x < width; x++) {
                int sx = horizontal ? width - 1 - x : x;
                pixels[y * width + x] = source[sy * width + sx];
            }
        }
    }
}
