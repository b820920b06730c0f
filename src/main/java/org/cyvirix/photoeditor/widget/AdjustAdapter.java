/*
 * Fills the adapter with one map per adjustment. Each map holds an icon bitmap decoded from assets
 * at once, the asset path of its selected icon, and an AdjustModeBar id.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.adapter.ResImageAdapter;

/**
 * The fourteen adjustments with the ids of AdjustModeBar, in its order.
 */
public class AdjustAdapter extends ResImageAdapter {
    public AdjustAdapter(Context context) {
        super(context);
        add("brightness", AdjustModeBar.BRIGHTNESS);
        add("contrast", AdjustModeBar.CONTRAST);
        add("saturation", AdjustModeBar.SATURATION);
        add("exposure", AdjustModeBar.EXPOSURE);
        add("temperature", AdjustModeBar.TEMPERATURE);
        add("sharpen", AdjustModeBar.SHARPEN);
        add("gamma", AdjustModeBar.GAMMA);
        add("hue", AdjustModeBar.HUE);
        add("shadow", AdjustModeBar.SHADOW);
        add("highlight", AdjustModeBar.HIGHLIGHT);
        add("r", AdjustModeBar.RCHANNEL);
        add("g", AdjustModeBar.GCHANNEL);
        add("b", AdjustModeBar.BCHANNEL);
        add("vignette", AdjustModeBar.VIGNEETE);
    }

    /**
     * For "r" the map gets the bitmap of adjust/adjust_r1.png but only the path
     * adjust/adjust_r2.png; mContext comes from the superclass, so super(context) must run before
     * any add.
     */
    private void add(String name, int id) {
        Map<String, Object> map = new HashMap<String, Object>();
        // All fourteen bitmaps are decoded inside the constructor, on the caller's thread.
        map.put("image", BitmapUtil.getImageFromAssetsFile(mContext.getResources(), "adjust/adjust_" + name + "1.png"));
        map.put("imageSelAssetFile", "adjust/adjust_" + name + "2.png");
        map.put("id", id);
        addObject(map);
    }
}
