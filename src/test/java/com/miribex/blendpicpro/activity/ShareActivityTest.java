/*
 * Exercises the screen that shows the finished blend, which it reads from App.setResultBitmap when
 * it is created. saveAndWaitForToast presses save, expects a progress dialog, and pumps the main
 * looper until the save reports back with a toast. The tests then read either the saved path or
 * the failure text from that toast. decode reads a shared content Uri back through the activity's
 * resolver, so the share tests can prove the sent stream holds the 120x80 result.
 * TestMediaProvider.register backs the media store with a temporary folder; registering a plain
 * file instead makes sharing fail.
 */
package com.miribex.blendpicpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.TestMediaProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * JUnit creates a fresh root for every test and deletes it afterwards; it serves as the
     * backing directory for shared images.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    private ShareActivity activity;
    private Bitmap result;

    @Before
    public void openShareScreen() {
        // A solid red 120x80 image lets a saved or shared copy be recognised by its size and
        // centre colour alone.
        result = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.RED);
        // Must be set before setupActivity, because the screen shows this exact bitmap once it is
        // created.
        App.setResultBitmap(result);
        activity = Robolectric.setupActivity(ShareActivity.class);
    }

    private String saveAndWaitForToast() throws InterruptedException {
        activity.findViewById(R.id.view_save_roll).performClick();
        // Read straight after the click, so the latest dialog is the one shown while saving is in
        // progress.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Saving finishes later than the click, so this polls up to 200 times with 20 ms sleeps,
        // about four seconds. Each round idles the main looper so posted callbacks run, and the
        // loop stops as soon as any toast appears.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // By the time the result toast exists, the progress dialog must already be dismissed.
        assertFalse(dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    private Bitmap decode(Uri uri) throws Exception {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        // The finally block closes the resolver stream even when decoding throws.
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void showsResultAndTapOutsideBarLeaves() {
        assertSame(result, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_share)).getDrawable()).getBitmap());
        // A click on the bar container must not leave the screen; only the surrounding mask
        // finishes it.
        activity.findViewById(R.id.layout_share_container).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.bg_mask).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesJpegOfResultToAppPicturesFolderAndToastsPath() throws Exception {
        String toast = saveAndWaitForToast();
        assertTrue(toast, toast.startsWith("SaveTo:"));
        // The toast is "SaveTo:" followed by the saved file's path, so stripping the prefix gives
        // a File to inspect.
        File file = new File(toast.substring("SaveTo:".length()));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BlendPic"),
                file.getParentFile());
        // The options object is passed only to read outMimeType, which reports the real format of
        // the written file rather than relying on its name.
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in = new FileInputStream(file);
        Bitmap saved = BitmapFactory.decodeStream(in, null, options);
        in.close();
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // JPEG is lossy, so the centre pixel (60, 40) is checked against tolerances instead of
        // exact red.
        assertTrue(Color.red(saved.getPixel(60, 40)) > 240 && Color.green(saved.getPixel(60, 40)) < 15);
    }

    @Test
    public void failedSaveToastsFailure() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A plain file named BlendPic sits where the save folder belongs, so creating that folder
        // or writing into it fails.
        pictures.mkdirs();
        assertTrue(new File(pictures, "BlendPic").createNewFile());
        assertEquals("Save failed!", saveAndWaitForToast());
    }

    @Test
    public void shareButtonsSendTheImageUriToInstagramAndThroughChooser() throws Exception {
        TestMediaProvider.register(gallery.getRoot());
        activity.findViewById(R.id.view_instagram).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the second
        // button sees only the chooser.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        // The send intent is pinned to one package instead of going through a chooser.
        assertEquals("com.instagram.android", intent.getPackage());
        Bitmap shared = decode((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(120, shared.getWidth());
        assertEquals(80, shared.getHeight());

        activity.findViewById(R.id.view_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent carries
        // the stream.
        intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(120, decode(uri).getWidth());
    }

    @Test
    public void shareFailuresToastInsteadOfStartingAnything() throws Exception {
        // A plain file as the provider root makes writing the image for sharing fail, so a toast
        // appears and no activity is started.
        TestMediaProvider.register(gallery.newFile("unwritable"));
        activity.findViewById(R.id.view_more).performClick();
        assertEquals("Share failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A real folder is registered again so writing succeeds and the next failure can only come
        // from launching the target.
        TestMediaProvider.register(gallery.newFolder("media"));
        // With activity checking on, startActivity throws when nothing resolves the intent, which
        // stands for the target package not being installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.view_instagram).performClick();
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
    }
}
