/*
 * Drives the image-quality settings screen under Robolectric. Checking one of three size boxes
 * must save its number under the "ImgQuality2" key of the "Setting" store and expose it through
 * SettingActivity.getImageQuality. The other boxes must uncheck and their labels switch to the
 * unselected colour. A second test writes the store before building the screen to check the saved
 * choice is shown again. The third opens the editor through TouchBlendActivityTest.open after each
 * choice and checks an oversized photo is scaled to the chosen limit, so the choice reaches the
 * editor only through the store.
 */
package com.miribex.blendpicpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;

import org.cyvirix.lib.store.StoreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void checkingEachBoxStoresItsValueAndUnchecksTheOthers() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        int[] boxes = {R.id.checkbox612, R.id.checkbox960, R.id.checkbox1280};
        int[] labels = {R.id.txt612, R.id.txt960, R.id.txt1280};
        int[] values = {612, 960, 1280};
        // A freshly built screen is expected to show the 960 box as the checked one.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox960)).isChecked());
        // The order 2, 0, 1 clicks 1280 first, then 612, then 960. Each click therefore moves the
        // check away from a different box, and the already-checked default is reached last, after
        // it has been unchecked, so that click has a visible effect.
        for (int i : new int[]{2, 0, 1}) {
            activity.findViewById(boxes[i]).performClick();
            assertEquals(String.valueOf(values[i]), StoreUtil.get(App.getContext(), "Setting", "ImgQuality2"));
            assertEquals(values[i], SettingActivity.getImageQuality());
            // All three boxes and labels are checked in every round, so a check or highlight left
            // over from the previous click fails here.
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, ((CheckBox) activity.findViewById(boxes[j])).isChecked());
                assertEquals(i == j ? Color.rgb(74, 159, 209) : Color.rgb(138, 136, 134),
                        ((TextView) activity.findViewById(labels[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void reopenedScreenShowsStoredQualityAndVersionAndBackFinishes() {
        // Written before the screen is built, so the checked box at setup has to come from the
        // store rather than from the default.
        StoreUtil.save(App.getContext(), "Setting", "ImgQuality2", "1280");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox1280)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox960)).isChecked());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tx_version)).getText().toString());
        // The back image finishes the screen rather than opening anything else.
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorLoadsThePhotoAtTheStoredQuality() throws Exception {
        // 2000x1500 is larger than every offered limit, so the editor must downscale in both runs;
        // its longer side is 2000.
        Bitmap big = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        FileOutputStream out = new FileOutputStream(f);
        big.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), TouchBlendActivity.class);
        it.putExtra("uri", Uri.fromFile(f).toString());

        // The settings screen only writes the store; the editor opened next reads the value while
        // it loads the photo.
        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.checkbox612).performClick();
        Bitmap l1 = TouchBlendActivityTest.open(it).layer1Bitmap;
        assertTrue(l1.getWidth() + "x" + l1.getHeight(), Math.max(l1.getWidth(), l1.getHeight()) <= 612);

        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.checkbox1280).performClick();
        l1 = TouchBlendActivityTest.open(it).layer1Bitmap;
        int side = Math.max(l1.getWidth(), l1.getHeight());
        // The lower bound 960 separates the 1280 setting from the 960 default, so an unapplied
        // choice fails as well as an oversized one.
        assertTrue(side + "", side > 960 && side <= 1280);
    }
}
