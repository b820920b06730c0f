/*
 * Row-level taps from the adapter, either on the icon or on the overlay.
 */
package com.miribex.blendpicpro.custom.view.bar.second;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onRecyclerItemClick (View view, int position);

    void onRecyclerItemFgClick (View view, int position);
}
