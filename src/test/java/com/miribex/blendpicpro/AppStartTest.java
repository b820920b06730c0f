package com.miribex.blendpicpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsWithLoaderFontAndContext() {
        assertNotNull(App.getContext());
        assertNotNull(App.TextFont);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
