/*
 * Host callbacks from the image bar. Navigation and library taps carry the current mode, and item
 * taps add the view and its position.
 */
package com.miribex.blendpicpro.custom.view.bar.second;

import android.view.View;

public interface OnImageSelectClickListener {
    void onBackClick(ImageSelectType imageSelectType);
    void onLibraryClick(ImageSelectType imageSelectType);
    void onLibraryDisplayClick(ImageSelectType imageSelectType);
    void onStartAdjust (View view);

    void onImageSelectClick(ImageSelectType imageSelectType, View view, int position);
}
