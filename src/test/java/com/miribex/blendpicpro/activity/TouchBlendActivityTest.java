/*
 * Drives the blend editor end to end under Robolectric with generated photos. photo writes a
 * 200x200 PNG split into four coloured quadrants. open builds the activity and blocks until the
 * first layer-2 bitmap has been rendered. corners and tone reduce the result to four letters, so
 * rotations, flips and masks can be asserted as strings such as "rbgk". Rendering finishes later
 * than the triggering call, so each step that changes layer 2 keeps the previous blendedLayer2 and
 * calls rendered, which polls through waitFor while idling the main looper. Toolbar panels are
 * added to sub_container, and the tests check that container is empty again after OK, cancel or
 * back.
 */
package com.miribex.blendpicpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.activity.part.AdjustControlView;
import com.miribex.blendpicpro.activity.part.Bar_BMenu_EraserSize;
import com.miribex.blendpicpro.activity.part.EditControlBar;
import com.miribex.blendpicpro.activity.part.LayerAlphaChangeBar;
import com.miribex.blendpicpro.activity.part.ViewSelectorImage;
import com.miribex.blendpicpro.custom.material.Slider;
import com.miribex.blendpicpro.custom.view.bar.second.BottomItem;
import com.miribex.blendpicpro.resource.BlendRes;
import com.miribex.blendpicpro.resource.manager.GradientManager;
import com.miribex.blendpicpro.view.TouchBlendView;
import com.miribex.lib.onlinestore.StoreTest;
import com.miribex.lib.onlinestore.activity.OnlineGroupActivity;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.view.image.BorderImageView;
import org.cyvirix.photoeditor.view.PhotoEditorFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TouchBlendActivityTest {
    /** A square photo with four coloured quadrants: top-left, top-right, bottom-left, bottom-right. */
    static Uri photo(String name, int tl, int tr, int bl, int br) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] colors = {tl, tr, bl, br};
        for (int i = 0; i < 4; i++) {
            Canvas c = new Canvas(b);
            // i % 2 picks the column and i / 2 the row. i = 1 clips (100,0)-(200,100) for
            // top-right, and i = 2 clips (0,100)-(100,200) for bottom-left. A new Canvas for each
            // quadrant starts unclipped, so one clip never narrows the next.
            c.clipRect(i % 2 * 100, i / 2 * 100, i % 2 * 100 + 100, i / 2 * 100 + 100);
            c.drawColor(colors[i]);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(f);
        // PNG at quality 100 is lossless, so the quadrant colours reach the editor unchanged.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper
        // before each sleep so callbacks posted by the render run.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and a final check make a condition that never turns true fail the test
        // instead of passing silently.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** Waits until a new layer-2 bitmap has been rendered. */
    static void rendered(final TouchBlendActivity a, final Bitmap old) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // This is a reference comparison: only a new bitmap object counts as a fresh
                // render. Passing null as old accepts the first bitmap that appears.
                return a.mainView.blendedLayer2 != null && a.mainView.blendedLayer2 != old;
            }
        });
    }

    static TouchBlendActivity open(Intent it) throws Exception {
        // setup runs the activity through create, start and resume and makes it visible before
        // rendering is awaited.
        TouchBlendActivity a = Robolectric.buildActivity(TouchBlendActivity.class, it).setup().get();
        rendered(a, null);
        return a;
    }

    static TouchBlendActivity open() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), TouchBlendActivity.class);
        // Red top-left, blue top-right, green bottom-left, black bottom-right, so an untouched
        // result reads "rbgk".
        it.putExtra("uri", photo("p", Color.RED, Color.BLUE, Color.GREEN, Color.BLACK).toString());
        return open(it);
    }

    /** 'r', 'g', 'b' for the strongest channel, 'k' for a dark pixel. */
    static char tone(int p) {
        int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        // A pixel whose strongest channel is below 40 counts as dark. Otherwise ties go to red,
        // then green, so (200, 0, 210) gives 'b' and (90, 90, 10) gives 'r'.
        if (Math.max(r, Math.max(g, b)) < 40) return 'k';
        return r >= g && r >= b ? 'r' : g >= b ? 'g' : 'b';
    }

    /** Tones of the result's four corners, outside the shape of the layer-2 image. */
    static String corners(TouchBlendActivity a) {
        Bitmap r = a.mainView.getResultBitmap();
        // Samples sit 3 pixels in from each edge, in the order top-left, top-right, bottom-left,
        // bottom-right; for a 200-wide result the right column is 196.
        int w = r.getWidth() - 4, h = r.getHeight() - 4;
        return "" + tone(r.getPixel(3, 3)) + tone(r.getPixel(w, 3)) + tone(r.getPixel(3, h)) + tone(r.getPixel(w, h));
    }

    static void click(TouchBlendActivity a, int id) {
        // performClick returns true only when a click listener ran, so an id without a handler
        // fails here. The idle then runs work the click posted.
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View stripItem(TouchBlendActivity a, int pos) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rccv_bar_bottom_image_select_item);
        // findViewHolderForAdapterPosition gives null for items not laid out, so only positions
        // visible at the strip's current scroll can be used.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static ViewGroup sub(TouchBlendActivity a) {
        return (ViewGroup) a.findViewById(R.id.sub_container);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; x and y are in the target view's own
        // coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void sharedOrSwappedPhotoOpensWithFirstLayerOverIt() throws Exception {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setClassName(RuntimeEnvironment.getApplication(), TouchBlendActivity.class.getName());
        it.setType("image/png");
        // A send intent with a stream exercises the path for photos shared in from other apps.
        it.putExtra(Intent.EXTRA_STREAM, photo("s", Color.RED, Color.BLUE, Color.GREEN, Color.BLACK));
        TouchBlendActivity a = open(it);

        // The corners keep the photo's colours because the layer-2 shape does not reach them.
        assertEquals("rbgk", corners(a));
        // MyLove1 (a red shape) lies over the photo's blue quarter at the view's opacity
        Bitmap r = a.mainView.getResultBitmap();
        // (5/8, 3/8) is the centre of the photo's top-right blue quadrant. Strong red together
        // with some blue means the red layer is blended over it rather than replacing it.
        int p = r.getPixel(r.getWidth() * 5 / 8, r.getHeight() * 3 / 8);
        assertTrue(Integer.toHexString(p), Color.red(p) > 60 && Color.blue(p) > 20);
        assertEquals("MyLove1", a.mainView.getLayerResName());
        // The first strip item is the selected layer and shows its adjust icon.
        assertEquals(View.VISIBLE, stripItem(a, 0).findViewById(R.id.iv_item_bottom_image_select_adjust).getVisibility());

        // without a Uri the swap bitmap becomes layer 1
        Bitmap swap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        swap.eraseColor(Color.GREEN);
        // The editor is then opened with neither a "uri" extra nor a stream, so the bitmap set
        // here is what it loads.
        App.setSwapBitmap(swap);
        a = open(new Intent(RuntimeEnvironment.getApplication(), TouchBlendActivity.class));
        assertEquals("gggg", corners(a));
    }
    @Test
    public void withoutAnImageTheScreenFinishesWithAToast() throws Exception {
        Intent text = new Intent(Intent.ACTION_SEND);
        text.setClassName(RuntimeEnvironment.getApplication(), TouchBlendActivity.class.getName());
        text.setType("text/plain");
        // Both intents carry no image: a plain-text share and a bare intent with no extras.
        for (Intent it : new Intent[]{text, new Intent(RuntimeEnvironment.getApplication(), TouchBlendActivity.class)}) {
            // Android goes from onCreate straight to onDestroy when onCreate finishes.
            ActivityController<TouchBlendActivity> c = Robolectric.buildActivity(TouchBlendActivity.class, it).create();
            // The screen decides to finish inside onCreate itself, with a toast explaining why.
            assertTrue(c.get().isFinishing());
            assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
            // Destroying right after create mirrors the lifecycle Android uses when onCreate
            // finishes.
            c.destroy();
        }
    }

    @Test
    public void layerStripShowsThirtyLayersAndRendersTheTappedOne() throws Exception {
        final TouchBlendActivity a = open();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rccv_bar_bottom_image_select_item);
        assertEquals(30, rv.getAdapter().getItemCount());
        View item = stripItem(a, 5);
        TextView name = (TextView) item.findViewById(R.id.tv_item_bottom_image_select_name);
        assertEquals("Mestery1", name.getText().toString());
        // The name label of position 5 uses the sort_first colour as its background.
        assertEquals(a.getResources().getColor(R.color.sort_first), ((ColorDrawable) name.getBackground()).getColor());

        Bitmap before = a.mainView.getResultBitmap();
        // The current layer-2 bitmap is kept so rendered can tell when the tapped layer has
        // replaced it.
        Bitmap old = a.mainView.blendedLayer2;
        item.findViewById(R.id.iv_item_bottom_image_select_image).performClick();
        rendered(a, old);
        assertEquals("Mestery1", a.mainView.getLayerResName());
        Bitmap after = a.mainView.getResultBitmap();
        int x = after.getWidth() / 2, y = after.getHeight() / 2;
        // The centre pixel, covered by the layer shape, must change once the new layer is
        // rendered.
        assertNotEquals(before.getPixel(x, y), after.getPixel(x, y));
        // Only the selected item shows its foreground overlay, so selection moves from position 0
        // to 5.
        assertEquals(View.VISIBLE, stripItem(a, 5).findViewById(R.id.v_item_bottom_image_select_fg).getVisibility());
        assertEquals(View.INVISIBLE, stripItem(a, 0).findViewById(R.id.v_item_bottom_image_select_fg).getVisibility());
    }

    @Test
    public void opacityBarSlidersChangeTheLayersAlpha() throws Exception {
        TouchBlendActivity a = open();
        // Tapping the overlay of the item that is already selected opens the opacity bar instead
        // of changing the layer.
        stripItem(a, 0).findViewById(R.id.v_item_bottom_image_select_fg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sub(a).getChildAt(0) instanceof LayerAlphaChangeBar);

        Slider layer2 = (Slider) sub(a).findViewById(R.id.slider_bar_bottom_adjust_first);
        Slider photo = (Slider) sub(a).findViewById(R.id.slider_bar_bottom_adjust_second);
        // A single ACTION_DOWN sets a slider from its x position: x = 0 drives the layer-2 slider
        // to its minimum, and the full width drives the photo slider to its maximum.
        touch(layer2, MotionEvent.ACTION_DOWN, 0, 5);
        touch(photo, MotionEvent.ACTION_DOWN, photo.getWidth(), 5);
        // layer 2 is gone and the photo shows fully
        Bitmap r = a.mainView.getResultBitmap();
        int p = r.getPixel(r.getWidth() * 5 / 8, r.getHeight() * 3 / 8);
        // Exact opaque blue at the top-right quadrant centre means layer 2 adds nothing and the
        // photo shows at full opacity.
        assertEquals(Color.BLUE, p);

        // Raising layer 2 to half brings red back over the blue quadrant while blue stays strong.
        touch(layer2, MotionEvent.ACTION_DOWN, layer2.getWidth() / 2f, 5);
        r = a.mainView.getResultBitmap();
        p = r.getPixel(r.getWidth() * 5 / 8, r.getHeight() * 3 / 8);
        assertTrue(Integer.toHexString(p), Color.red(p) > 60 && Color.blue(p) > 60);

        click(a, R.id.btOK);
        assertEquals(0, sub(a).getChildCount());
    }

    @Test
    public void focusSwitchTogglesLabelAndColours() throws Exception {
        TouchBlendActivity a = open();
        CircleTextImageView sw = (CircleTextImageView) a.findViewById(R.id.switch_focus);
        int accent = a.getResources().getColor(R.color.colorReturn);
        // The switch starts on "1" with the accent fill; pressing it inverts fill against text and
        // border colours.
        assertEquals("1", sw.getText());
        assertEquals(accent, sw.getFillColor());
        sw.performClick();
        assertEquals("2", sw.getText());
        assertEquals(Color.WHITE, sw.getFillColor());
        assertEquals(accent, sw.getTextColor());
        assertEquals(accent, sw.getBorderColor());
        // layer 1 now takes the drag that layer 2 lets through
        touch(a.mainView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(a.mainView, MotionEvent.ACTION_MOVE, 160, 100);
        assertEquals('k', corners(a).charAt(0));
        sw.performClick();
        assertEquals("1", sw.getText());
        assertEquals(accent, sw.getFillColor());
        assertEquals(Color.WHITE, sw.getTextColor());
        assertEquals(Color.WHITE, sw.getBorderColor());
    }

    @Test
    public void nextHandsTheResultToShareAndBackFinishes() throws Exception {
        TouchBlendActivity a = open();
        Bitmap expected = a.mainView.getResultBitmap();
        // the photo is saved as opaque as it is shown
        assertEquals(((ImageView) a.findViewById(R.id.img_layer1)).getImageAlpha(), Color.alpha(expected.getPixel(3, 3)));
        click(a, R.id.btNext);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        Bitmap result = App.getResultBitmap();
        // sameAs compares pixels, so the bitmap handed to the share screen must match the shown
        // result exactly.
        assertTrue(result.sameAs(expected));

        click(a, R.id.btBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyClosesAnOpenBarElseAsksBeforeLeaving() throws Exception {
        TouchBlendActivity a = open();
        click(a, R.id.ll_edit);
        assertEquals(1, sub(a).getChildCount());
        // The first back press only closes the open edit bar.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, sub(a).getChildCount());
        // No confirmation dialog is shown; a null latest dialog also fails instanceof.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and keeps the screen open.
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dlg.isShowing());
        assertFalse(a.isFinishing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedFacebookBannerFallsBackToAdMob() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        TouchBlendActivity a = open();
        LinearLayout banner = (LinearLayout) a.findViewById(R.id.ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        View last = banner.getChildAt(banner.getChildCount() - 1);
        // The banner's last child must be a Google Mobile Ads AdView that has no children yet.
        assertTrue(last instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, ((ViewGroup) last).getChildCount());
    }

    @Test
    public void editBarTurnsAndFlipsThePhoto() throws Exception {
        TouchBlendActivity a = open();
        assertEquals("rbgk", corners(a));
        click(a, R.id.ll_edit);
        assertTrue(sub(a).getChildAt(0) instanceof EditControlBar);
        click(a, R.id.edit_right);
        // A right turn is clockwise: green from bottom-left moves to top-left, red to top-right,
        // black to bottom-left and blue to bottom-right, giving "grkb".
        assertEquals("grkb", corners(a));
        // OK keeps the turned photo
        click(a, R.id.btOK);
        assertEquals(0, sub(a).getChildCount());
        // OK closes the bar and keeps the turn in the result.
        assertEquals("grkb", corners(a));

        click(a, R.id.ll_edit);
        click(a, R.id.edit_left);
        // A left turn undoes the earlier right turn, so the corners are back to "rbgk".
        assertEquals("rbgk", corners(a));
        click(a, R.id.edit_h);
        // A horizontal flip swaps left and right: "rbgk" becomes "brkg".
        assertEquals("brkg", corners(a));
        click(a, R.id.edit_v);
        // A vertical flip then swaps top and bottom: "brkg" becomes "kgbr".
        assertEquals("kgbr", corners(a));
        click(a, R.id.btOK);
        assertEquals("kgbr", corners(a));
        click(a, R.id.btNext);
        // Next still works after the transforms and starts the share screen.
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void eraserClearsLayer2UntilCancel() throws Exception {
        TouchBlendActivity a = open();
        click(a, R.id.ll_eraser);
        assertTrue(sub(a).getChildAt(0) instanceof Bar_BMenu_EraserSize);
        click(a, R.id.size5);
        View v = a.mainView;
        float y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, 20, y);
        // A horizontal stroke through the middle row, in 10-pixel steps from x = 20 to 20 pixels
        // short of the right edge.
        for (int x = 30; x < v.getWidth() - 20; x += 10) {
            touch(v, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(v, MotionEvent.ACTION_UP, v.getWidth() - 20, y);
        int cx = v.getWidth() / 2;
        // View coordinates are read directly as bitmap coordinates. The centre of the stroke has
        // alpha 0, while a point 10 pixels from the top keeps full alpha.
        assertEquals(0, Color.alpha(a.mainView.blendedLayer2.getPixel(cx, (int) y)));
        assertEquals(255, Color.alpha(a.mainView.blendedLayer2.getPixel(cx, 10)));
        click(a, R.id.btOK);
        assertEquals(0, sub(a).getChildCount());
        // OK keeps the erased pixels.
        assertEquals(0, Color.alpha(a.mainView.blendedLayer2.getPixel(cx, (int) y)));

        click(a, R.id.ll_eraser);
        Bitmap old = a.mainView.blendedLayer2;
        // Cancel discards the erasing by rendering layer 2 afresh, which is why it waits for a new
        // bitmap.
        click(a, R.id.btCancel);
        rendered(a, old);
        assertEquals(255, Color.alpha(a.mainView.blendedLayer2.getPixel(cx, (int) y)));
    }

    @Test
    public void gradientMasksCutLayer2AndTheChoiceIsKept() throws Exception {
        TouchBlendActivity a = open();
        click(a, R.id.ll_gradient);
        ViewSelectorImage bar = (ViewSelectorImage) sub(a).getChildAt(0);
        ViewGroup list = (ViewGroup) bar.findViewById(R.id.selector_image_list);
        assertEquals(14, list.getChildCount());
        // Of the 14 masks, item 0 starts with a border, marking it as the current choice.
        assertTrue(((BorderImageView) list.getChildAt(0).findViewById(R.id.item_icon)).isShowBorder());
        int w = a.mainView.getWidth(), h = a.mainView.getHeight();

        Bitmap old = a.mainView.blendedLayer2;
        list.getChildAt(1).performClick(); // left half
        rendered(a, old);
        // The left-half mask keeps layer 2 opaque at a quarter of the width and clears it at three
        // quarters.
        assertEquals(255, Color.alpha(a.mainView.blendedLayer2.getPixel(w / 4, h / 2)));
        assertEquals(0, Color.alpha(a.mainView.blendedLayer2.getPixel(w * 3 / 4, h / 2)));

        old = a.mainView.blendedLayer2;
        list.getChildAt(3).performClick(); // top half
        rendered(a, old);
        // The top-half mask does the same along the vertical axis.
        assertEquals(255, Color.alpha(a.mainView.blendedLayer2.getPixel(w / 2, h / 4)));
        assertEquals(0, Color.alpha(a.mainView.blendedLayer2.getPixel(w / 2, h * 3 / 4)));

        click(a, R.id.selector_image_confirm);
        assertEquals(0, sub(a).getChildCount());
        click(a, R.id.ll_gradient);
        list = (ViewGroup) sub(a).findViewById(R.id.selector_image_list);
        // Reopening the bar borders item 3, the last confirmed mask, and no longer item 0.
        assertTrue(((BorderImageView) list.getChildAt(3).findViewById(R.id.item_icon)).isShowBorder());
        assertFalse(((BorderImageView) list.getChildAt(0).findViewById(R.id.item_icon)).isShowBorder());
    }

    @Test
    public void ownPhotoFromGalleryBecomesLayer2() throws Exception {
        TouchBlendActivity a = open();
        click(a, R.id.ll_gallery);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MySinglePhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The gallery button opens the app's own single-photo picker in mode 1.
        assertEquals(1, pick.getIntExtra("mode", 0));

        Bitmap old = a.mainView.blendedLayer2;
        Intent data = new Intent().putExtra("uri", photo("own", Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN));
        // The result carries the picked photo as a "uri" extra, as that picker returns it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        rendered(a, old);
        Bitmap l2 = a.mainView.blendedLayer2;
        assertEquals('g', tone(l2.getPixel(l2.getWidth() / 2, l2.getHeight() / 2)));
        // An own photo appears in the library slot, and no strip item stays selected.
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_library_display).getVisibility());
        assertEquals(View.INVISIBLE, stripItem(a, 0).findViewById(R.id.v_item_bottom_image_select_fg).getVisibility());

        old = a.mainView.blendedLayer2;
        stripItem(a, 1).findViewById(R.id.iv_item_bottom_image_select_image).performClick();
        rendered(a, old);
        old = a.mainView.blendedLayer2;
        // After switching to strip item 1, tapping the library slot brings the green photo back as
        // layer 2.
        click(a, R.id.iv_library_display);
        rendered(a, old);
        l2 = a.mainView.blendedLayer2;
        assertEquals('g', tone(l2.getPixel(l2.getWidth() / 2, l2.getHeight() / 2)));
        // the library slot's overlay opens the opacity bar at the reset layer-2 value
        click(a, R.id.v_library_display_fg);
        // 127 * 100 / 255 is 12700 / 255, which truncates to 49, so a layer alpha of 127 out of
        // 255 appears as 49 on the 0 to 100 slider.
        assertEquals(127 * 100 / 255, ((Slider) sub(a).findViewById(R.id.slider_bar_bottom_adjust_second)).getValue());

        // a "gallery" entry opens the system picker, which hands the photo back as the data
        BlendRes gallery = new BlendRes();
        gallery.setName("gallery");
        // A layer entry named "gallery" starts the system ACTION_PICK picker instead of rendering
        // anything.
        a.onLayerSelected(gallery);
        pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        old = a.mainView.blendedLayer2;
        // The system picker returns the photo as the intent's data Uri, not as a "uri" extra.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("sys", Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE)));
        rendered(a, old);
        l2 = a.mainView.blendedLayer2;
        assertEquals('b', tone(l2.getPixel(l2.getWidth() / 2, l2.getHeight() / 2)));
    }

    @Test
    public void aMaskAfterAScreenBlendStillRenders() throws Exception {
        TouchBlendActivity a = open();
        BlendRes screen = new BlendRes();
        // A resource with only a blend mode set, so the second render must cope with a mode-only
        // first step.
        screen.setBlendMode(GPUFilterType.BLEND_SCREEN);
        final List<String> got = new ArrayList<String>();
        // Each completed render adds one entry; waiting for counts 1 and then 2 proves both calls
        // reached their callback.
        TouchBlendView.OnRenderFinish done = new TouchBlendView.OnRenderFinish() {
            public void renderFinish() { got.add("done"); }
        };
        a.mainView.setBlendRes(screen, done);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return got.size() == 1; }
        });
        a.mainView.setGradientRes(new GradientManager(a).getRes(1), done);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return got.size() == 2; }
        });
        // The layer name is still the one from opening, so setting a bare blend mode does not
        // replace the layer.
        assertEquals("MyLove1", a.mainView.getLayerResName());
    }

    /** Opens the adjust panel, checks each of its five items changes the preview, then raises brightness. */
    static void adjustBrightness(TouchBlendActivity a) {
        click(a, R.id.ll_photoadjust);
        PhotoEditorFragment f = (PhotoEditorFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(sub(a).getChildAt(0) instanceof AdjustControlView);
        Slider s = (Slider) sub(a).findViewById(R.id.bottom_seekbar);
        ViewGroup items = (ViewGroup) sub(a).findViewById(R.id.bottomImageLayout);
        Bitmap plain = f.getResultBitmap();
        // Items run from 4 down to 0. Each must change the preview at 10% and is then put back to
        // 50%, which the final sameAs shows to be neutral.
        for (int i = 4; i >= 0; i--) {
            items.getChildAt(i).performClick();
            touch(s, MotionEvent.ACTION_DOWN, s.getWidth() * 0.1f, 5);
            assertFalse("item " + i, plain.sameAs(f.getResultBitmap()));
            touch(s, MotionEvent.ACTION_DOWN, s.getWidth() * 0.5f, 5);
        }
        assertTrue(plain.sameAs(f.getResultBitmap()));
        // The last item selected is 0, and it is left at 90% before the caller decides whether to
        // keep it.
        touch(s, MotionEvent.ACTION_DOWN, s.getWidth() * 0.9f, 5);
    }

    static int[] cornerSums(TouchBlendActivity a) {
        Bitmap r = a.mainView.getResultBitmap();
        int w = r.getWidth() - 4, h = r.getHeight() - 4;
        int[] sums = new int[4];
        int[] ps = {r.getPixel(3, 3), r.getPixel(w, 3), r.getPixel(3, h), r.getPixel(w, h)};
        for (int i = 0; i < 4; i++) {
            // Each sum is red plus green plus blue, from 0 to 765, so brightening shows as a
            // larger number.
            sums[i] = Color.red(ps[i]) + Color.green(ps[i]) + Color.blue(ps[i]);
        }
        return sums;
    }

    @Test
    public void adjustOkBrightensLayer1AndBackKeepsIt() throws Exception {
        TouchBlendActivity a = open();
        int[] before = cornerSums(a);
        adjustBrightness(a);
        // top_back drops the adjustment: the panel closes, the editor hides and the corners are
        // unchanged.
        click(a, R.id.top_back);
        assertEquals(0, sub(a).getChildCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fragment_container).getVisibility());
        assertArrayEquals(before, cornerSums(a));

        // Back closes the editor and its fragment
        click(a, R.id.ll_photoadjust);
        // The back key also closes the editor and removes its fragment.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fragment_container).getVisibility());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        adjustBrightness(a);
        // top_accept applies it: every corner sum must rise by more than 30.
        click(a, R.id.top_accept);
        assertEquals(0, sub(a).getChildCount());
        int[] after = cornerSums(a);
        for (int i = 0; i < 4; i++) {
            assertTrue(before[i] + " -> " + after[i], after[i] > before[i] + 30);
        }
    }

    @Test
    public void layersPanelRendersADownloadedMaterialAndOpensTheStore() throws Exception {
        StoreTest.startServer();
        // The finally block stops the server even when an assertion fails, so later tests do not
        // find it running.
        try {
            new StoreTest().useServerAsProxy();
            WBMaterialRes material = StoreTest.download();
            TouchBlendActivity a = open();
            click(a, R.id.ll_layers);
            View panel = a.findViewById(R.id.selectorGroupLayer);
            assertEquals(View.VISIBLE, panel.getVisibility());
            WBHorizontalListView groups = (WBHorizontalListView) panel.findViewById(R.id.horizontalListGroup);
            WBHorizontalListView layers = (WBHorizontalListView) panel.findViewById(R.id.horizontalListLayer);
            // Nine groups are listed; position 8, the last, is clicked to show the downloaded
            // material's layers.
            assertEquals(9, groups.getAdapter().getCount());
            groups.performItemClick(groups.getChildAt(8), 8, 8);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap old = a.mainView.blendedLayer2;
            layers.performItemClick(layers.getChildAt(0), 0, 0);
            rendered(a, old);
            assertEquals(material.getName(), a.mainView.getLayerResName());
            Bitmap r = a.mainView.getResultBitmap();
            // the material's blue shape over the photo's black quarter
            assertEquals('b', tone(r.getPixel(r.getWidth() * 5 / 8, r.getHeight() * 5 / 8)));

            click(a, R.id.btn_store);
            assertEquals(OnlineGroupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Back closes the layers panel, as does the finish button, and the normal toolbar
            // shows again.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(View.INVISIBLE, panel.getVisibility());
            click(a, R.id.ll_layers);
            click(a, R.id.selector_finish_btn);
            assertEquals(View.INVISIBLE, panel.getVisibility());
            assertTrue(a.findViewById(R.id.ll_eraser).isShown());
        } finally {
            StoreTest.stopServer();
        }
    }
}
