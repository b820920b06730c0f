package com.miribex.lib.onlinestore.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.utils.ImageLoaderUtils;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;
import com.miribex.lib.onlinestore.resource.manager.MaterialResManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the downloadable materials by their online icons; a tap reports the material.
 */
public class StoreGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public interface SelectedListener {
        void onSelected(WBMaterialRes res);
    }

    private Context mContext;
    private MaterialResManager resManager;
    private SelectedListener listener;
    private List<ImageView> iconViews = new ArrayList<ImageView>();

    public StoreGridViewAdapter(Context context) {
        mContext = context;
    }

    public void setSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    public void setResManager(MaterialResManager resManager) {
        this.resManager = resManager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (resManager == null || resManager.getMaterialRess() == null) {
            return 0;
        }
        return resManager.getMaterialRess().size();
    }

    @Override
    public WBMaterialRes getItem(int position) {
        return resManager.getMaterialRess().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_material, parent, false);
            iconViews.add((ImageView) convertView.findViewById(R.id.item_store_material_icon));
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_store_material_icon);
        ImageLoader.getInstance().displayImage(getItem(position).getIconFileName(), icon, ImageLoaderUtils.initOptions());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelected(getItem(position));
        }
    }

    /**
     * Stops the icon loads still pending and clears the icons.
     */
    public void dispose() {
        for (ImageView icon : iconViews) {
            ImageLoader.getInstance().cancelDisplayTask(icon);
            icon.setImageBitmap(null);
        }
        iconViews.clear();
    }
}
