/*
 * Adapter for the group list: it reads groups from a MaterialGroupResManager on every call, fills
 * item_store_group rows with each group's display name and, once registered as the item click
 * listener, forwards the tapped group. Setting a manager triggers a redraw. Rows follow list order
 * as given; groupOrder is not applied here.
 */
package com.miribex.lib.onlinestore.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.lib.onlinestore.resource.WBMaterialGroupRes;
import com.miribex.lib.onlinestore.resource.manager.MaterialGroupResManager;

/**
 * Lists the material groups by name; a tap reports the group.
 */
public class StoreGroupGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public interface SelectedGroupListener {
        void onGroupSelected(WBMaterialGroupRes groupRes);
    }

    private Context mContext;
    /**
     * Read on every call, so changes to its list show after notifyDataSetChanged.
     */
    private MaterialGroupResManager groupResManager;
    private SelectedGroupListener listener;

    public StoreGroupGridViewAdapter(Context context) {
        mContext = context;
    }

    public void setGroupSelectedListener(SelectedGroupListener listener) {
        this.listener = listener;
    }

    public void setGroupResManager(MaterialGroupResManager groupResManager) {
        this.groupResManager = groupResManager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing manager or list gives zero rows.
        if (groupResManager == null || groupResManager.getGroupMaterialRess() == null) {
            return 0;
        }
        return groupResManager.getGroupMaterialRess().size();
    }

    @Override
    public WBMaterialGroupRes getItem(int position) {
        // The position is the list index and must be below getCount.
        return groupResManager.getGroupMaterialRess().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but its text is set again below, because it still shows an
        // earlier group's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_store_group_name)).setText(getItem(position).getGroupName());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            listener.onGroupSelected(getItem(position));
        }
    }

    /**
     * The rows hold only text, so there is nothing to release.
     */
    public void dispose() {
    }
}
