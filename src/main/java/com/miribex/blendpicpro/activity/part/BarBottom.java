/*
 * Fills its parent with the bottom menu layout, stretches the main bar to the full screen width
 * and gives the six menu labels the app font in white.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;

import java.util.ArrayList;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * Bottom Menu Bar
 */
public class BarBottom extends LinearLayout {
    public BarBottom(Context context) {
        super(context);
        init(context);
    }

    public BarBottom(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        //布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions are MATCH_PARENT, and the same params object is reused below when the
        // inflated child is added.
        setLayoutParams(lp);
        // Inflated without a root, so the layout's own root params are dropped and lp is applied
        // by addView instead.
        View v = LayoutInflater.from(context).inflate(R.layout.view_bar_bottom, null);
        addView(v, lp);
        int width = ScreenInfoUtil.screenWidth(context);

        View mainbar = findViewById(R.id.main_bar);
        // main_bar must sit directly inside a LinearLayout in view_bar_bottom or this cast fails;
        // the width is changed on the live params object before any layout pass, so
        // setLayoutParams is not needed.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mainbar.getLayoutParams();
        ll.width = width;

        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add((TextView) findViewById(R.id.text_gallery));
        textViews.add((TextView) findViewById(R.id.text_photoadjust));
        textViews.add((TextView) findViewById(R.id.text_edit));
        textViews.add((TextView) findViewById(R.id.text_gradient));
        textViews.add((TextView) findViewById(R.id.text_eraser));
        textViews.add((TextView) findViewById(R.id.text_layers));

        // All six labels get the app font and white text.
        for (TextView textView : textViews) {
            textView.setTypeface(App.TextFont);
            textView.setTextColor(Color.WHITE);
        }
    }
}
