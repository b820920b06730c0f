/*
 * Composites the overlay pixel over the base with the standard "over" rule.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Normal: the second image is laid over the first by its alpha.
 */
public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int overlay) {
        float a1 = (overlay >>> 24) / 255f;
        float a2 = (base >>> 24) / 255f;
        // Result alpha of "over"; for example, 0.5 over 0.5 gives 0.75.
        float a = a1 + a2 * (1 - a1);
        // Both pixels are fully transparent, which also avoids dividing by zero below.
        if (a == 0) {
            return 0;
        }
        float[] c = new float[3];
        for (int i = 0; i < 3; i++) {
            int shift = 16 - i * 8;
            // Each colour is weighted by its effective alpha, then divided by a, so a
            // half-transparent overlay on opaque black gives half its colour.
            c[i] = (((overlay >> shift) & 0xFF) * a1 + ((base >> shift) & 0xFF) * a2 * (1 - a1)) / a / 255f;
        }
        return color(Math.round(a * 255), c[0], c[1], c[2]);
    }
}
