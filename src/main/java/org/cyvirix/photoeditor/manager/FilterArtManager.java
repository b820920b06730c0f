/*
 * Builds five GPU filter resources in a fixed order at construction and serves them through the
 * WBManager lookups, by index or by name. Every entry shares one asset icon and shows its label as
 * text, and the label is also its lookup name.
 */
package org.cyvirix.photoeditor.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

/**
 * The preset filters, each a GPUFilterRes named by its label.
 */
public class FilterArtManager implements WBManager {
    private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();

    public FilterArtManager(Context context) {
        add(context, "Original", GPUFilterType.NOFILTER);
        add(context, "Gray", GPUFilterType.GRAYSCALE);
        add(context, "Warm", GPUFilterType.WARM);
        add(context, "Pop Art", GPUFilterType.POPART);
        add(context, "Vignette", GPUFilterType.VIGNETTE);
    }

    private void add(Context context, String name, GPUFilterType type) {
        GPUFilterRes res = new GPUFilterRes();
        res.setContext(context);
        res.setName(name);
        res.setShowText(name);
        res.setIsShowText(true);
        res.setIconFileName("filter/filter_icon.png");
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setFilterType(type);
        resList.add(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // The index follows the constructor's add order: 0 is Original with NOFILTER and 4 is
        // Vignette; any other index throws.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan with case-sensitive equals, so the first match wins; an unknown or null name
        // gives null, which isRes turns into false.
        for (GPUFilterRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
