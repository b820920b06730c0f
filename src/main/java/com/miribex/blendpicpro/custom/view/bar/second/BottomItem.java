/*
 * Extends LayerRes with display state for the bottom strip: where to load the thumbnail from, a
 * category colour and an overlay flag. LayerRes itself reads none of these fields.
 */
package com.miribex.blendpicpro.custom.view.bar.second;

import com.miribex.blendpicpro.resource.LayerRes;

/**
 * An item of the bottom layer strip: a layer with the image URI the strip shows, its category
 * colour (a colour resource id) and whether its selected overlay shows.
 */
public class BottomItem extends LayerRes {
    private String imagePath;
    /**
     * Holds a resource id, so callers resolve it before drawing.
     */
    private int fgColor;
    private boolean showFg;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getFgColor() {
        return fgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public boolean isShowFg() {
        return showFg;
    }

    public void setShowFg(boolean showFg) {
        this.showFg = showFg;
    }
}
