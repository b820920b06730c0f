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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the downloaded materials by their icons with a mark on the selected ones; a tap toggles
 * the mark and reports it.
 */
public class StoreManagerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public interface OnSelectItem {
        void onSelectItem(int pos, boolean selectFlag);
    }

    private Context mContext;
    private MaterialResManager resManager;
    private OnSelectItem onSelectItem;
    private boolean allSeclectFlag;
    private Set<Integer> selected = new HashSet<Integer>();
    private List<ImageView> iconViews = new ArrayList<ImageView>();

    public StoreManagerAdapter(Context context) {
        mContext = context;
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    /**
     * Shows the manager's current list with nothing selected.
     */
    public void setResManager(MaterialResManager resManager) {
        this.resManager = resManager;
        allSeclectFlag = false;
        selected.clear();
        notifyDataSetChanged();
    }

    public boolean isAllSeclectFlag() {
        return allSeclectFlag;
    }

    /**
     * Marks every item, or none.
     */
    public void setAllSeclectFlag(boolean allSeclectFlag) {
        this.allSeclectFlag = allSeclectFlag;
        selected.clear();
        if (allSeclectFlag) {
            for (int i = 0; i < getCount(); i++) {
                selected.add(i);
            }
        }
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_manager, parent, false);
            iconViews.add((ImageView) convertView.findViewById(R.id.item_store_manager_icon));
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_store_manager_icon);
        ImageLoader.getInstance().displayImage("file://" + getItem(position).getContentFilePath() + "/icon.jdata", icon, ImageLoaderUtils.initOptions());
        convertView.findViewById(R.id.item_store_manager_select).setVisibility(selected.contains(position) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean selectFlag = selected.add(position);
        if (!selectFlag) {
            selected.remove(position);
        }
        notifyDataSetChanged();
        if (onSelectItem != null) {
            onSelectItem.onSelectItem(position, selectFlag);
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
