/*
 * Receives the tapped slot view from the two-image bar.
 */
package com.miribex.blendpicpro.custom.view.bar.first;

import android.view.View;

public interface OnBottomSelectClickListener {
    void onBottomSelectClick(View view);
}
