/*
 * Contract for drawables that can return the Bitmap they draw.
 */
package com.miribex.lib.imagezoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	Bitmap getBitmap();
}
