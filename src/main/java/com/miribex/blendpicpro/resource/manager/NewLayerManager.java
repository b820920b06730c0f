/*
 * Builds a fixed set of bottom-bar items from bundled asset images, either one category chosen by
 * an ImageResType or all four categories together. Each category method adds items numbered from
 * 1, and initAssetItem sets up every item with asset paths, the SCREEN mode and a category colour.
 * The WBManager methods and getResList all read the same list.
 */
package com.miribex.blendpicpro.resource.manager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.custom.view.bar.second.BottomItem;
import com.miribex.blendpicpro.resource.ImageResType;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class NewLayerManager extends LinearLayoutManager implements WBManager {
    /**
     * getResList hands out this list itself, so any change a caller makes also changes what
     * getCount and getRes return.
     */
    List<BottomItem> resList = new ArrayList<>();
    Context mContext ;
    public NewLayerManager(Context context, ImageResType type){
        super(context);
        mContext = context;

        initData(type);
    }

    /**
     * Clears the list first, so the items always match the given type.
     */
    private void initData(ImageResType type) {
        resList.clear();
        switch (type){
            case MYLOVE:
                initMyLove();
                break;
            case MESTERY:
                initMestery();
                break;
            case MISS:
                initMiss();
                break;
            case ROMANTIC:
                initRomantic();
                break;
            // Any other type loads every category in this fixed order, giving 5 + 10 + 6 + 9 = 30
            // items, with MyLove at the start and Romantic at the end.
            default:
                initMyLove();
                initMestery();
                initMiss();
                initRomantic();
        }
    }

    /**
     * Names run from 1 to 9 rather than 0 to 8: when i is 0, the item is Romantic1 with icon
     * second/romantic/icon/ic_romantic_1.jpg.
     */
    private void initRomantic() {
        for (int i = 0; i < 9; i++) {
            String num  =String.valueOf(i+1);
            resList.add(initAssetItem("Romantic"+num, "second/romantic/icon/ic_romantic_"+num+".jpg", "second/romantic/image/img_romantic_"+num+".jpg", PorterDuff.Mode.SCREEN, R.color.sort_second_third));
        }
    }

    private void initMiss() {
        for (int i = 0; i < 6; i++) {
            String num  =String.valueOf(i+1);
            resList.add(initAssetItem("Miss"+num, "second/miss/icon/ic_miss_"+num+".jpg", "second/miss/image/img_miss_"+num+".jpg", PorterDuff.Mode.SCREEN, R.color.sort_second_second));
        }
    }

    private void initMestery() {
        for (int i = 0; i < 10; i++) {
            String num  =String.valueOf(i+1);
            resList.add(initAssetItem("Mestery"+num, "second/mestery/icon/ic_mestery_"+num+".jpg", "second/mestery/image/img_mestery_"+num+".jpg", PorterDuff.Mode.SCREEN, R.color.sort_first));
        }
    }

    private void initMyLove() {
        for (int i = 0; i < 5; i++) {
            String num  =String.valueOf(i+1);
            resList.add(initAssetItem("MyLove"+num, "first/icon/icon_first_"+num+".jpg", "first/image/img_first_"+num+".jpg", PorterDuff.Mode.SCREEN, R.color.sort_second_first));
        }


    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Returns the first item in list order whose name matches exactly, or null if none does.
     */
    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;

    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    protected BottomItem initAssetItem(String name, String iconName, String imageName, PorterDuff.Mode mode, int color) {
        BottomItem item = new BottomItem();
        item.setName(name);
        item.setContext(mContext);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setMaskMode(mode);
        item.setFgColor(color);
        item.setShowFg(false);
        item.setImagePath("assets://" + imageName);
        return item;
    }

    public List<BottomItem> getResList() {
        return resList;
    }
}
