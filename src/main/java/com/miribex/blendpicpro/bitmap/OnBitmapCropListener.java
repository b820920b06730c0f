/*
 * Callback that receives the resulting bitmap once a crop finishes.
 */
package com.miribex.blendpicpro.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap resetBitmap);
}
