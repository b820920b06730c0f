/*
 * Two helpers. One asks the package manager whether a fixed package is installed; the other builds
 * an ACTION_SEND intent and opens it through a system chooser titled with the subject.
 */
package org.cyvirix.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Sharing the app itself with other apps, and checking for Instagram.
 */
public class ShareOtherApp {
    public static boolean isInstagramInstall(Activity activity) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the signal for false.
            activity.getPackageManager().getPackageInfo("com.instagram.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends subject and text through a chooser; a non-null image Uri goes along as the stream.
     */
    public static void toOtherApp(Activity activity, Uri image, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
