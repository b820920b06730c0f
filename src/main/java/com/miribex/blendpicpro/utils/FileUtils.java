/*
 * Resolves the app's image cache folder under external storage.
 */
package com.miribex.blendpicpro.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * The image cache folder on external storage (Constants.AppMetadata.PATH_IMAGE_CACHE), made if
     * missing. It needs no Context, since App calls it before its context is set.
     */
    public static File createSavePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + Constants.AppMetadata.PATH_IMAGE_CACHE);
        // If mkdirs fails, the same File is still returned, and callers get no error from this
        // method.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
