/*
 * Single callback that hands a newly chosen colour, as an int, to its listener.
 */
package org.cyvirix.lib.widget.listener;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
