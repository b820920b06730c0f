/*
 * Shares one materials list between its owner and the MaterialResAdapter subclasses, which read it
 * on every count and item call; it is null until setMaterialRess, and the adapters then show
 * nothing.
 */
package com.miribex.lib.onlinestore.resource.manager;

import android.content.Context;

import com.miribex.lib.onlinestore.resource.WBMaterialRes;

import java.util.List;

/**
 * Holds the materials a store grid shows; the list is kept, not copied, so the owner's removals
 * show after notifyDataSetChanged.
 */
public class MaterialResManager {
    private List<WBMaterialRes> materialRess;

    public MaterialResManager(Context context) {
    }

    public void setMaterialRess(List<WBMaterialRes> materialRess) {
        this.materialRess = materialRess;
    }

    public List<WBMaterialRes> getMaterialRess() {
        return materialRess;
    }
}
