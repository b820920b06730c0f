/*
 * Declares one callback method through which filtering code hands back its result.
 */
package org.cyvirix.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives the result of an asynchronous filter run on the main thread; null when it failed.
 */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
