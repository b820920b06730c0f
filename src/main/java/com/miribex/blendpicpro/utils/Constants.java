/*
 * Groups string constants in a nested class that also inherits the column-name fields of
 * BaseColumns. They cover a preferences file name and key, a package name, a relative image-cache
 * path with leading and trailing slashes, and two ad identifiers.
 */
package com.miribex.blendpicpro.utils;

import android.provider.BaseColumns;

public class Constants {
    public static final class AppMetadata implements BaseColumns {
        public static final String SP_CONFIG = "app_config";
        public static final String SP_ITEM_GUIDE_SHOW_BEFORE = "isGuideShowBefore";
        public static final String RECOMMEND_SQUAREEDITOR_PACKAGE_NAME = "com.sg.squareeditor";
        public static final String PATH_IMAGE_CACHE = "/.blendpic/imageCache/";
        public static final String FACEBOOK_NATIVEAD_CHART_ID = "YOUR_FACEBOOK_NATIVE_AD_ID";

        public static final String FACEBOOK_BANNERAD_ID = "YOUR_FACEBOOK_BANNER_AD_ID";
    }
}
