/*
 * Checks what each row of the app's pop-up menu does by clicking it and inspecting the Intent the
 * Activity was asked to start. Before every test a bare Activity is built, and a fresh
 * MenuPopWindow with a Feedback on that Activity is shown over its decor view, so each test starts
 * with the menu open. The click helper and rateDialog are the shared path: a click, an idle of the
 * main looper so posted work runs, then a read of the next started Intent or of the latest dialog.
 */
package com.miribex.blendpicpro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.Gravity;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;

import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.store.StoreUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuPopWindowTest {
    private Activity activity;
    private MenuPopWindow menu;

    @Before
    public void showMenu() {
        // setup() takes the Activity through create, start and resume, so it has a window whose
        // decor view can anchor the popup.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new MenuPopWindow(activity, new Feedback(activity), false);
        // Shown at the centre with no offset; the tests only need the menu open, not placed
        // anywhere in particular.
        menu.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Returns the Intent the row's click started, or null when it started nothing.
     * getNextStartedActivity also removes that Intent from the shadow's queue, so a later call
     * sees only newer starts. Idling first lets any work the click posted to the main thread run
     * before the check.
     */
    private Intent click(int rowId) {
        menu.getContentView().findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The rate row must start no Activity itself and only pop a dialog. That dialog is taken as
     * the most recent one Robolectric recorded, and it must be on screen.
     */
    private AlertDialog rateDialog() {
        assertNull(click(R.id.adjust_us));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateRowShowsDialogWhoseOkOpensStorePageAndOtherButtonDismisses() {
        AlertDialog dialog = rateDialog();
        // Title, message and button label are compared against the app's string resources rather
        // than literals.
        assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.rate_msg), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.rate_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Robolectric records started Intents without checking whether anything resolves them by
        // default, so the store-app form with the market scheme is what comes back here.
        assertEquals("market://details?id=com.miribex.blendpicpro", intent.getDataString());

        // A second dialog from the same open menu shows the row still works after the first dialog
        // was answered.
        dialog = rateDialog();
        assertEquals(activity.getString(R.string.rate_dismiss), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Dismissing starts nothing, so the queue of started Intents is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOkFallsBackToWebPageWithoutStoreApp() {
        // With checkActivities on, starting an Intent that no registered activity resolves throws
        // instead of being recorded, and that is what forces the fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only an https VIEW handler is registered. The market-scheme Intent has no taker, while
        // the web page Intent has one.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        rateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=com.miribex.blendpicpro",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackRowStoresMarkerAndOpensFeedbackMail() {
        Intent intent = click(R.id.feedback_us);
        // The feedback row writes the marker "Opend" under the feedback_time key in the saveValue
        // store before mailing. The expected text is kept exactly as the code stores it.
        assertEquals("Opend", StoreUtil.get(App.getContext(), "feedback_time", "saveValue"));
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The address comes from the feedback_email string resource, in SENDTO form so that only
        // mail apps answer.
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), intent.getDataString());
        assertTrue(intent.getStringExtra(Intent.EXTRA_SUBJECT).contains("BlendPic"));
    }

    @Test
    public void followRowOpensInstagramPageInTheAppWhenInstalled() {
        Intent intent = click(R.id.follow_us);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://instagram.com/_u/exampleapp", intent.getDataString());
        // With no Instagram app installed, the Intent names no package, so any handler of the link
        // may open it.
        assertNull(intent.getPackage());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a package under the Instagram name makes the same click pin the Intent to
        // that package.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        intent = click(R.id.follow_us);
        assertEquals("http://instagram.com/_u/exampleapp", intent.getDataString());
        assertEquals("com.instagram.android", intent.getPackage());
    }

    @Test
    public void shareRowSendsAppTextThroughChooser() {
        Intent chooser = click(R.id.share_us);
        // The share Intent reaches the Activity wrapped in a chooser, and the actual SEND Intent
        // is carried as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("BlendPic", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the store link prefix is checked, not the package id that follows it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }
}
