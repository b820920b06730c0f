/*
 * Builds and shows a two-button AlertDialog whose texts come from fields filled by the setters.
 * The setters must be called before showRate, because the builder reads the fields only when
 * showRate runs. The positive button looks up the listing for this app's own package name.
 */
package org.cyvirix.lib.rate.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog asking the user to rate the app. OK opens the app's store page (the web page when no
 * store app handles market links); the other button only dismisses.
 */
public class AppRate {
    private Activity activity;
    private String title, message, btOkText, btCancelText;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtOkText(String text) {
        btOkText = text;
    }

    public void setBtCandelText(String text) {
        btCancelText = text;
    }

    public void showRate() {
        // Every showRate call builds a new dialog from the current field values.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(btOkText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = activity.getPackageName();
                        try {
                            // The market: link is tried first. When no installed app handles it,
                            // startActivity throws ActivityNotFoundException and the https listing
                            // for the same id opens instead; for package a.b, both links end in
                            // details?id=a.b.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNegativeButton(btCancelText, null)
                .show();
    }
}
