/*
 * A resource entry that carries a GPU filter type used as its blend mode, and reports the type tag
 * "BlendRes".
 */
package com.miribex.blendpicpro.resource;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;

public class BlendRes extends WBRes {
    /**
     * Stays null until setBlendMode is called, and getBlendMode returns it as is.
     */
    private GPUFilterType mode;

    public GPUFilterType getBlendMode() {
        return mode;
    }

    public void setBlendMode(GPUFilterType mode) {
        this.mode = mode;
    }

    @Override
    public String getType() {
        return "BlendRes";
    }
}
