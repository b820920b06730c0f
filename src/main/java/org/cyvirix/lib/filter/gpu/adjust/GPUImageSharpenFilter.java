/*
 * Sharpens or softens the image with a five-point kernel.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Sharpens (above 0, up to 4) or softens (below 0) each pixel against its four neighbours:
 * centre * (1 + 4s) - (left + right + top + bottom) * s; edges repeat their own pixels.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        mSharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        mSharpness = sharpness;
    }

    @Override
    protected void onApply(int[] pixels, int width, int height) {
        // A sharpness of 0 would rebuild every pixel unchanged, so the method returns at once.
        if (mSharpness == 0) {
            return;
        }
        // Reads come from a copy, so each pixel uses its neighbours' original values and not ones
        // already changed earlier in the loop.
        int[] src = pixels.clone();
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            // Row offsets are clamped at the top and bottom rows, so a missing neighbour reuses
            // the edge row.
            int up = Math.max(y - 1, 0) * width;
            int down = Math.min(y + 1, height - 1) * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, width - 1);
                int c = src[y * width + x];
                for (int i = 0; i < 3; i++) {
                    // Shifts of 16, 8 and 0 pick red, green and blue.
                    int shift = 16 - i * 8;
                    float sides = ((src[y * width + left] >> shift) & 0xFF) + ((src[y * width + right] >> shift) & 0xFF)
                            + ((src[up + x] >> shift) & 0xFF) + ((src[down + x] >> shift) & 0xFF);
                    // For example, with s = 1, a centre of 100 and four neighbours of 80 gives 100
                    // * 5 - 320 = 180, then 180/255.
                    rgb[i] = (((c >> shift) & 0xFF) * (1 + 4 * mSharpness) - sides * mSharpness) / 255f;
                }
                // Alpha is kept, and color clamps results outside 0..1.
                pixels[y * width + x] = color(c >>> 24, rgb[0], rgb[1], rgb[2]);
            }
        }
    }
}
