/*
 * Hands a list from one screen to another through a static field. The field holds the reference
 * until clearList, and getDisRess returns null before any set or after clearing.
 */
package com.miribex.lib.onlinestore.activity;

import com.miribex.lib.onlinestore.resource.WBMaterialRes;

import java.util.List;

/**
 * Passes the chosen group's materials from the group screen to the store screen.
 */
public class MaterialResSwapManager {
    private static List<WBMaterialRes> disRess;

    public static void setSelectedMaterialRes(List<WBMaterialRes> ress) {
        disRess = ress;
    }

    public static List<WBMaterialRes> getDisRess() {
        return disRess;
    }

    public static void clearList() {
        disRess = null;
    }
}
