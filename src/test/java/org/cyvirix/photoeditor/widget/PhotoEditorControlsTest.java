/*
 * Builds the photo editor's bar widgets inside a plain Activity and checks what they report
 * through their listeners and how they mark the selected item. Every listener appends to the
 * shared reported list, which starts empty for each test because JUnit makes a new instance per
 * test. Row views are read through helpers. The icon is the row itself or its first child, its
 * centre pixel shows which picture was drawn, and a background colour with nonzero alpha marks the
 * selected item.
 */
package org.cyvirix.photoeditor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.miribex.blendpicpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.view.ResImageLayout;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.widget.listener.OnColorChangedListener;
import org.cyvirix.photoeditor.sticker.StickerColors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorControlsTest {
    /**
     * setupActivity yields a created and resumed Activity to serve as the views' context.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Object> reported = new ArrayList<Object>();

    private static ImageView image(View row) {
        // A row is either a bare ImageView or a group whose first child is the icon.
        return row instanceof ImageView ? (ImageView) row : (ImageView) ((ViewGroup) row).getChildAt(0);
    }

    private static int iconCentre(View row) {
        Bitmap bmp = ((BitmapDrawable) image(row).getDrawable()).getBitmap();
        // Only the centre pixel is read, which is enough to tell apart solid-coloured thumbnails.
        // The drawable must be a BitmapDrawable.
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    private static boolean bordered(View row) {
        ColorDrawable bg = (ColorDrawable) image(row).getBackground();
        // The background must be a ColorDrawable. Any nonzero alpha counts as the selection
        // border, and a fully transparent colour means unselected.
        return Color.alpha(bg.getColor()) > 0;
    }

    @Test
    public void bottomBarReportsEachModeAndSelectsOne() {
        BottomBarView bar = new BottomBarView(activity, null);
        bar.setBottomClickListener(new BottomBarView.BottomClickListener() {
            @Override
            public void onBottomClick(BottomBarView.BottomBarMode mode) {
                reported.add(mode);
            }
        });
        // In the order of BottomBarMode.
        int[] ids = {R.id.bottom_btn_square, R.id.bottom_btn_blur, R.id.bottom_btn_edit, R.id.bottom_btn_filter,
                R.id.bottom_btn_adjust, R.id.bottom_btn_vignetting, R.id.bottom_btn_sticker, R.id.bottom_btn_border};
        // One click per button must give exactly one callback each, in the same order.
        for (int id : ids) {
            bar.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList((Object[]) BottomBarView.BottomBarMode.values()), reported);
        // After selecting filter and then edit, only edit is selected, so each selectBtn clears
        // the previous selection.
        bar.selectBtn(BottomBarView.BottomBarMode.BOTTOM_FILTER);
        bar.selectBtn(BottomBarView.BottomBarMode.BOTTOM_EDIT);
        assertTrue(bar.findViewById(R.id.bottom_btn_edit).isSelected());
        assertFalse(bar.findViewById(R.id.bottom_btn_filter).isSelected());
    }

    @Test
    public void filterBarShowsFiltersOnTheThumbnailAndReportsTheTap() {
        FilterBarView bar = new FilterBarView(activity);
        WBHorizontalListView list = (WBHorizontalListView) bar.findViewById(R.id.horizontalListView2);
        // Without a thumbnail each item shows the plain icon.
        assertEquals(0xFF9E9E9E, iconCentre(bar.scrollDataAdapter.getView(3, null, list)));

        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 50, 50));
        // Once a source is set, each item shows its filter applied to a thumbnail of it, and the
        // solid photo gives solid thumbnails.
        bar.setSrc(photo);
        // Item 0 leaves the colour as it is, item 1 turns it grey, and item 3 shows pop art's pure
        // red.
        assertEquals(Color.rgb(200, 50, 50), iconCentre(bar.scrollDataAdapter.getView(0, null, list)));
        assertEquals(Color.rgb(82, 82, 82), iconCentre(bar.scrollDataAdapter.getView(1, null, list)));
        assertEquals(Color.rgb(255, 0, 0), iconCentre(bar.scrollDataAdapter.getView(3, null, list)));

        bar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void resourceFilterChanged(WBRes res, String resPath, int len, int position) {
                reported.add(((GPUFilterRes) res).getFilterType());
            }

            @Override
            public void onFilterBarDisappear() {
            }
        });
        // The tap passes the item view, position 3 and id 3, as a list would.
        list.performItemClick(bar.scrollDataAdapter.getView(3, null, list), 3, 3);
        assertEquals(GPUFilterType.POPART, reported.get(0));
        // Only the tapped item is marked.
        assertTrue(bordered(bar.scrollDataAdapter.getView(3, null, list)));
        assertFalse(bordered(bar.scrollDataAdapter.getView(0, null, list)));
    }

    @Test
    public void borderBarReportsTheBorderAndMarksIt() {
        BorderBarView bar = new BorderBarView(activity, null);
        bar.setOnBorderChangedListener(new BorderBarView.OnBorderChangedListener() {
            @Override
            public void onBorderChanged(WBRes res) {
                reported.add(res);
            }
        });
        WBHorizontalListView list = (WBHorizontalListView) bar.findViewById(R.id.horizontalListView22);
        // Taps item 2 of the border list.
        list.performItemClick(null, 2, 2);
        assertTrue(reported.get(0) instanceof WBBorderRes);
        Bitmap frame = ((WBBorderRes) reported.get(0)).getLocalImageBitmap();
        // The frame bitmap is transparent in the middle and opaque near the edge at (2,2).
        assertEquals(0, Color.alpha(frame.getPixel(100, 100)));
        assertTrue(Color.alpha(frame.getPixel(2, 2)) > 0);
        // Only the tapped border item is marked.
        assertTrue(bordered(list.getAdapter().getView(2, null, list)));
        assertFalse(bordered(list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void editAndAdjustBarsReportItemIds() {
        ResImageLayout.OnItemClickListener listener = new ResImageLayout.OnItemClickListener() {
            @Override
            public void ItemClick(View view, int id, String path) {
                reported.add(id);
            }
        };
        EditBarView edit = new EditBarView(activity);
        edit.setItemClickListener(listener);
        ViewGroup editRow = (ViewGroup) edit.findViewById(R.id.ImageLayout);
        // The edit row has four items, and the last one reports its id.
        assertEquals(4, editRow.getChildCount());
        editRow.getChildAt(3).performClick();

        AdjustModeBar adjust = new AdjustModeBar(activity);
        adjust.setItemClickListener(listener);
        ViewGroup adjustRow = (ViewGroup) adjust.findViewById(R.id.bottomImageLayout);
        // The adjust row has fourteen items, and positions 9 and 13 report the HIGHLIGHT and
        // VIGNEETE constants.
        assertEquals(14, adjustRow.getChildCount());
        adjustRow.getChildAt(9).performClick();
        adjustRow.getChildAt(13).performClick();
        // The edit item's id comes first, then the two adjust ids, in click order.
        assertEquals(Arrays.asList((Object) 0xFF04, AdjustModeBar.HIGHLIGHT, AdjustModeBar.VIGNEETE), reported);
    }

    @Test
    public void colorBarReportsChosenColourAfterTheFirstSelection() {
        ColorSelectBarView bar = new ColorSelectBarView(activity, null);
        bar.setmOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                reported.add(color);
            }
        });
        // The bar must be attached and the main looper idled before the gallery makes its first
        // selection.
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = (Gallery) bar.findViewById(R.id.gallery);
        // The gallery starts on the middle colour, at StickerColors.length / 2.
        assertEquals(StickerColors.length / 2, gallery.getSelectedItemPosition());
        // Position 7 lies away from the middle.
        gallery.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The initial middle colour was swallowed; the chosen one is reported.
        assertFalse(reported.contains(StickerColors.getColor(StickerColors.length / 2)));
        // The last report is the colour at position 7.
        assertEquals(StickerColors.getColor(7), reported.get(reported.size() - 1));
    }
}
