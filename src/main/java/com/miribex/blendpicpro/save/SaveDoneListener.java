/*
 * Callback that reports either a finished save's path and Uri or the exception that stopped it.
 */
package com.miribex.blendpicpro.save;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String path, Uri uri);
    void onSavingException(Exception e);
}
