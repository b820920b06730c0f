/*
 * Converts density-independent pixels to whole pixels, and sums a view's offsets up its parent
 * chain as far as the window content view.
 */
package com.miribex.blendpicpro.custom.material.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {
    public static int dpToPx(final float dp, final Resources resources) {
        // The int cast truncates the scaled value toward zero, so 1.5 dp at density 1.0 gives 1
        // pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * The view must sit inside the content view, because each step casts the parent to View. For
     * example, a view at top 10 inside a parent at top 50, inside content at top 0, gives 60.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }
    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
