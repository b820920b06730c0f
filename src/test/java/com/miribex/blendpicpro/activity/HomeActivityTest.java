/*
 * Builds the home activity and checks that the launcher resolves to it, that each button starts
 * its own screen, and that the menu button shows a MenuPopWindow.
 */
package com.miribex.blendpicpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.menu.MenuPopWindow;
import com.miribex.lib.onlinestore.activity.OnlineGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly set-up
     * activity.
     */
    private HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

    /**
     * Returns the next intent the shadow has queued and removes it, so each call pairs one click
     * with the intent that click started.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherIsHomeAndEachButtonStartsItsScreen() {
        assertEquals(HomeActivity.class.getName(), home.getPackageManager()
                .getLaunchIntentForPackage(home.getPackageName()).getComponent().getClassName());
        Intent blend = click(R.id.home_blend);
        assertEquals(MySinglePhotoSelectActivity.class.getName(), blend.getComponent().getClassName());
        // The default of -1 tells an absent extra apart from mode 0.
        assertEquals(0, blend.getIntExtra("mode", -1));
        assertEquals(OnlineGroupActivity.class.getName(), click(R.id.home_store).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(R.id.home_settings).getComponent().getClassName());
        home.findViewById(R.id.home_menu).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup instanceof MenuPopWindow && popup.isShowing());
    }
}
