/*
 * A bottom bar with a back button and two sliders that report two alpha values to an
 * OnAdjustBarListener. The sliders run from 0 to 100, and the bar scales their values to 0–255 on
 * the way out and back to 0–100 in updateSlider. The back button hands back whatever
 * ImageSelectType was last set. Set the listener before any slider moves, the back button is
 * tapped or updateSlider is called, because each of those calls it directly.
 */
package com.miribex.blendpicpro.custom.view.bar.third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.custom.material.Slider;
import com.miribex.blendpicpro.custom.view.bar.second.ImageSelectType;

public class AdjustBar extends LinearLayout {

    private View container;
    private ImageView iv_back;
    private Slider sld_first;
    private Slider sld_second;
    private OnAdjustBarListener onAdjustBarListener;
    private ImageSelectType selectType;

    public void setOnAdjustBarListener(OnAdjustBarListener onAdjustBarListener) {
        this.onAdjustBarListener = onAdjustBarListener;
    }

    /**
     * The type handed back by onAdjustBackClick, so the listener knows which bar to return to.
     */
    public void setSelectType(ImageSelectType selectType) {
        this.selectType = selectType;
    }

    public AdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    public AdjustBar(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    private void initView(Context context){
        // The throwaway LinearLayout is passed only so the layout's root LayoutParams get
        // resolved; attachToRoot is false, and addView attaches the result to this bar.
        container = LayoutInflater.from(context).inflate(R.layout.bar_bottom_adjust, new LinearLayout(context), false);
        addView(container);
        // findViewById on this bar finds these views only because addView has just made them its
        // descendants.
        iv_back = (ImageView) findViewById(R.id.iv_bar_bottom_adjust_back);
        sld_first = (Slider) findViewById(R.id.slider_bar_bottom_adjust_first);
        sld_first.setMax(100);
        sld_first.setShowNumberIndicator(true);
        sld_first.setMin(0);
        sld_second = (Slider) findViewById(R.id.slider_bar_bottom_adjust_second);
        sld_second.setMax(100);
        sld_second.setShowNumberIndicator(true);
        sld_second.setMin(0);
    }

    private void initListener(){
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdjustBarListener.onAdjustBackClick(selectType);
            }
        });
        sld_first.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // Scales 0–100 to 0–255 with integer math: 50 gives 50*255/100 = 127, and 100
                // gives 255.
                onAdjustBarListener.onFirstAlphaValueChange(value * 255/100 );
            }
        });
        sld_second.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                onAdjustBarListener.onSecondAlphaValueChange(value * 255/100);
            }
        });
    }

    /**
     * Takes alpha values in 0–255, moves each slider to the matching 0–100 position and forwards
     * the unscaled values to the listener. Integer division truncates, so 127 puts the slider at
     * 49, which the slider callback would turn into 124.
     */
    public void updateSlider(int first,int second){
        sld_first.setValue(first * 100/255);
        sld_second.setValue(second * 100/255);
        onAdjustBarListener.onFirstAlphaValueChange(first);
        onAdjustBarListener.onSecondAlphaValueChange(second);
    }
}
