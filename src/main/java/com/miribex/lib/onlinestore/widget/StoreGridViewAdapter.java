/*
 * Binds each downloadable material's icon file name, which for store materials is its online URL,
 * into item_store_material rows via iconRow. Registered as the grid's item click listener, it
 * passes the tapped material to the SelectedListener.
 */
package com.miribex.lib.onlinestore.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miribex.blendpicpro.R;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;

/**
 * Shows the downloadable materials by their online icons; a tap reports the material.
 */
public class StoreGridViewAdapter extends MaterialResAdapter implements AdapterView.OnItemClickListener {
    public interface SelectedListener {
        void onSelected(WBMaterialRes res);
    }

    private SelectedListener listener;

    public StoreGridViewAdapter(Context context) {
        super(context);
    }

    public void setSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The icon file name goes to the image loader unchanged as the URI to fetch.
        return iconRow(convertView, parent, R.layout.item_store_material, R.id.item_store_material_icon,
                getItem(position).getIconFileName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            listener.onSelected(getItem(position));
        }
    }
}
