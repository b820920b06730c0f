/*
 * Converts dp to pixels, rounded to the nearest whole number: 10dp at density 1.5 gives 15.
 */
package com.miribex.blendpicpro.utils;

import android.content.Context;

public class UnitConvert {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
