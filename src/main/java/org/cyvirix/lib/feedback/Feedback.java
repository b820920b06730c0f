/*
 * Opens the user's mail app on a message to the feedback address. The subject is the app name
 * followed by " feedback", and the activity kept from the constructor supplies both strings and
 * starts the intent.
 */
package org.cyvirix.lib.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.miribex.blendpicpro.R;

/**
 * Opens an e-mail to the feedback address (R.string.feedback_email) about this app.
 */
public class Feedback {
    private Activity activity;

    public Feedback(Activity activity) {
        this.activity = activity;
    }

    public void startFeedback() {
        // ACTION_SENDTO with a mailto: Uri is matched only by apps that handle that scheme, so
        // only mail clients are offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        activity.startActivity(intent);
    }
}
