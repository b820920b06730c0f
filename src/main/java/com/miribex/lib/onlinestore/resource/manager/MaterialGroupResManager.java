/*
 * Keeps the list of material groups that StoreGroupGridViewAdapter reads for its count and rows;
 * the list is held as given and stays null until setGroupMaterialRess is called.
 */
package com.miribex.lib.onlinestore.resource.manager;

import android.content.Context;

import com.miribex.lib.onlinestore.resource.WBMaterialGroupRes;

import java.util.List;

/**
 * Holds the material groups the group list shows.
 */
public class MaterialGroupResManager {
    private List<WBMaterialGroupRes> groupMaterialRess;

    public MaterialGroupResManager(Context context) {
    }

    public void setGroupMaterialRess(List<WBMaterialGroupRes> groupMaterialRess) {
        this.groupMaterialRess = groupMaterialRess;
    }

    public List<WBMaterialGroupRes> getGroupMaterialRess() {
        return groupMaterialRess;
    }
}
