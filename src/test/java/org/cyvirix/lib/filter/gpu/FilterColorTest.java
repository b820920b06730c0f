/*
 * Checks the colour arithmetic of the GPU filter classes by running their apply method in place
 * over tiny int pixel arrays and reading the packed ARGB results. one() feeds a single pixel
 * through a filter, and assertRgb allows one unit of rounding per channel. The tests cover each
 * adjust filter at fixed values, the GPUAdjustRange settings that should leave pixels untouched,
 * filter groups, mix, transform matrices and renderer rotation. They also cover two-input blends,
 * including an asynchronous run whose result must arrive on the main looper.
 */
package org.cyvirix.lib.filter.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cyvirix.instafilter.GPUAdjustRange;
import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.lib.filter.gpu.adjust.*;
import org.cyvirix.lib.filter.gpu.core.GPUImageRenderer;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImagePopArtFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterColorTest {
    /**
     * Mid-range channels leave room to move both up and down before clipping at 0 or 255.
     */
    private static final int PIXEL = Color.rgb(100, 150, 200);

    private static int one(GPUImageFilter filter, int color) {
        // A 1×1 image; apply writes its result back into the same array.
        int[] px = {color};
        filter.apply(px, 1, 1);
        return px[0];
    }

    private static void assertRgb(int r, int g, int b, int color) {
        String msg = "got " + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
        // The message shows all three channels, so a failure reports the whole colour, not just
        // the first channel that is off.
        assertEquals(msg, r, Color.red(color), 1);
        assertEquals(msg, g, Color.green(color), 1);
        assertEquals(msg, b, Color.blue(color), 1);
    }

    @Test
    public void eachAdjustFilterMovesColoursItsWay() {
        // Brightness 0.2 adds 0.2 × 255 = 51 to each channel: 100 → 151, 150 → 201, 200 → 251.
        assertRgb(151, 201, 251, one(new GPUImageBrightnessFilter(0.2f), PIXEL));
        // Contrast 2 stretches each channel away from the middle. For red, 100/255 ≈ 0.392 becomes
        // (0.392 − 0.5) × 2 + 0.5 ≈ 0.284, or 73. Blue goes past 1 and clips to 255.
        assertRgb(73, 173, 255, one(new GPUImageContrastFilter(2f), PIXEL));
        // Saturation 0 turns all three channels into one grey.
        assertRgb(143, 143, 143, one(new GPUImageSaturationFilter(0f), PIXEL));
        // Exposure 1 doubles each channel: 100 → 200, while 300 and 400 clip to 255.
        assertRgb(200, 255, 255, one(new GPUImageExposureFilter(1f), PIXEL));
        // Gamma 2 squares each normalized channel: (100/255)² × 255 ≈ 39, (150/255)² × 255 ≈ 88
        // and (200/255)² × 255 ≈ 157.
        assertRgb(39, 88, 157, one(new GPUImageGammaFilter(2f), PIXEL));
        // Per-channel factors of 2, 1 and 0.5 give 200, 150 and 100.
        assertRgb(200, 150, 100, one(new GPUImageRGBFilter(2f, 1f, 0.5f), PIXEL));
        assertRgb(0, 255, 255, one(new GPUImagePopArtFilter(), PIXEL));
        // Hue turned half way: red becomes cyan-like.
        int hue = one(new GPUImageHueFilter(180f), Color.rgb(200, 50, 50));
        assertTrue(Color.red(hue) < Color.green(hue) && Color.blue(hue) > 50);
        // Tint toward magenta; temperature above 5000 warms a grey.
        int tint = one(new GPUImageWhiteBalanceFilter(5000f, 100f), Color.rgb(128, 128, 128));
        assertTrue(Color.red(tint) > 128 && Color.green(tint) < 128 && Color.blue(tint) > 128);
        int warm = one(new GPUImageWhiteBalanceFilter(7000f, 0f), Color.rgb(128, 128, 128));
        assertTrue(Color.red(warm) > Color.blue(warm));
        // The full shadow setting lifts a dark grey. On the next line, a zero highlight setting
        // lowers a light grey.
        assertTrue(Color.red(one(new GPUImageHighlightShadowFilter(1f, 1f), Color.rgb(40, 40, 40))) > 40);
        assertTrue(Color.red(one(new GPUImageHighlightShadowFilter(0f, 0f), Color.rgb(220, 220, 220))) < 220);

        // A 3×3 grey field with a slightly lighter centre. Only the centre is checked, because it
        // is the one pixel with all four neighbours present.
        int[] px = new int[9];
        Arrays.fill(px, Color.rgb(90, 90, 90));
        px[4] = Color.rgb(100, 100, 100);
        new GPUImageSharpenFilter(1f).apply(px, 3, 3);
        // 140 matches the centre weighted against its four neighbours at strength 1: 100 × 5 − 4 ×
        // 90.
        assertRgb(140, 140, 140, px[4]);

        // In an 11×11 white image, index 60 is row 5, column 5, the centre, and it must stay
        // white. Corner index 0 must be darkened with a vignette start of 0.3.
        px = new int[11 * 11];
        Arrays.fill(px, Color.WHITE);
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        vignette.setVignetteStart(0.3f);
        vignette.apply(px, 11, 11);
        assertEquals(Color.WHITE, px[60]);
        assertTrue(Color.red(px[0]) < 64);
    }

    @Test
    public void neutralProgressLeavesPixelsAsTheyAre() {
        int[] px = new int[9];
        // Nine distinct colours, so a filter that shifts any channel of any pixel is caught.
        for (int i = 0; i < 9; i++) {
            px[i] = Color.rgb(20 * i, 250 - 25 * i, 128);
        }
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
        // The test expects progress 50 to be neutral for these ranges, and progress 0 to be
        // neutral for hue, shadow, highlight and vignette.
        filters.add(new GPUImageBrightnessFilter(GPUAdjustRange.getBrightnessRange(50)));
        filters.add(new GPUImageContrastFilter(GPUAdjustRange.getContrastRange(50)));
        filters.add(new GPUImageSaturationFilter(GPUAdjustRange.getSaturationRange(50)));
        filters.add(new GPUImageExposureFilter(GPUAdjustRange.getExposureRange(50)));
        filters.add(new GPUImageSharpenFilter(GPUAdjustRange.getSharpenRange(50)));
        // White balance at 5000 with the neutral tint.
        filters.add(new GPUImageWhiteBalanceFilter(5000, GPUAdjustRange.getTintRange(50)));
        filters.add(new GPUImageGammaFilter(GPUAdjustRange.getGammaRange(50)));
        filters.add(new GPUImageHueFilter(GPUAdjustRange.getHueRange(0)));
        filters.add(new GPUImageHighlightShadowFilter(GPUAdjustRange.getShadowRange(0),
                GPUAdjustRange.getHighlightRange(0)));
        filters.add(new GPUImageRGBFilter(GPUAdjustRange.getRRange(50), GPUAdjustRange.getGRange(50),
                GPUAdjustRange.getBRange(50)));
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        vignette.setVignetteStart(GPUAdjustRange.getVigneeteRange(0));
        filters.add(vignette);
        for (GPUImageFilter filter : filters) {
            // Each filter works on its own copy, so one filter's output never feeds the next.
            int[] out = px.clone();
            filter.apply(out, 3, 3);
            for (int i = 0; i < 9; i++) {
                assertRgb(Color.red(px[i]), Color.green(px[i]), Color.blue(px[i]), out[i]);
            }
        }
        // Progress 100 must give a setting beyond the neutral one, so the slider actually reaches
        // away from it.
        assertTrue(GPUAdjustRange.getBrightnessRange(100) > 0 && GPUAdjustRange.getContrastRange(100) > 1
                && GPUAdjustRange.getSaturationRange(100) > 1 && GPUAdjustRange.getExposureRange(100) > 0
                && GPUAdjustRange.getTintRange(100) > 0);
    }

    @Test
    public void groupOrderMixTransformAndRotation() {
        List<GPUImageFilter> list = new ArrayList<GPUImageFilter>();
        list.add(new GPUImageBrightnessFilter(0.2f));
        GPUImageFilterGroup group = new GPUImageFilterGroup(list);
        // The live list: a filter added later is applied, after the earlier one.
        group.getFilters().add(new GPUImageContrastFilter(2f));
        // Brightness runs first, then contrast: red goes 100 → 151, then (151/255 − 0.5) × 2 + 0.5
        // ≈ 0.684, or 175. In the other order red would be 73 + 51 = 124.
        assertRgb(175, 255, 255, one(group, PIXEL));

        GPUImageBrightnessFilter half = new GPUImageBrightnessFilter(0.2f);
        // Mix 0.5 lands half way between the input and the filtered pixel: (100 + 151) / 2 ≈ 126.
        half.setMix(0.5f);
        assertRgb(126, 176, 226, one(half, PIXEL));

        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        // A 180° turn about the Y axis mirrors left to right, so in the 2×1 row the blue pixel
        // comes first.
        Matrix.rotateM(m, 0, 180, 0f, 1f, 0f);
        GPUImageFilter plain = new GPUImageFilter();
        plain.setTransform(m);
        int[] row = {Color.RED, Color.BLUE};
        plain.apply(row, 2, 1);
        assertEquals(Color.BLUE, row[0]);
        // m is changed in place without calling setTransform again, so this check expects the
        // filter to apply the array as it now stands. A 180° turn about the X axis mirrors top to
        // bottom in the 1×2 column.
        Matrix.setIdentityM(m, 0);
        Matrix.rotateM(m, 0, 180, 1f, 0f, 0f);
        int[] column = {Color.RED, Color.BLUE};
        plain.apply(column, 1, 2);
        assertEquals(Color.BLUE, column[0]);

        Bitmap src = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        GPUImageRenderer renderer = new GPUImageRenderer(new GPUImageFilter());
        renderer.setRotation(Rotation.ROTATION_90, false, false);
        // A quarter turn makes the 2×1 image 1 wide and 2 tall, with the red pixel at the top.
        Bitmap right = renderer.render(src);
        assertEquals(1, right.getWidth());
        assertEquals(Color.RED, right.getPixel(0, 0));
        // A quarter turn with both flips is a turn the other way.
        renderer.setRotation(Rotation.ROTATION_90, true, true);
        assertEquals(Color.BLUE, renderer.render(src).getPixel(0, 0));
    }

    @Test
    public void blendsAndAsyncFilterDeliverOnMainThread() throws Exception {
        Bitmap overlay = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.argb(128, 255, 0, 0));
        GPUImageTwoInputFilter normal = (GPUImageTwoInputFilter) GPUFilterFactory.createFilterForType(
                RuntimeEnvironment.getApplication(), GPUFilterType.BLEND_NORMAL);
        normal.setBitmap(overlay);
        // Red at alpha 128 over blue gives red ≈ 255 × 128/255 = 128 and blue ≈ 255 × (1 −
        // 128/255) = 127.
        assertRgb(128, 0, 127, one(normal, Color.BLUE));

        Bitmap grey = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        // The grey bitmap is both the blend overlay and the image filtered below, so the screen
        // blend combines it with itself.
        GPUImageFilter screen = GPUFilter.createFilterForBlendType(RuntimeEnvironment.getApplication(),
                GPUFilterType.BLEND_SCREEN, grey);
        final Bitmap[] result = new Bitmap[1];
        final Looper[] looper = new Looper[1];
        // The 4 sets the output size: the 8×8 source comes back 4 wide.
        GPUFilter.asyncFilterForFilterNotRecycle(grey, screen, 4, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                result[0] = bitmap;
                // Records the looper the listener ran on, to check which thread delivered the
                // result.
                looper[0] = Looper.myLooper();
            }
        });
        // Up to 100 rounds, two seconds of sleep in all. Each idle runs whatever the background
        // work posted to the main looper.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result[0]);
        assertSame(Looper.getMainLooper(), looper[0]);
        assertEquals(4, result[0].getWidth());
        // A screen blend of grey 100 with itself gives 1 − (1 − 100/255)² ≈ 0.63, or 161.
        assertRgb(161, 161, 161, result[0].getPixel(2, 2));
        // The source must not be recycled by this call and stays usable after filtering.
        assertTrue(!grey.isRecycled());
    }
}
