/*
 * Builds the list of overlay layers that can be blended onto a photo and serves them through the
 * WBManager interface. The constructor first adds thirty-two bundled entries, four in each of
 * eight groups, read from the app's assets. It then appends one entry for each downloaded material
 * that has a group, pointing at files in a cache folder. Every entry uses the SCREEN mask mode.
 * getCount and the getRes lookups read the same list, so positions follow the order in which the
 * constructor added the items.
 */
package com.miribex.blendpicpro.resource.manager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.lib.onlinestore.resource.WBMaterialGroupRes;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class LayerManager extends LinearLayoutManager implements WBManager {


    /**
     * Bundled items come first and downloaded items after them, in the order materialList gives
     * them; getRes(int) relies on this order for its positions.
     */
    List<LayerRes> resList = new ArrayList<LayerRes>();
    private Context mContext;

    /**
     * materialList may be null, in which case only the bundled items are loaded; the context is
     * stored before any item is built because initAssetItem copies it into each item.
     */
    public LayerManager(Context context, List<WBMaterialRes> materialList) {
        super(context);
        mContext = context;
        resList.clear();
        // Each bundled entry follows one pattern: the name is a group letter plus a number from 1
        // to 4, the icon and image sit under layer_init/<name>/, the unique group name is per
        // letter, and the display group name comes from a string resource.
        resList.add(initAssetItem("N1", "layer_init/N1/N1_icon.jpg", "layer_init/N1/N1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_n", mContext.getResources().getString(R.string.natural)));
        resList.add(initAssetItem("N2", "layer_init/N2/N2_icon.jpg", "layer_init/N2/N2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_n", mContext.getResources().getString(R.string.natural)));
        resList.add(initAssetItem("N3", "layer_init/N3/N3_icon.jpg", "layer_init/N3/N3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_n", mContext.getResources().getString(R.string.natural)));
        resList.add(initAssetItem("N4", "layer_init/N4/N4_icon.jpg", "layer_init/N4/N4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_n", mContext.getResources().getString(R.string.natural)));
        resList.add(initAssetItem("S1", "layer_init/S1/S1_icon.jpg", "layer_init/S1/S1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_s", mContext.getResources().getString(R.string.shape)));
        resList.add(initAssetItem("S2", "layer_init/S2/S2_icon.jpg", "layer_init/S2/S2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_s", mContext.getResources().getString(R.string.shape)));
        resList.add(initAssetItem("S3", "layer_init/S3/S3_icon.jpg", "layer_init/S3/S3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_s", mContext.getResources().getString(R.string.shape)));
        resList.add(initAssetItem("S4", "layer_init/S4/S4_icon.jpg", "layer_init/S4/S4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_s", mContext.getResources().getString(R.string.shape)));
        resList.add(initAssetItem("I1", "layer_init/I1/I1_icon.jpg", "layer_init/I1/I1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_i", mContext.getResources().getString(R.string.interstellar)));
        resList.add(initAssetItem("I2", "layer_init/I2/I2_icon.jpg", "layer_init/I2/I2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_i", mContext.getResources().getString(R.string.interstellar)));
        resList.add(initAssetItem("I3", "layer_init/I3/I3_icon.jpg", "layer_init/I3/I3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_i", mContext.getResources().getString(R.string.interstellar)));
        resList.add(initAssetItem("I4", "layer_init/I4/I4_icon.jpg", "layer_init/I4/I4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_i", mContext.getResources().getString(R.string.interstellar)));
        resList.add(initAssetItem("B1", "layer_init/B1/B1_icon.jpg", "layer_init/B1/B1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_b", mContext.getResources().getString(R.string.bokeh)));
        resList.add(initAssetItem("B2", "layer_init/B2/B2_icon.jpg", "layer_init/B2/B2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_b", mContext.getResources().getString(R.string.bokeh)));
        resList.add(initAssetItem("B3", "layer_init/B3/B3_icon.jpg", "layer_init/B3/B3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_b", mContext.getResources().getString(R.string.bokeh)));
        resList.add(initAssetItem("B4", "layer_init/B4/B4_icon.jpg", "layer_init/B4/B4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_b", mContext.getResources().getString(R.string.bokeh)));
        resList.add(initAssetItem("F1", "layer_init/F1/F1_icon.jpg", "layer_init/F1/F1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_f", mContext.getResources().getString(R.string.festival)));
        resList.add(initAssetItem("F2", "layer_init/F2/F2_icon.jpg", "layer_init/F2/F2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_f", mContext.getResources().getString(R.string.festival)));
        resList.add(initAssetItem("F3", "layer_init/F3/F3_icon.jpg", "layer_init/F3/F3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_f", mContext.getResources().getString(R.string.festival)));
        resList.add(initAssetItem("F4", "layer_init/F4/F4_icon.jpg", "layer_init/F4/F4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_f", mContext.getResources().getString(R.string.festival)));
        resList.add(initAssetItem("P1", "layer_init/P1/P1_icon.jpg", "layer_init/P1/P1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_p", mContext.getResources().getString(R.string.plant)));
        resList.add(initAssetItem("P2", "layer_init/P2/P2_icon.jpg", "layer_init/P2/P2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_p", mContext.getResources().getString(R.string.plant)));
        resList.add(initAssetItem("P3", "layer_init/P3/P3_icon.jpg", "layer_init/P3/P3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_p", mContext.getResources().getString(R.string.plant)));
        resList.add(initAssetItem("P4", "layer_init/P4/P4_icon.jpg", "layer_init/P4/P4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_p", mContext.getResources().getString(R.string.plant)));
        resList.add(initAssetItem("W1", "layer_init/W1/W1_icon.jpg", "layer_init/W1/W1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_w", mContext.getResources().getString(R.string.water)));
        resList.add(initAssetItem("W2", "layer_init/W2/W2_icon.jpg", "layer_init/W2/W2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_w", mContext.getResources().getString(R.string.water)));
        resList.add(initAssetItem("W3", "layer_init/W3/W3_icon.jpg", "layer_init/W3/W3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_w", mContext.getResources().getString(R.string.water)));
        resList.add(initAssetItem("W4", "layer_init/W4/W4_icon.jpg", "layer_init/W4/W4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_w", mContext.getResources().getString(R.string.water)));
        resList.add(initAssetItem("A1", "layer_init/A1/A1_icon.jpg", "layer_init/A1/A1.jpg", PorterDuff.Mode.SCREEN, "android_s_g_a", mContext.getResources().getString(R.string.animal)));
        resList.add(initAssetItem("A2", "layer_init/A2/A2_icon.jpg", "layer_init/A2/A2.jpg", PorterDuff.Mode.SCREEN, "android_s_g_a", mContext.getResources().getString(R.string.animal)));
        resList.add(initAssetItem("A3", "layer_init/A3/A3_icon.jpg", "layer_init/A3/A3.jpg", PorterDuff.Mode.SCREEN, "android_s_g_a", mContext.getResources().getString(R.string.animal)));
        resList.add(initAssetItem("A4", "layer_init/A4/A4_icon.jpg", "layer_init/A4/A4.jpg", PorterDuff.Mode.SCREEN, "android_s_g_a", mContext.getResources().getString(R.string.animal)));


        // A material with no group resource is skipped entirely and never appears in the list.
        if (materialList != null) {
            for (WBMaterialRes materialRes : materialList) {
                WBMaterialGroupRes gRes = materialRes.getWBMaterialGroupRes();
                if (gRes != null) {
                    // The icon and picture paths are built by appending fixed file names to the
                    // material's content folder, so both files must sit directly inside that
                    // folder.
                    String iconFilePath = materialRes.getContentFilePath() + "/icon.jdata";
                    String imageFilePath = materialRes.getContentFilePath() + "/pic.jdata";
                    LayerRes layerRes = initAssetItem(materialRes.getName(), iconFilePath, imageFilePath, PorterDuff.Mode.SCREEN, materialRes.getGroupUniqueName(), gRes.getName());
                    // initAssetItem marks both files as ASSERT, so these two calls must follow it
                    // to switch the item to the CACHE location where downloaded files live.
                    layerRes.setIconType(WBRes.LocationType.CACHE);
                    layerRes.setImageType(WBRes.LocationType.CACHE);
                    resList.add(layerRes);
                }
            }
        }
    }

    /**
     * Returns a new list, not a view of resList, holding only the items whose getUniqueName()
     * equals the argument; if nothing matches, the result is empty.
     */
    public List<LayerRes> getGroupResList(String uniqueGroupName) {
        List<LayerRes> layerList = new ArrayList<LayerRes>();
        for (LayerRes layerRes : resList) {
            if (layerRes.getUniqueName().equals(uniqueGroupName)) {
                layerList.add(layerRes);
            }
        }

        // Sort by the numeric part of the name that follows its first letter
        Collections.sort(layerList, new Comparator<LayerRes>() {
            @Override
            public int compare(LayerRes lhs, LayerRes rhs) {
                // Stays 0 when the two numbers are equal or when parsing fails, so such pairs
                // count as equal and keep their relative order, since Collections.sort is stable.
                int ret = 0;
                try {
                    // Drops only the first character and parses the rest as an integer. For
                    // example, "N12" against "N3" compares 12 with 3 and returns 1, so N3 sorts
                    // before N12 even though plain string order would put "N12" first.
                    String lhsSort = lhs.getName().substring(1, lhs.getName().length());
                    String rhsSort = rhs.getName().substring(1, rhs.getName().length());
                    int intLhs = Integer.valueOf(lhsSort);
                    int intRhs = Integer.valueOf(rhsSort);
                    if (intLhs > intRhs) {
                        return 1;
                    } else if (intLhs < intRhs) {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }

        });

        return layerList;
    }

    /**
     * Builds one item with both files located in assets, the given mask mode, both group names and
     * the stored context; callers change the location types afterwards when the files live
     * somewhere else.
     */
    protected LayerRes initAssetItem(String name, String iconName, String imageName, PorterDuff.Mode mode, String unique_group_name, String group_name) {
        LayerRes item = new LayerRes();
        item.setName(name);
        item.setContext(mContext);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setMaskMode(mode);
        item.setUniqueGroupName(unique_group_name);
        item.setGroupName(group_name);
        return item;
    }

    /**
     * Unlike the other overload, this one lets the caller choose the image location and sets no
     * context and no group names; the icon is still marked as an asset.
     */
    protected LayerRes initAssetItem(String name, String iconName, String imageName, WBRes.LocationType imageType, PorterDuff.Mode mode) {
        LayerRes item = new LayerRes();
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(imageType);
        item.setMaskMode(mode);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }


    /**
     * Indexes straight into resList, so a position outside 0 to getCount() minus one throws
     * IndexOutOfBoundsException.
     */
    @Override
    public LayerRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Scans in list order and returns the first item whose name matches exactly, or null if none
     * does; with duplicate names, a bundled item is found before a downloaded one.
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


    /**
     * Returns false for every name, whatever the list holds.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }


}
