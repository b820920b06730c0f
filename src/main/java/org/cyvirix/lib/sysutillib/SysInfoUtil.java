/*
 * Asks the package manager whether the WebView system feature exists; a device without that
 * feature answers true.
 */
package org.cyvirix.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysInfoUtil {
    /**
     * True when the device has no WebView, which ad views need.
     */
    public static boolean isWebViewMayNotOpen(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
