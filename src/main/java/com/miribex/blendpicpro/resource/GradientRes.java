/*
 * An image resource that pairs its picture with a PorterDuff mode used as its mask mode, tagged
 * "GradientRes".
 */
package com.miribex.blendpicpro.resource;

import android.graphics.PorterDuff;

import org.cyvirix.lib.resource.WBImageRes;

public class GradientRes extends WBImageRes {
    /**
     * Stays null until setMaskMode is called, and getMaskMode returns it unchanged.
     */
    private PorterDuff.Mode mode;

    public PorterDuff.Mode getMaskMode() {
        return mode;
    }

    public void setMaskMode(PorterDuff.Mode mode) {
        this.mode = mode;
    }

    @Override
    public String getType() {
        return "GradientRes";
    }
}
