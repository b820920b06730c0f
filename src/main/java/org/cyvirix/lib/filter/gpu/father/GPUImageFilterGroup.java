/*
 * Chains filters over the same pixel array.
 */
package org.cyvirix.lib.filter.gpu.father;

import java.util.List;

/**
 * Applies the filters of its list in order; the list is live, so later changes to it count.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters;
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    @Override
    protected void onApply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : mFilters) {
            // Each member runs its own apply, so its mix and transform take effect before the next
            // filter. The group's own mix and transform apply after all of them.
            filter.apply(pixels, width, height);
        }
    }
}
