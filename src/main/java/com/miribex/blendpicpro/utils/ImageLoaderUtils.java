/*
 * Shared Universal Image Loader options for thumbnails.
 */
package com.miribex.blendpicpro.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtils {
    /**
     * Options for the strip thumbnails: cached in memory and on disk, decoded at the view's size.
     */
    public static DisplayImageOptions initOptions() {
        // EXACTLY decodes to the target view's size. RGB_565 uses two bytes per pixel and has no
        // alpha channel, so transparent pixels in a thumbnail lose their transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
