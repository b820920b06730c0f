/*
 * Top menu bar that inflates view_bar_top into itself, matching its parent's width and wrapping
 * its content's height.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;

/**
 * Top Menu Bar
 */
public class BarTop extends LinearLayout {

    public BarTop(Context context) {
        super(context);
        init(context);
    }

    public BarTop(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);

    }

    private void init(Context context) {
        //布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // Inflated without a root and then added with lp, so lp rather than the layout's root
        // params sizes the child.
        View v = LayoutInflater.from(context).inflate(R.layout.view_bar_top, null);
        addView(v, lp);
    }


}
