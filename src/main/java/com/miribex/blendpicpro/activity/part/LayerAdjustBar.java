/*
 * Hosts the ResImageLayout strip of adjustment icons, owns its LayerAdjustAdapter and forwards
 * item clicks to one outside listener. loadAdapter replaces any existing adapter and shows the
 * bar, while clearAdapter releases it and hides the bar.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;

import org.cyvirix.lib.resource.adapter.ResImageAdapter;
import org.cyvirix.lib.resource.view.ResImageLayout;

public class LayerAdjustBar extends FrameLayout {


    private Context mContext;
    //调整项适配器
    private ResImageAdapter adapter;
    private ResImageLayout imgLayout;
    //条目点击监听
    public ResImageLayout.OnItemClickListener mListener;

    public LayerAdjustBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_layer_adjust_bar, this, true);
        mContext = context;

        //布局
        imgLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
        // The layout's listener field is set directly to the inner forwarder, so the outside
        // listener can be swapped later without touching imgLayout.
        imgLayout.mitemListener = new AdjustItemClickListener();

        loadAdapter();
    }

    public void loadAdapter() {
        if (adapter != null) {
            // The old adapter is disposed before a new one replaces it, so repeated calls leave a
            // single live adapter.
            adapter.dispose();
            adapter = null;
        }
        adapter = new LayerAdjustAdapter(mContext);
        adapter.setImageItemSize(30, 30);
        // Location 0, the brightness item, is selected before the adapter is attached.
        imgLayout.setSelectImageLocation(0);
        imgLayout.setAdapter(adapter);
        setVisibility(VISIBLE);
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
            imgLayout.setAdapter(null);
        }
        // The bar is hidden even when no adapter was loaded.
        setVisibility(INVISIBLE);
    }

    //重置 bar
    private void resetBarImageView() {

    }

    //设置点击监听
    public void setItemClickListener(ResImageLayout.OnItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    private class AdjustItemClickListener implements ResImageLayout.OnItemClickListener {

        @Override
        public void ItemClick(View view, int index, String resPath) {
            resetBarImageView();

            if (mListener != null) {
                mListener.ItemClick(view, index, resPath);
            }
        }

    }
}
