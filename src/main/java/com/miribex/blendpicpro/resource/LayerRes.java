/*
 * Adds a blend mode and group names to WBImageRes. getUniqueName is overridden to return the group
 * name set through setUniqueGroupName.
 */
package com.miribex.blendpicpro.resource;

import android.graphics.PorterDuff;

import org.cyvirix.lib.resource.WBImageRes;

/**
 * A layer image with the group it belongs to; the unique name is its group's unique name.
 */
public class LayerRes extends WBImageRes {
    private PorterDuff.Mode mode;
    private String uniqueGroupName;
    private String groupName;

    public void setMaskMode(PorterDuff.Mode mode) {
        this.mode = mode;
    }

    public void setUniqueGroupName(String uniqueGroupName) {
        this.uniqueGroupName = uniqueGroupName;
    }

    public String getUniqueName() {
        return uniqueGroupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Listeners receive this string as the type in resourceChanged, which lets them tell layer
     * choices apart from other resource kinds.
     */
    @Override
    public String getType() {
        return "LayerRes";
    }
}
