/*
 * Shares a bitmap straight to Instagram, with no chooser. It takes the generic image ACTION_SEND
 * from ShareToNoTagApp.imageIntent, which has already written the image to the media store, and
 * pins the intent to Instagram's package.
 */
package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * Sends a bitmap to Instagram; withTag adds the app's name as a hashtag caption.
 */
public class ShareToInstagram {
    public static void shareImage(Activity activity, Bitmap bitmap, boolean withTag) {
        Intent intent = ShareToNoTagApp.imageIntent(activity, bitmap);
        if (intent != null) {
            intent.setPackage("com.instagram.android");
            if (withTag) {
                // The caption is "#" followed by the app's label exactly as the PackageManager
                // loads it, with nothing stripped or replaced.
                intent.putExtra(Intent.EXTRA_TEXT, "#" + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Instagram is not installed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
