/*
 * Drives the photo picker against a TestMediaProvider over a temporary folder of three small
 * JPEGs: ids 1 and 2 are the Camera photos and 3 is the Screenshots photo. The tests cover both
 * modes, the folder filter and its back-key handling, an empty gallery, and the camera and
 * system-gallery paths with their results and failures. Items are picked by value through click
 * rather than by position, so the tests hold whatever order the grid uses.
 */
package com.miribex.blendpicpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.TestMediaProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MySinglePhotoSelectActivityTest {
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private TestMediaProvider media;
    private File shot;

    /**
     * Writes a real 40 by 30 JPEG so the picker's loader has something to decode; its width is
     * checked later.
     */
    private File photo(String bucket, String name) throws Exception {
        File dir = new File(sdcard.getRoot(), bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Before
    public void gallery() throws Exception {
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        shot = photo("Screenshots", "c.jpg");
        // Registered after the files exist, because register reads the folder only once.
        media = TestMediaProvider.register(sdcard.getRoot());
    }

    private MySinglePhotoSelectActivity open(int mode) {
        return Robolectric.buildActivity(MySinglePhotoSelectActivity.class,
                new Intent().putExtra("mode", mode)).setup().get();
    }

    /**
     * Searches the adapter for an equal item and fires an item click at its position, passing no
     * child view; if the item is absent, the test fails.
     */
    private void click(AdapterView<?> view, Object item) {
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i).equals(item)) {
                view.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void mode0ShowsPhotosAndTapOpensEditorWithPickedUri() throws Exception {
        MySinglePhotoSelectActivity activity = open(0);
        GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
        assertEquals(3, grid.getCount());
        ImageView first = (ImageView) grid.getChildAt(0);
        // Thumbnails load asynchronously, so this waits up to 100 rounds of 20 ms, idling the main
        // looper in each round, for the drawable to arrive.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An intrinsic width of 40 shows that the first cell holds the decoded 40-pixel-wide
        // photo.
        assertEquals(40, first.getDrawable().getIntrinsicWidth());
        click(grid, media.uriOf(shot));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchBlendActivity.class.getName(), intent.getComponent().getClassName());
        // Mode 0 passes the picked uri on as a string extra and keeps the picker open; only the
        // back button finishes it.
        assertEquals(media.uriOf(shot).toString(), intent.getStringExtra("uri"));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.album_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mode1ReturnsPickedUriAndFinishes() {
        MySinglePhotoSelectActivity activity = open(1);
        click((GridView) activity.findViewById(R.id.photo_grid), media.uriOf(shot));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Mode 1 instead returns the uri as a Parcelable extra with RESULT_OK and then finishes.
        assertEquals(media.uriOf(shot), shadowOf(activity).getResultIntent().getParcelableExtra("uri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderListFiltersGridAndBackOnlyHidesIt() {
        MySinglePhotoSelectActivity activity = open(0);
        GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
        ListView folders = (ListView) activity.findViewById(R.id.photo_folder_list);
        View toggle = activity.findViewById(R.id.selectDoc_container);
        toggle.performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Three entries: the all-photos entry plus the Camera and Screenshots buckets.
        assertEquals(3, folders.getCount());
        click(folders, "Screenshots");
        assertEquals(View.INVISIBLE, folders.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getCount());
        assertEquals(media.uriOf(shot), grid.getItemAtPosition(0));

        toggle.performClick();
        // While the folder list is open, the toggle itself is hidden.
        assertEquals(View.INVISIBLE, toggle.getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back is sent as a down and up pair, and one second of idling lets delayed work on the
        // main looper finish before the visibility checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, folders.getVisibility());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(activity.isFinishing());

        // performItemClick still works while the list is hidden, so choosing the all entry brings
        // back all three photos.
        click(folders, activity.getString(R.string.photo_selector_all));
        assertEquals(3, grid.getCount());
    }

    @Test
    public void emptyGalleryShowsEmptyGrid() throws Exception {
        // This registers a second provider on an empty folder; the test relies on the activity's
        // queries reaching it, which leaves only the all entry in the folder list.
        TestMediaProvider.register(sdcard.newFolder("empty"));
        MySinglePhotoSelectActivity activity = open(0);
        assertEquals(0, ((GridView) activity.findViewById(R.id.photo_grid)).getCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.photo_folder_list)).getCount());
    }

    @Test
    public void cameraAndSystemGalleryResultsReachTheCallbacks() {
        MySinglePhotoSelectActivity activity = open(0);
        activity.findViewById(R.id.album_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture request carries a content uri for the output, so the result comes back with
        // null data and the activity must use that uri.
        Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", taken.getScheme());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(taken.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("uri"));

        activity.findViewById(R.id.album_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // Any content uri works here; the activity forwards the returned data uri unchanged.
        Uri picked = Uri.parse("content://org.example.gallery/1");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("uri"));
    }

    @Test
    public void missingCameraOrGalleryAppReachesExceptionCallbacks() {
        MySinglePhotoSelectActivity activity = open(0);
        // With activity checking on, starting an intent that no activity handles throws
        // ActivityNotFoundException, which leads to the failure toasts checked below.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.album_gallery).performClick();
        assertEquals("No gallery app was found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.album_camera).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't open the camera"));
    }
}
