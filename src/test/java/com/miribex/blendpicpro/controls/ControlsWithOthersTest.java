package com.miribex.blendpicpro.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.activity.part.ViewSelectorGroupLayer;
import com.miribex.blendpicpro.custom.view.bar.second.ImageSelectType;
import com.miribex.blendpicpro.custom.view.bar.third.AdjustBar;
import com.miribex.blendpicpro.custom.view.bar.third.OnAdjustBarListener;
import com.miribex.blendpicpro.view.EraserView;
import com.miribex.blendpicpro.view.GPUBlendView;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls built on other areas' classes: downloaded materials in ViewSelectorGroupLayer
 * (store's WBMaterialFactory), EraserView on ReDrawView (editor), AdjustBar on Slider
 * (editor), GPUBlendView on GPUImageView and the blend filters (filters) and ImageViewTouchBase
 * (editor).
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsWithOthersTest {
    private final List<Object> got = new ArrayList<Object>();

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends View> T show(T view, int w, int h) {
        activity().setContentView(view, new FrameLayout.LayoutParams(w, h));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // Writes a downloaded material the way the store keeps it (files/material/<unique>/material.json).
    @Test
    public void tappingADownloadedLayerReportsItAndMarksItSeen() throws Exception {
        Activity activity = activity();
        File dir = new File(activity.getFilesDir(), "material/m1");
        dir.mkdirs();
        write(new File(dir, "material.json"), ("{\"name\":\"M1\",\"unique_name\":\"m1\",\"group_name\":\"Stars\","
                + "\"group_unique_name\":\"g_stars\",\"group_order\":9,\"utc\":\"1\",\"icon_url\":\"x\",\"zip_url\":\"x\"}").getBytes());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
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
        tap(groups, groups.getChildAt(8));
        assertEquals(View.VISIBLE, layers.getChildAt(0).findViewById(R.id.layer_item_new).getVisibility());
        tap(layers, layers.getChildAt(0));
        assertEquals("[M1]", got.toString());
        assertEquals(View.INVISIBLE, layers.getChildAt(0).findViewById(R.id.layer_item_new).getVisibility());
        assertEquals(View.INVISIBLE, groups.getChildAt(8).findViewById(R.id.group_item_new).getVisibility());
        assertEquals("yes", PreferencesUtil.get(activity, "store_material_click", "g_stars_is_M1"));
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    private static void tap(ViewGroup list, View row) {
        float x = (row.getLeft() + row.getRight()) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, row.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eraserViewStrokeClearsPixelsOfTheGivenBitmap() {
        EraserView eraser = show(new EraserView(activity()), 100, 100);
        Bitmap src = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        eraser.setImageBitmap(src);
        eraser.setClearable(true);
        eraser.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        touch(eraser, MotionEvent.ACTION_DOWN, 10, 50);
        touch(eraser, MotionEvent.ACTION_MOVE, 50, 50);
        touch(eraser, MotionEvent.ACTION_MOVE, 90, 50);
        touch(eraser, MotionEvent.ACTION_UP, 90, 50);
        assertTrue(Color.alpha(src.getPixel(80, 100)) < 16);
        assertEquals(Color.BLUE, src.getPixel(80, 20));
    }

    @Test
    public void adjustBarReportsBackAndAlphaValues() {
        AdjustBar bar = show(new AdjustBar(activity()), 320, 96);
        bar.setOnAdjustBarListener(new OnAdjustBarListener() {
            public void onAdjustBackClick(ImageSelectType t) { got.add("back"); }
            public void onFirstAlphaValueChange(int v) { got.add("first " + v); }
            public void onSecondAlphaValueChange(int v) { got.add("second " + v); }
        });
        bar.findViewById(R.id.iv_bar_bottom_adjust_back).performClick();
        View first = bar.findViewById(R.id.slider_bar_bottom_adjust_first);
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth(), first.getHeight() / 2f);
        bar.updateSlider(128, 51);
        assertEquals("[back, first 255, first 128, second 51]", got.toString());
    }

    @Test
    public void blendViewEditRotatesTheLayerInTheResult() {
        GPUBlendView blend = show(new GPUBlendView(activity(), null), 100, 100);
        Bitmap base = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.WHITE);
        blend.setPictureImageBitmap(base);
        Bitmap layer = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(layer).drawRect(0, 0, 100, 50, red);
        blend.setInitLayer(layer);
        shadowOf(Looper.getMainLooper()).idle();
        blend.setEdit(1, new GPUBlendView.OnRenderFinish() {
            public void renderFinish() { got.add("done"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap out = blend.getLayer2Result(200);
        assertEquals("[done]", got.toString());
        assertEquals(Color.RED, out.getPixel(160, 100));
        assertEquals(Color.BLUE, out.getPixel(40, 100));
    }
}
