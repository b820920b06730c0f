/*
 * Reads and writes one string entry in an app-private preference file named by store; save uses
 * apply, so get sees the new value at once while the disk write happens later.
 */
package org.cyvirix.lib.sysutillib;

import android.content.Context;

/**
 * String values in named shared-preference files; get returns null for a missing key.
 */
public class PreferencesUtil {
    public static String get(Context context, String store, String key) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String store, String key, String value) {
        context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
