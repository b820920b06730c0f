/*
 * Fixed palette of ten colour ints, read by position.
 */
package org.cyvirix.photoeditor.sticker;

import android.graphics.Color;

/**
 * The colours offered for stickers and text.
 */
public class StickerColors {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED,
            Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public static int length = COLORS.length;

    /**
     * Valid positions are 0 to length - 1, that is 0 to 9; any other position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int position) {
        return COLORS[position];
    }
}
