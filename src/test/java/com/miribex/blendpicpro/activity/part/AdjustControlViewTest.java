/*
 * Robolectric test that puts a photo editor fragment in a bare activity, gives it a flat grey
 * 20x20 photo and wraps it in an AdjustControlView panel. It drags the panel's slider and clicks
 * its mode items. It checks that the chosen mode changes the fragment's result bitmap and that
 * each mode keeps its own slider progress. The two helpers fake a touch drag and read the centre
 * pixel of an item's icon, which tells the selected look apart.
 */
package com.miribex.blendpicpro.activity.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.custom.material.Slider;

import org.cyvirix.photoeditor.view.PhotoEditorFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustControlViewTest {

    /**
     * Sends press, move and release all at one point and one timestamp, so the slider jumps
     * straight to that fraction of its width. For example, 0.9 on a 300 px slider touches x=270.
     * The width must already be laid out, or every touch lands at x=0.
     */
    private static void drag(View slider, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = slider.getWidth() * fraction;
        float y = slider.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            slider.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Reads the middle pixel of the item's icon bitmap, whose alpha the test uses to see which
     * item looks selected. The cast fails if the image holds anything other than a BitmapDrawable.
     */
    private static int centre(ViewGroup item) {
        ImageView image = (ImageView) item.findViewById(R.id.item_image);
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    @Test
    public void sliderAdjustsTheChosenModeAndShowsEachModesProgress() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        activity.setContentView(root);

        PhotoEditorFragment fragment = new PhotoEditorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment)
                .commitAllowingStateLoss();
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        fragment.setSrcBitmap(photo);
        AdjustControlView panel = new AdjustControlView(activity, fragment);
        root.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        // The fragment transaction is committed asynchronously and layout is posted, so the main
        // looper must be idled before the slider has a width and the fragment holds the photo.
        shadowOf(Looper.getMainLooper()).idle();

        Slider slider = (Slider) panel.findViewById(R.id.bottom_seekbar);
        ViewGroup items = (ViewGroup) panel.findViewById(R.id.bottomImageLayout);
        assertEquals(5, items.getChildCount());
        // At the start there are five mode items, the slider sits at the midpoint 50, and the
        // result still equals the untouched grey of 100.
        assertEquals(50, slider.getValue());
        assertEquals(Color.rgb(100, 100, 100), fragment.getResultBitmap().getPixel(10, 10));

        drag(slider, 0.9f);
        int dragged = slider.getValue();
        assertTrue(dragged > 50);
        // Dragging to 0.9 of the width must raise the first mode's value above 50 and push the red
        // channel of the grey result past 120.
        assertTrue(Color.red(fragment.getResultBitmap().getPixel(10, 10)) > 120);

        // Contrast: its own progress (50) shows, and the selected look moves to its item.
        items.getChildAt(1).performClick();
        assertEquals(50, slider.getValue());
        assertTrue(Color.alpha(centre((ViewGroup) items.getChildAt(1))) > 0);
        assertEquals(0, Color.alpha(centre((ViewGroup) items.getChildAt(0))));
        // Going back to the first item must restore the dragged value rather than 50, which shows
        // that progress is stored per mode.
        items.getChildAt(0).performClick();
        assertEquals(dragged, slider.getValue());
    }
}
