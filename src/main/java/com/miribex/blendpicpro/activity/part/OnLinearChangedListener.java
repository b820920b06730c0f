/*
 * A single callback that passes one int to linearChanged.
 */
package com.miribex.blendpicpro.activity.part;

public interface OnLinearChangedListener {
	public void linearChanged(int value);
}
