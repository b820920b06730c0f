/*
 * Robolectric tests for the app's custom views and bars. Each test builds a view, often lays it
 * out at a fixed size in a fresh activity, drives it with clicks, synthetic touches or direct
 * calls, and then asserts on its children, drawn pixels or fired callbacks. Listener callbacks
 * append to the shared got list, so assertions compare the recorded order as a string. Touch
 * helpers need the view to be laid out first, because their coordinates come from measured sizes.
 * Two tests start a local HTTP endpoint or use a closed port to drive the network image loading.
 */
package com.miribex.blendpicpro.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.activity.TouchBlendActivityTest;
import com.miribex.blendpicpro.activity.part.BlurBarView;
import com.miribex.blendpicpro.activity.part.EditControlBar;
import com.miribex.blendpicpro.activity.part.ShareOp;
import com.miribex.blendpicpro.activity.part.ViewSelectorEdit;
import com.miribex.blendpicpro.activity.part.ViewSelectorGroupLayer;
import com.miribex.blendpicpro.custom.view.bar.first.BottomSelectBar;
import com.miribex.blendpicpro.custom.view.bar.first.OnBottomSelectClickListener;
import com.miribex.blendpicpro.custom.view.bar.second.BottomImageSelectBar;
import com.miribex.blendpicpro.custom.view.bar.second.ImageSelectType;
import com.miribex.blendpicpro.custom.view.bar.second.OnImageSelectClickListener;
import com.miribex.blendpicpro.custom.view.image.TouchEraserView;
import com.sun.net.httpserver.HttpServer;

import org.cyvirix.lib.recapp.RecommendAppItem;
import org.cyvirix.lib.recapp.RecommendAppView;
import org.cyvirix.lib.resource.WBRes;
import android.graphics.Paint;
import com.miribex.blendpicpro.custom.view.bar.third.AdjustBar;
import com.miribex.blendpicpro.custom.view.bar.third.OnAdjustBarListener;
import com.miribex.blendpicpro.view.EraserView;
import com.miribex.blendpicpro.view.GPUBlendView;
import com.miribex.blendpicpro.view.CircleView;
import com.miribex.blendpicpro.view.TouchBlendView;
import com.miribex.blendpicpro.resource.BlendRes;
import com.miribex.blendpicpro.resource.manager.GradientManager;
import com.miribex.blendpicpro.resource.adapter.WBScrollBarAdapter;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.view.image.BorderImageView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * Collects callback results in the order they fire; JUnit makes a new test instance per
     * method, so each test starts with an empty list.
     */
    private final List<Object> got = new ArrayList<Object>();

    /**
     * Attaches the view to a new activity at exactly w by h and idles the main looper, so layout
     * has run and sizes are real before any touch or draw.
     */
    private <T extends View> T show(T view, int w, int h) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view, new FrameLayout.LayoutParams(w, h));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Gives a context for views that are built but never attached, or that are attached later
     * through show.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * One event with equal down and event times; it is recycled right after dispatch because
     * MotionEvent instances come from a pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The looper is idled after the release because a view posts its click handling rather than
     * running it inside the touch event.
     */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Draws once at 100x100, then drags across the middle.
    private static void stroke(View eraser) {
        eraser.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        touch(eraser, MotionEvent.ACTION_DOWN, 10, 50);
        touch(eraser, MotionEvent.ACTION_MOVE, 50, 50);
        touch(eraser, MotionEvent.ACTION_MOVE, 90, 50);
        touch(eraser, MotionEvent.ACTION_UP, 90, 50);
    }

    /**
     * Taps the horizontal centre of a child, but takes the vertical position from the child's
     * height alone, which assumes the row starts at the list's top. A child spanning 100 to 180 px
     * with height 60 gets a tap at (140, 30).
     */
    private static void tapCentre(ViewGroup list, int row) {
        View child = list.getChildAt(row);
        tap(list, (child.getLeft() + child.getRight()) / 2f, child.getHeight() / 2f);
    }

    /**
     * With no downloaded materials there are eight built-in groups, and group 3 holds layers B1 to
     * B4. Picking the second layer, then store, then finish must report the events in exactly that
     * order and leave the store's new marker hidden.
     */
    @Test
    public void groupTapListsThatGroupsLayersInOrderAndLayerTapReportsIt() {
        ViewSelectorGroupLayer selector = new ViewSelectorGroupLayer(activity(), null);
        selector.setLayerSelectedListener(new ViewSelectorGroupLayer.LayerSelectedListener() {
            public void onLayerSelected(WBRes layer) { got.add(layer.getName()); }
            public void onLayerOkSelected() { got.add("ok"); }
        });
        selector.setClickStoreListener(new ViewSelectorGroupLayer.ClickStoreListener() {
            public void onClickStore() { got.add("store"); }
        });
        show(selector, 320, 300);
        // update fills the lists after layout, and the idle lets the posted item views appear
        // before the children are counted.
        selector.update();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup groups = (ViewGroup) selector.findViewById(R.id.horizontalListGroup);
        ViewGroup layers = (ViewGroup) selector.findViewById(R.id.horizontalListLayer);
        assertEquals(8, groups.getChildCount());
        assertEquals("Bokeh", ((TextView) groups.getChildAt(3).findViewById(R.id.group_item_text)).getText().toString());

        tapCentre(groups, 3);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < layers.getChildCount(); i++) {
            names.add(((TextView) layers.getChildAt(i).findViewById(R.id.layer_item_text)).getText().toString());
        }
        assertEquals("[B1, B2, B3, B4]", names.toString());
        tapCentre(layers, 1);
        selector.findViewById(R.id.btn_store).performClick();
        selector.findViewById(R.id.selector_finish_btn).performClick();
        assertEquals("[B2, store, ok]", got.toString());
        assertEquals(View.INVISIBLE, selector.findViewById(R.id.selector_store_new).getVisibility());
    }

    @Test
    public void touchEraserStrokeClearsPixelsOfTheGivenBitmap() {
        TouchEraserView eraser = show(new TouchEraserView(activity()), 100, 100);
        Bitmap src = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        eraser.setImageBitmap(src);
        eraser.setClearable(true);
        stroke(eraser);
        // a 10 px stroke on a bitmap twice the view's size erases about 27 bitmap pixels across
        assertTrue(Color.alpha(src.getPixel(80, 100)) < 16);
        // The 2x scale puts the stroke's view row 50 at bitmap row 100. Column 80 is view x 40,
        // which lies inside the 10 to 90 drag. Row 109 is near the stroke's soft edge, so it only
        // has to be mostly clear, while row 20 stays fully red.
        assertTrue(Color.alpha(src.getPixel(80, 109)) < 64);
        assertEquals(Color.RED, src.getPixel(80, 20));

        // an alpha set while erasing no longer shows once erasing is off and alpha is changed
        eraser.setImageAlpha(200);
        eraser.setClearable(false);
        eraser.setImageAlpha(0);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        eraser.draw(new Canvas(shown));
        // After the alpha is set to 0 with erasing off, a top pixel far from the stroke draws
        // fully transparent, so the earlier 200 no longer applies.
        assertEquals(0, Color.alpha(shown.getPixel(50, 10)));
    }

    @Test
    public void blurBarReportsClearAndTheDraggedValue() {
        BlurBarView bar = show(new BlurBarView(activity()), 320, 60);
        bar.setListener(new BlurBarView.BlurBarClickListener() {
            public void clearBlur() { got.add("clear"); }
            public void blurChanged(int blurVal) { got.add(blurVal); }
        });
        bar.findViewById(R.id.img_whitebg).performClick();
        View seek = bar.findViewById(R.id.seekBarBlur);
        // The press at mid-width records nothing. Only the release, 50 px past the right edge,
        // reports a value, and it is pinned at 100, right after the clear click.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, 10);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() + 50, 10);
        assertEquals("[clear, 100]", got.toString());
    }

    @Test
    public void editSelectorAndShareOpReportTheirItemIds() {
        ViewSelectorEdit edit = new ViewSelectorEdit(activity());
        edit.setOnEditModeSelectedListener(new ViewSelectorEdit.OnEditModeSelectedListener() {
            public void OnModeItemSelected(int itemId) { got.add(itemId); }
        });
        ShareOp share = new ShareOp(activity());
        share.setOnShareOpListener(new ShareOp.OnShareOpListener() {
            public void onShareOpItemClick(int itemId) { got.add(itemId); }
        });
        // The two views use different id schemes: fr_3 and ly_more both report 3, while fr_2
        // reports 2 and ly_save reports 1.
        edit.findViewById(R.id.fr_3).performClick();
        share.findViewById(R.id.ly_more).performClick();
        assertEquals("[3, 3]", got.toString());
        edit.findViewById(R.id.fr_2).performClick();
        share.findViewById(R.id.ly_save).performClick();
        assertEquals("[3, 3, 2, 1]", got.toString());

        // the constructor a layout file uses
        EditControlBar bar = new EditControlBar(activity(), null);
        bar.setOnEditPicListener(new EditControlBar.OnEditPicListener() {
            public void onEditComplete() { got.add("ok"); }
            public void onPicEdit(EditControlBar.Edit_Mode mode) { got.add(mode); }
        });
        // The vertical-flip button reports the FLIP_VERTICAL mode and OK reports completion; both
        // add to the same list after the first four entries.
        bar.findViewById(R.id.edit_v).performClick();
        bar.findViewById(R.id.btOK).performClick();
        assertEquals("[3, 3, 2, 1, FLIP_VERTICAL, ok]", got.toString());
    }

    @Test
    public void bottomSelectBarReportsTheClickedSlot() {
        BottomSelectBar bar = new BottomSelectBar(activity());
        bar.setOnBottomSelectClickListener(new OnBottomSelectClickListener() {
            public void onBottomSelectClick(View view) { got.add(view.getId()); }
        });
        bar.findViewById(R.id.iv_bar_bottom_select_second).performClick();
        // The listener receives the clicked view itself, so its id matches the slot's resource id.
        assertEquals(R.id.iv_bar_bottom_select_second, got.get(0));
    }

    // Inflates item_bottom_image_select, the editor's layout (shared with LayerEffectBar).
    @Test
    public void bottomImageSelectBarListsNamedItemsAndReportsTheTappedOne() {
        final BottomImageSelectBar bar = new BottomImageSelectBar(activity());
        bar.setOnImageSelectClickListener(new OnImageSelectClickListener() {
            public void onBackClick(ImageSelectType t) { got.add("back " + t); }
            public void onLibraryClick(ImageSelectType t) { }
            public void onLibraryDisplayClick(ImageSelectType t) { }
            public void onStartAdjust(View view) { }
            public void onImageSelectClick(ImageSelectType t, View view, int position) { got.add(t + " " + position); }
        });
        // The adapter is set before the bar is laid out, so the first layout already builds the
        // rows.
        bar.setAdapter(bar.getContext(), ImageSelectType.SECOND);
        // The 4000 px width lays out enough rows for position 10 to exist, because
        // findViewByPosition returns null for rows that are not on screen.
        show(bar, 4000, 74);
        RecyclerView list = (RecyclerView) bar.findViewById(R.id.rccv_bar_bottom_image_select_item);
        assertEquals(25, list.getAdapter().getItemCount());
        View item = list.getLayoutManager().findViewByPosition(10);
        assertEquals("Miss 1", ((TextView) item.findViewById(R.id.tv_item_bottom_image_select_name)).getText().toString());
        // Clicking the image inside row 10 reports the SECOND type and position 10, and the return
        // button then reports back for the same type.
        item.findViewById(R.id.iv_item_bottom_image_select_image).performClick();
        bar.findViewById(R.id.iv_bar_bottom_image_select_return).performClick();
        assertEquals("[SECOND 10, back SECOND]", got.toString());
    }

    /**
     * Each call builds its own activity and view. initWithTAdItem shows the message in the loading
     * text and starts loading the image from the given url.
     */
    private static RecommendAppView recommend(String url) {
        RecommendAppView view = new RecommendAppView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        RecommendAppItem item = new RecommendAppItem();
        item.setMessage("Try it");
        item.setImageurl(url);
        view.initWithTAdItem(item);
        return view;
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so the
     * posted result of the background load can run. On timeout it returns quietly and leaves the
     * check to the caller's assertion.
     */
    private static void waitHidden(View loading) throws InterruptedException {
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void recommendViewLoadsItsImageHidesLoadingTextAndReportsButtons() throws Exception {
        Bitmap png = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.GREEN);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        final byte[] body = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which the url then reads back from the server
        // address. The handler sends an 8x8 PNG with its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            RecommendAppView view = recommend("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
            TextView loading = (TextView) view.findViewById(org.cyvirix.SysRecommend.R.id.tx_loading);
            assertEquals("Try it", loading.getText().toString());
            waitHidden(loading);
            assertEquals(View.INVISIBLE, loading.getVisibility());
            assertNotNull(((ImageView) view.findViewById(org.cyvirix.SysRecommend.R.id.img_ad)).getDrawable());
            view.setOnClickListener(new RecommendAppView.OnAdViewClickEvent() {
                public void onOkClick() { got.add("ok"); }
                public void onCanceClick() { got.add("cancel"); }
            });
            view.findViewById(org.cyvirix.SysRecommend.R.id.imageDownload).performClick();
            view.findViewById(org.cyvirix.SysRecommend.R.id.imageClose).performClick();
            assertEquals("[ok, cancel]", got.toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void recommendViewHidesLoadingTextOnFailureAndCollapsesWithoutImage() throws Exception {
        // Opening and at once closing a socket gives a port that nothing listens on, so the load
        // fails and the failure path must still hide the loading text.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        RecommendAppView view = recommend("http://127.0.0.1:" + closedPort + "/ad.png");
        TextView loading = (TextView) view.findViewById(org.cyvirix.SysRecommend.R.id.tx_loading);
        waitHidden(loading);
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // With no image url at all, the ad area is hidden and collapsed to zero height instead of
        // waiting for a load.
        View noImage = recommend(null).findViewById(org.cyvirix.SysRecommend.R.id.layout_ad);
        assertEquals(View.INVISIBLE, noImage.getVisibility());
        assertEquals(0, noImage.getLayoutParams().height);
    }

    // Writes a downloaded material the way the store keeps it (files/material/<unique>/material.json).
    @Test
    public void tappingADownloadedLayerReportsItAndMarksItSeen() throws Exception {
        Activity activity = activity();
        File dir = new File(activity.getFilesDir(), "material/m1");
        dir.mkdirs();
        // The group fields place this material in its own group, which appears as a ninth group at
        // index 8 after the eight built-in ones.
        write(new File(dir, "material.json"), ("{\"name\":\"M1\",\"unique_name\":\"m1\",\"group_name\":\"Stars\","
                + "\"group_unique_name\":\"g_stars\",\"group_order\":9,\"utc\":\"1\",\"icon_url\":\"x\",\"zip_url\":\"x\"}").getBytes());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Both the icon and the picture are stored as PNG bytes under the .jdata names the store
        // reads.
        write(new File(dir, "icon.jdata"), png.toByteArray());
        write(new File(dir, "pic.jdata"), png.toByteArray());
        ViewSelectorGroupLayer selector = new ViewSelectorGroupLayer(activity, null);
        selector.setLayerSelectedListener(new ViewSelectorGroupLayer.LayerSelectedListener() {
            public void onLayerSelected(WBRes layer) { got.add(layer.getName()); }
            public void onLayerOkSelected() { }
        });
        show(selector, 320, 300);
        selector.update();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup groups = (ViewGroup) selector.findViewById(R.id.horizontalListGroup);
        ViewGroup layers = (ViewGroup) selector.findViewById(R.id.horizontalListLayer);
        assertEquals(9, groups.getChildCount());
        View groupNew = groups.getChildAt(8).findViewById(R.id.group_item_new);
        assertEquals(View.VISIBLE, groupNew.getVisibility());
        tapCentre(groups, 8);
        // A material not yet tapped shows the new marker on both its group and its layer.
        assertEquals(View.VISIBLE, layers.getChildAt(0).findViewById(R.id.layer_item_new).getVisibility());
        tapCentre(layers, 0);
        assertEquals("[M1]", got.toString());
        assertEquals(View.INVISIBLE, layers.getChildAt(0).findViewById(R.id.layer_item_new).getVisibility());
        assertEquals(View.INVISIBLE, groups.getChildAt(8).findViewById(R.id.group_item_new).getVisibility());
        // Tapping records the seen flag under a key built as group_unique_name + "_is_" + name,
        // which also clears both new markers.
        assertEquals("yes", PreferencesUtil.get(activity, "store_material_click", "g_stars_is_M1"));
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    @Test
    public void eraserViewStrokeClearsPixelsOfTheGivenBitmap() {
        EraserView eraser = show(new EraserView(activity()), 100, 100);
        Bitmap src = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        eraser.setImageBitmap(src);
        // shown without any alpha call
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        eraser.draw(new Canvas(shown));
        // With no alpha call the bitmap draws opaque: the 200x200 bitmap shrinks to the 100x100
        // view and its centre shows plain blue.
        assertEquals(Color.BLUE, shown.getPixel(50, 50));
        eraser.setClearable(true);
        stroke(eraser);
        assertTrue(Color.alpha(src.getPixel(80, 100)) < 16);
        assertTrue(Color.alpha(src.getPixel(80, 109)) < 64);
        assertEquals(Color.BLUE, src.getPixel(80, 20));
    }

    @Test
    public void adjustBarReportsBackAndAlphaValues() {
        AdjustBar bar = show(new AdjustBar(activity()), 320, 96);
        bar.setSelectType(ImageSelectType.SECOND);
        bar.setOnAdjustBarListener(new OnAdjustBarListener() {
            public void onAdjustBackClick(ImageSelectType t) { got.add("back " + t); }
            public void onFirstAlphaValueChange(int v) { got.add("first " + v); }
            public void onSecondAlphaValueChange(int v) { got.add("second " + v); }
        });
        bar.findViewById(R.id.iv_bar_bottom_adjust_back).performClick();
        View first = bar.findViewById(R.id.slider_bar_bottom_adjust_first);
        // A press at the right end of the first slider reports its maximum of 255.
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth(), first.getHeight() / 2f);
        // A programmatic update also fires the listener, once for each slider, so 128 and 51 are
        // recorded after the touch value.
        bar.updateSlider(128, 51);
        assertEquals("[back SECOND, first 255, first 128, second 51]", got.toString());
    }

    @Test
    public void blendViewEditRotatesTheLayerInTheResult() throws Exception {
        GPUBlendView blend = show(new GPUBlendView(activity(), null), 100, 100);
        Bitmap base = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.WHITE);
        blend.setPictureImageBitmap(base);
        Bitmap layer = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The layer is red in its top half and blue in its bottom half, so a rotation shows up as
        // a colour moving to another side.
        new Canvas(layer).drawRect(0, 0, 100, 50, red);
        blend.setInitLayer(layer);
        shadowOf(Looper.getMainLooper()).idle();
        blend.setEdit(1, new GPUBlendView.OnRenderFinish() {
            public void renderFinish() { got.add("done"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Edit 1 finishes its render by the time the looper is idle. In the 200x200 result the red
        // half sits on the right (x 160) and the blue half on the left (x 40), where a quarter
        // turn clockwise puts them.
        Bitmap out = blend.getLayer2Result(200);
        assertEquals("[done]", got.toString());
        assertEquals(Color.RED, out.getPixel(160, 100));
        assertEquals(Color.BLUE, out.getPixel(40, 100));

        // while a screen blend is filtered, the result has no overlay
        BlendRes screen = new BlendRes();
        screen.setBlendMode(GPUFilterType.BLEND_SCREEN);
        blend.setRes(screen, "BlendRes", new GPUBlendView.OnRenderFinish() {
            public void renderFinish() { got.add("blended"); }
        });
        // Right after setRes, before the blend render finishes, the result at the former red spot
        // is fully transparent.
        assertEquals(0, Color.alpha(blend.getLayer2Result(200).getPixel(160, 100)));
        // The blend render finishes asynchronously here, so the test waits for the second callback
        // before it checks the order.
        TouchBlendActivityTest.waitFor(() -> got.size() == 2);
        assertEquals("[done, blended]", got.toString());
    }

    @Test
    public void touchBlendViewTakesAFirstOwnPicture() {
        TouchBlendView view = show(new TouchBlendView(activity(), null), 100, 100);
        view.setSize(100, 100);
        view.setLayer1(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        Bitmap own = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.GREEN);
        // The own picture is stored as a JPEG under "userPic", which setCustomLayer2 reads back.
        // The callback fires before the call returns, as the next assertion requires.
        BitmapIoCache.putJPG("userPic", own);
        view.setCustomLayer2(new TouchBlendView.OnRenderFinish() {
            public void renderFinish() { got.add("done"); }
        });
        assertEquals("[done]", got.toString());
        int p = view.blendedLayer2.getPixel(25, 25);
        // JPEG is lossy, so the green is checked with thresholds, and the failure message shows
        // the pixel in hex.
        assertTrue(Integer.toHexString(p), Color.green(p) > 200 && Color.red(p) < 40);
    }

    @Test
    public void circleBorderRingsTheFill() {
        CircleView circle = show(new CircleView(activity()), 40, 40);
        circle.setShowBorder(true);
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(shown));
        // The centre pixel shows the fill colour, and the pixel one row below the top edge, on the
        // ring, shows the border colour.
        assertEquals(Color.parseColor("#00ebe8"), shown.getPixel(20, 20));
        assertEquals(Color.parseColor("#ff004e"), shown.getPixel(20, 1));
    }

    // Rows are reused as the list scrolls: the selection borders only a row that shows it.
    @Test
    public void gradientRowBorderFollowsTheItemARecycledRowShows() {
        Activity activity = activity();
        GradientManager grads = new GradientManager(activity);
        WBRes[] ress = new WBRes[grads.getCount()];
        for (int i = 0; i < ress.length; i++) {
            ress[i] = grads.getRes(i);
        }
        WBScrollBarAdapter adapter = new WBScrollBarAdapter(activity, ress);
        FrameLayout parent = new FrameLayout(activity);
        adapter.getView(0, null, parent);
        View row = adapter.getView(1, null, parent);
        // Row 1's view is now reused for position 6, so selecting position 1 must not border it.
        // Only binding the row back to position 1 turns the border on.
        adapter.getView(6, row, parent);
        adapter.setSelectPosition(1);
        assertFalse(((BorderImageView) row.findViewById(R.id.item_icon)).isShowBorder());
        adapter.getView(1, row, parent);
        assertTrue(((BorderImageView) row.findViewById(R.id.item_icon)).isShowBorder());
    }

    @Test
    public void zoomViewShowsTheSamePictureAfterAWiderDisplayImage() {
        ImageViewTouch view = show(new ImageViewTouch(activity()), 100, 100);
        Bitmap src = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The right half of the 50x50 picture is blue, so both at 100x100 on screen and at 200x200
        // from getDisplayImage, points in the right half must be blue.
        new Canvas(src).drawRect(25, 0, 50, 50, blue);
        view.setImageBitmap(src);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(75, 50));
        assertEquals(Color.BLUE, view.getDisplayImage(200, 200).getPixel(150, 100));
        // Drawing again after getDisplayImage checks that making the larger image left the view's
        // own display unchanged.
        view.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(75, 50));
    }
}
