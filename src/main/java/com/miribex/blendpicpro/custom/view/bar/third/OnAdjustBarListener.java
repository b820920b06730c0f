/*
 * Callbacks from AdjustBar: the back tap with the stored select type, and each slider's value
 * already scaled to 0–255.
 */
package com.miribex.blendpicpro.custom.view.bar.third;

import com.miribex.blendpicpro.custom.view.bar.second.ImageSelectType;

public interface OnAdjustBarListener {

    void onAdjustBackClick(ImageSelectType imageSelectType);
    void onFirstAlphaValueChange(int progress);
    void onSecondAlphaValueChange(int progress);
}
