/*
 * Fills a LinearLayout with item views taken straight from a WBScrollBarAdapter rather than
 * binding an AdapterView. Each gradient gets its own view and click handler once, and later
 * selection changes go through the adapter's setSelectPosition.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.adapter.WBScrollBarAdapter;
import com.miribex.blendpicpro.resource.manager.GradientManager;

import org.cyvirix.lib.resource.WBRes;

/**
 * Bottom bar with a strip of image resources; mode 2 shows the gradient masks. A tap borders the
 * item and reports it to mListener; the confirm button reports resourceConfirm.
 */
public class ViewSelectorImage extends FrameLayout {
    /**
     * Public and set directly by the owner. Every callback checks it for null, and dispose clears
     * it.
     */
    public OnResourceChangedListener mListener;
    private LinearLayout mList;
    private GradientManager mGradientManager;
    private WBScrollBarAdapter mAdapter;

    public ViewSelectorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_selector_image, this, true);
        mList = (LinearLayout) findViewById(R.id.selector_image_list);
        findViewById(R.id.selector_image_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.resourceConfirm();
                }
            }
        });
    }

    /**
     * 2 fills the strip with the gradient masks; other modes leave it as it is.
     */
    public void setMode(int mode) {
        // The guard makes the build happen at most once until dispose clears the manager. Without
        // it, a second setMode(2) would append a second copy of every item.
        if (mode != 2 || mGradientManager != null) {
            return;
        }
        mGradientManager = new GradientManager(getContext());
        WBRes[] ress = new WBRes[mGradientManager.getCount()];
        for (int i = 0; i < ress.length; i++) {
            ress[i] = mGradientManager.getRes(i);
        }
        mAdapter = new WBScrollBarAdapter(getContext(), ress);
        for (int i = 0; i < ress.length; i++) {
            // Position and resource are captured per item so each listener reports its own index;
            // for example, the third item reports pos 2.
            final int pos = i;
            final WBRes res = ress[i];
            View item = mAdapter.getView(i, null, mList);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.setSelectPosition(pos);
                    if (mListener != null) {
                        mListener.resourceChanged(res, res.getType(), pos);
                    }
                }
            });
            mList.addView(item);
        }
    }

    /**
     * Marks a position without calling the listener, and does nothing before setMode(2).
     */
    public void setGradientPos(int pos) {
        if (mAdapter != null) {
            mAdapter.setSelectPosition(pos);
        }
    }

    public void dispose() {
        mListener = null;
        // Views are removed first, then the adapter and the manager are disposed, so a later
        // setMode(2) builds the strip anew.
        mList.removeAllViews();
        if (mAdapter != null) {
            mAdapter.dispose();
            mAdapter = null;
        }
        if (mGradientManager != null) {
            mGradientManager.dispose();
            mGradientManager = null;
        }
    }
}
