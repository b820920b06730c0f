/*
 * Feeds the group strip from a GroupManager. When a LayerManager is also set, it checks each
 * group's layers against stored click flags to decide whether to show the badge. Both managers are
 * set from outside after construction. Until setmManager is called the strip has no rows, and a
 * new posSelect only shows in rows bound after the change.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.GroupRes;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.blendpicpro.resource.manager.GroupManager;
import com.miribex.blendpicpro.resource.manager.LayerManager;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;

/**
 * List adapter for the group strip, one row per GroupManager entry in its order. A row shows the
 * group's display name, is highlighted when selected, and shows a "new" badge while the group
 * holds a downloaded layer that was never clicked. Rows are tagged with their GroupRes, never with
 * a ScroollBarLayerAdapter.LayerHolder.
 */
public class ScrollBarGroupAdapter extends BaseAdapter {

    private Context context;
    private GroupManager mManager;
    private LayerManager layerManager;
    /**
     * Index of the highlighted row. It defaults to the first group and is not checked against
     * getCount.
     */
    private int posSelect = 0;

    ScrollBarGroupAdapter(Context context) {
        this.context = context;
    }

    public void setmManager(GroupManager manager) {
        this.mManager = manager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public void setPosSelect(int pos) {
        this.posSelect = pos;
    }

    @Override
    public int getCount() {
        return mManager != null ? mManager.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mManager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full (tag, text, background and badge), so nothing carries
        // over from the group the row showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scroll_bar_group_item, null);
        }
        GroupRes res = mManager.getRes(position);
        convertView.setTag(res);
        TextView textView = (TextView) convertView.findViewById(R.id.group_item_text);
        textView.setText(res.getGroupName());
        textView.setBackgroundColor(position == posSelect
                ? context.getResources().getColor(R.color.controls_group_selected) : Color.TRANSPARENT);
        boolean hasNew = false;
        if (layerManager != null) {
            // A layer counts as new when its image lives in the cache and no flag is stored in the
            // store_material_click preferences under the key groupUniqueName + "_is_" + layerName.
            // For group "g1" and layer "star" the key is "g1_is_star". Without a LayerManager no
            // badge ever shows.
            for (LayerRes layer : layerManager.getGroupResList(res.getGroupUniqueName())) {
                if (layer.getImageType() == WBRes.LocationType.CACHE && PreferencesUtil.get(context,
                        "store_material_click", layer.getUniqueName() + "_is_" + layer.getName()) == null) {
                    hasNew = true;
                }
            }
        }
        convertView.findViewById(R.id.group_item_new).setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Drops the managers; the strip shows no rows after its next rebind.
     */
    public void dispose() {
        mManager = null;
        layerManager = null;
    }
}
