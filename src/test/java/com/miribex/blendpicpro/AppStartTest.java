/*
 * Checks that creating the application under Robolectric sets its static context, instance, text
 * font and image loader.
 */
package com.miribex.blendpicpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsWithLoaderFontAndContext() {
        // Robolectric creates the application before the test body runs, so each of these values
        // must be set during that creation.
        assertNotNull(App.getContext());
        assertSame(RuntimeEnvironment.getApplication(), App.getInstances());
        assertNotNull(App.TextFont);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
