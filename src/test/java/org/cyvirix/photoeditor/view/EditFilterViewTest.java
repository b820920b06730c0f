/*
 * Exercises EditFilterView without showing it. Each test sets an image, applies preset filters,
 * blends, adjust modes, flips or rotations, and reads getResultBitmap. JUnit builds a new test
 * instance per test, so every test starts with a fresh view and no filter, adjust or flip state
 * left over. Besides the pixel arithmetic, the tests check which state survives later calls, such
 * as flips kept across setFilter, setProgress and clearFilter.
 */
package org.cyvirix.photoeditor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.photoeditor.res.BlendFilterRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditFilterViewTest {
    /**
     * Built with the application context and no attributes, and never laid out.
     */
    private final EditFilterView view = new EditFilterView(RuntimeEnvironment.getApplication(), null);

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    /**
     * One unit of tolerance per channel, for rounding.
     */
    private static void assertRgb(int r, int g, int b, int color) {
        assertEquals(r, Color.red(color), 1);
        assertEquals(g, Color.green(color), 1);
        assertEquals(b, Color.blue(color), 1);
    }

    @Test
    public void presetFilterMixBlendAndClear() {
        view.setImage(solid(4, 4, Color.rgb(200, 50, 50)));
        GPUFilterRes popArt = new GPUFilterRes();
        popArt.setFilterType(GPUFilterType.POPART);
        view.setFilter(popArt);
        // POPART turns (200, 50, 50) into pure red.
        assertRgb(255, 0, 0, view.getResultBitmap().getPixel(1, 1));
        // Progress 50 mixes half way back to the photo: (200 + 255) / 2 ≈ 228 and (50 + 0) / 2 =
        // 25.
        view.setFilterProgress(50);
        assertRgb(228, 25, 25, view.getResultBitmap().getPixel(1, 1));

        // A solid colour image (111, 207, 151) screened over the photo.
        BlendFilterRes blend = new BlendFilterRes();
        blend.setContext(RuntimeEnvironment.getApplication());
        blend.setImageFileName("adjust/adjust_gamma2.png");
        blend.setImageType(WBRes.LocationType.ASSERT);
        view.setFilter(blend);
        // A screen blend per channel is 1 − (1 − a)(1 − b). Red is 1 − (55/255)(144/255) ≈ 0.878,
        // or 224; green comes to ≈ 217 and blue to ≈ 172 the same way.
        assertRgb(224, 217, 172, view.getResultBitmap().getPixel(1, 1));

        view.clearFilter();
        // Clearing drops the blend and gives back the plain photo.
        assertRgb(200, 50, 50, view.getResultBitmap().getPixel(1, 1));
    }

    @Test
    public void eachOtherAdjustModeChangesTheResultAndClearAdjustUndoesThem() {
        Bitmap photo = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 12; y++) {
                // Red and green gradients plus a blue checkerboard give every mode something to
                // change, including edges to sharpen and corners to vignette.
                photo.setPixel(x, y, Color.rgb(20 * x, 20 * y, (x + y) % 2 * 200));
            }
        }
        view.setImage(photo);
        AdjustMode[] modes = {AdjustMode.SHARPEN, AdjustMode.GAMMA, AdjustMode.HUE, AdjustMode.SHADOW,
                AdjustMode.HIGHLIGHT, AdjustMode.RCHANNEL, AdjustMode.GCHANNEL, AdjustMode.BCHANNEL, AdjustMode.VIGNEETE};
        for (AdjustMode mode : modes) {
            // Taken before each change, so each check compares against the result of all the modes
            // set so far.
            Bitmap before = view.getResultBitmap();
            view.setmCurrentAdjustType(mode);
            view.setProgress(80);
            assertFalse(mode.name(), before.sameAs(view.getResultBitmap()));
            // getAdjustProgress reports the progress of the mode currently selected.
            assertEquals(80, view.getAdjustProgress());
        }
        view.clearAdjust();
        // clearAdjust undoes all nine modes together, pixel for pixel.
        assertTrue(photo.sameAs(view.getResultBitmap()));
    }

    @Test
    public void flipsAndRotationsMoveThePixels() {
        Bitmap photo = solid(3, 2, Color.BLUE);
        photo.setPixel(0, 0, Color.RED);
        view.setImage(photo);
        view.flipAroundImage();
        // flipAroundImage mirrors the 3×2 image left to right, moving (0,0) to (2,0), and a second
        // call undoes it.
        assertEquals(Color.RED, view.getResultBitmap().getPixel(2, 0));
        view.flipAroundImage();
        view.upsideDownImage();
        // upsideDownImage mirrors top to bottom, moving (0,0) to (0,1).
        assertEquals(Color.RED, view.getResultBitmap().getPixel(0, 1));
        view.upsideDownImage();

        // Left: a quarter turn counter-clockwise, the top-left corner goes to the bottom-left.
        view.leftRotationImage();
        Bitmap left = view.getResultBitmap();
        assertEquals(2, left.getWidth());
        assertEquals(Color.RED, left.getPixel(0, 2));
        view.rightRotationImage();
        // The right turn undoes the left one, back to 3×2 with red at the top left.
        assertEquals(Color.RED, view.getResultBitmap().getPixel(0, 0));
        view.rightRotationImage();
        // Another right turn moves the top-left corner to the top right of the 2×3 result.
        assertEquals(Color.RED, view.getResultBitmap().getPixel(1, 0));
        // The show width and height stay at the photo's 3×2 even after the rotation.
        assertEquals(3, view.getShowImgWidth());
        assertEquals(2, view.getShowImgHeight());
    }

    // Four coloured quarters: red, green on top; blue, yellow below.
    private void quarters() {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                photo.setPixel(x, y, x < 2 ? (y < 2 ? Color.RED : Color.BLUE) : (y < 2 ? Color.GREEN : Color.YELLOW));
            }
        }
        view.setImage(photo);
    }

    @Test
    public void upsideDownThenMirrorTurnsTheImageHalfway() {
        quarters();
        view.upsideDownImage();
        view.flipAroundImage();
        // Both flips send the bottom-right quarter to the top left. Undoing only the upside-down
        // flip leaves the mirror, so the top-right green lands there.
        assertEquals(Color.YELLOW, view.getResultBitmap().getPixel(0, 0));
        view.upsideDownImage();
        assertEquals(Color.GREEN, view.getResultBitmap().getPixel(0, 0));
    }

    @Test
    public void aFlipMadeOnAPresetStaysAfterAnAdjustChangeAndClearFilter() {
        quarters();
        GPUFilterRes plain = new GPUFilterRes();
        plain.setFilterType(GPUFilterType.NOFILTER);
        view.setFilter(plain);
        view.flipAroundImage();
        view.setmCurrentAdjustType(AdjustMode.BRIGHTNESS);
        view.setProgress(50);
        // A flip made on the preset survives switching to brightness and setting its progress.
        assertEquals(Color.GREEN, view.getResultBitmap().getPixel(0, 0));

        view.setFilter(plain);
        view.upsideDownImage();
        // Setting the same preset again and clearing it both keep the flips, and mirrored plus
        // upside down puts the bottom-right yellow at (0,0).
        view.clearFilter();
        assertEquals(Color.YELLOW, view.getResultBitmap().getPixel(0, 0));
    }

    @Test
    public void theFirstVignetteValueAfterClearAdjustCounts() {
        view.setImage(solid(8, 8, Color.WHITE));
        // clearAdjust on an untouched view, after which the vignette set next must still take
        // effect.
        view.clearAdjust();
        view.setmCurrentAdjustType(AdjustMode.VIGNEETE);
        view.setProgress(100);
        // Start 0.25: the corner, 0.62 from the centre, darkens (not so from the default 0.75).
        assertTrue(Color.red(view.getResultBitmap().getPixel(0, 0)) < 200);
    }
}
