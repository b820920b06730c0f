/*
 * Converts between the display's pixel size and density-independent units using the resources'
 * DisplayMetrics.
 */
package org.cyvirix.lib.sysutillib;

import android.content.Context;

public class ScreenInfoUtil {
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenHeightDp(Context context) {
        return (int) (screenHeight(context) / context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2, 10.3 dp gives 21.1, so 21 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
