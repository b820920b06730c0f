/*
 * Screen-blends the overlay onto the base byte by byte.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Screen: 1 - (1 - base) * (1 - overlay) on every channel, alpha included.
 */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected int blend(int base, int overlay) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (base >>> shift) & 0xFF;
            int b = (overlay >>> shift) & 0xFF;
            // Integer arithmetic: for example, 128 with 128 gives 255 - 127*127/255 = 192.
            result |= (255 - (255 - a) * (255 - b) / 255) << shift;
        }
        return result;
    }
}
