/*
 * Holds a single static Matrix shared process-wide, with no instance state.
 */
package com.miribex.blendpicpro.view;

import android.graphics.Matrix;

public class SwapMatrix {
	public static Matrix swapMatrix;
}
