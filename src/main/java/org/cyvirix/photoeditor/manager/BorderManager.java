/*
 * Builds a fixed list of four border resources from assets at construction and hands them out by
 * index.
 */
package org.cyvirix.photoeditor.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.resource.WBRes;

/**
 * The borders in assets/border, each a frame image shown as its own icon.
 */
public class BorderManager {
    private List<WBBorderRes> resList = new ArrayList<WBBorderRes>();

    public BorderManager(Context context) {
        // i runs from 1 to 4, so index 0 is border1; for i = 2 both the icon and the frame image
        // read border/border_2.png, and getRes outside 0 to 3 throws.
        for (int i = 1; i <= 4; i++) {
            WBBorderRes res = new WBBorderRes();
            res.setContext(context);
            res.setName("border" + i);
            res.setIconFileName("border/border_" + i + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("border/border_" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            resList.add(res);
        }
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
