/*
 * Base grid adapter for materials: it reads count and items from a MaterialResManager on every
 * call, and subclasses build rows through iconRow. Every icon view inflated is recorded so that
 * dispose can cancel its pending image loads and clear it when the grid goes away.
 */
package com.miribex.lib.onlinestore.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.blendpicpro.utils.ImageLoaderUtils;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;
import com.miribex.lib.onlinestore.resource.manager.MaterialResManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the manager's materials, each row showing the material's icon.
 */
public abstract class MaterialResAdapter extends BaseAdapter {
    private Context mContext;
    private MaterialResManager resManager;
    /**
     * Gets one entry per inflated row, added only on inflation; recycled rows reuse a view already
     * listed, so no view is listed twice.
     */
    private List<ImageView> iconViews = new ArrayList<ImageView>();

    public MaterialResAdapter(Context context) {
        mContext = context;
    }

    public void setResManager(MaterialResManager resManager) {
        this.resManager = resManager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing manager or list shows an empty grid instead of failing.
        if (resManager == null || resManager.getMaterialRess() == null) {
            return 0;
        }
        return resManager.getMaterialRess().size();
    }

    @Override
    public WBMaterialRes getItem(int position) {
        // Not null-checked; the grid asks only for positions below getCount.
        return resManager.getMaterialRess().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when earlier items are removed.
        return position;
    }

    /**
     * The row from layout, with the image at iconUri loaded into its iconId view.
     */
    protected View iconRow(View convertView, ViewGroup parent, int layout, int iconId, String iconUri) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            // Tracks only newly inflated icons, since convertView's icon is already in the list.
            iconViews.add((ImageView) convertView.findViewById(iconId));
        }
        ImageView icon = (ImageView) convertView.findViewById(iconId);
        // Called for recycled rows too, so a reused view gets the new item's image in place of the
        // old one.
        ImageLoader.getInstance().displayImage(iconUri, icon, ImageLoaderUtils.initOptions());
        return convertView;
    }

    /**
     * Stops the icon loads still pending and clears the icons.
     */
    public void dispose() {
        // Cancels before clearing so that a load finishing later won't set the image again.
        for (ImageView icon : iconViews) {
            ImageLoader.getInstance().cancelDisplayTask(icon);
            icon.setImageBitmap(null);
        }
        // Rows inflated after dispose are tracked afresh.
        iconViews.clear();
    }
}
