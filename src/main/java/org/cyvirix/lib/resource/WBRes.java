/*
 * Describes a resource: a name, optional display text, and an icon whose file name and
 * LocationType decide how loadBitmap reads it. loadBitmap is shared with WBImageRes. ASSERT reads
 * through BitmapUtil from the assets of the stored context; every other type decodes the file name
 * as a file path.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cyvirix.lib.bitmap.BitmapUtil;

/**
 * A named resource with an icon that lives in assets, in a cache file or online.
 */
public class WBRes {
    public enum LocationType {
        /**
         * Only ASSERT changes how a file is read; CACHE and ONLINE both take the file-path branch
         * in loadBitmap.
         */
        ASSERT, CACHE, ONLINE
    }

    protected Context context;
    private String name;
    private String showText;
    private boolean isShowText;
    private String iconFileName;
    private LocationType iconType;

    /**
     * A fixed tag; WBImageRes does not override it, so it reports "WBRes" too.
     */
    public String getType() {
        return "WBRes";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * A new bitmap on every call; the caller owns it. Null when the file can't be read.
     */
    public Bitmap getIconBitmap() {
        return loadBitmap(context, iconFileName, iconType);
    }

    protected static Bitmap loadBitmap(Context context, String fileName, LocationType type) {
        // A null file name returns before the context is touched, so the context may be unset in
        // that case.
        if (fileName == null) {
            return null;
        }
        if (type == LocationType.ASSERT) {
            // Needs a non-null context, since its resources are read here.
            return BitmapUtil.getImageFromAssetsFile(context.getResources(), fileName);
        }
        // decodeFile returns null when the path is missing or does not hold an image.
        return BitmapFactory.decodeFile(fileName);
    }
}
