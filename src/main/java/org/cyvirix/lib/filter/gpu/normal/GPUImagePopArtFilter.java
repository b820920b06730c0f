/*
 * Posterises each channel to two levels.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Pop art: every channel jumps to a bright or a dark level around mid grey, brightGap (0 to 1)
 * apart; 1 gives the pure primary and secondary colours.
 */
public class GPUImagePopArtFilter extends GPUImageFilter {
    private float mBrightGap = 1.0f;

    public void setBrightGap(float brightGap) {
        mBrightGap = brightGap;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // For example, a gap of 0.6 maps 0.7 to 0.8 and 0.3 to 0.2; a gap of 0 makes the whole
            // image mid grey.
            rgb[i] = rgb[i] >= 0.5f ? 0.5f + mBrightGap / 2 : 0.5f - mBrightGap / 2;
        }
    }
}
