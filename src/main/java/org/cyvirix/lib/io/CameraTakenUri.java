/*
 * Returns the picture Uri from a camera result intent. The intent's data comes first; the
 * EXTRA_OUTPUT extra is used only when the data is missing and that extra is a Uri.
 */
package org.cyvirix.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The picture Uri in a camera result: its data, or the output Uri it carries; null if neither.
 */
public class CameraTakenUri {
    public static Uri uriFromCamera(Intent data) {
        // The intent is used at once, so a null intent throws here.
        Uri uri = data.getData();
        if (uri == null && data.getExtras() != null) {
            Object out = data.getExtras().get(MediaStore.EXTRA_OUTPUT);
            if (out instanceof Uri) {
                uri = (Uri) out;
            }
        }
        return uri;
    }
}
