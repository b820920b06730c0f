/*
 * Writes a bitmap into the device's media store and shares its content Uri through an ACTION_SEND
 * intent. shareImage wraps that intent in a chooser, and ShareToInstagram reuses imageIntent with
 * a fixed package. Every share adds a new image to the store.
 */
package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Shares a bitmap with any app the user picks from a chooser.
 */
public class ShareToNoTagApp {
    public static void shareImage(Activity activity, Bitmap bitmap) {
        Intent intent = imageIntent(activity, bitmap);
        if (intent != null) {
            // A null intent means imageIntent has already shown its failure toast, so nothing more
            // is done.
            activity.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * Writes the bitmap to a JPEG in the media store, whose content Uri other apps may read, and
     * returns an ACTION_SEND for it; null (after a toast) when it can't be written.
     */
    static Intent imageIntent(Activity activity, Bitmap bitmap) {
        // The title is the current time in milliseconds and the description is null. insertImage
        // returns the new content Uri as a string, or null when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                String.valueOf(System.currentTimeMillis()), null);
        if (uri == null) {
            Toast.makeText(activity, "Share failed!", Toast.LENGTH_LONG).show();
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard image type lets any app that receives images match the intent.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        return intent;
    }
}
