/*
 * A bottom bar with two sliders and an OK button that forwards user changes to one registered
 * listener. The sliders work in percent (0–100), while the listener and updateSlider use a 0–255
 * alpha scale, so each direction converts with integer arithmetic. The first slider reports index
 * 0 and the second reports index 1. Both constructors inflate the layout and then attach the click
 * and slider callbacks, and dispose releases the views and the listener.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.custom.material.Slider;

public class LayerAlphaChangeBar extends RelativeLayout{
	/**
	 * Called by every slider and button callback without a null check, so it must be set before
	 * the user can touch the bar.
	 */
	private OnLayerAlphaChangeListener mListener;
    public void setOnLayerAlphaChangeListener(OnLayerAlphaChangeListener listener)
    {
    	mListener = listener;
    }
    
    private ImageView iv_ok;
    private Slider slider_1;
    private Slider slider_2;
	public LayerAlphaChangeBar(Context context)
	{
		super(context);
		init();
		initListener();
	}
	public LayerAlphaChangeBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
		initListener();
	}
    private View container;
	private void init()
	{
		// The throwaway LinearLayout only lets the inflater resolve the XML root's layout params
		// without attaching it. The container must be added before the findViewById calls below so
		// that they can find its children.
		container = LayoutInflater.from(getContext()).inflate(R.layout.bar_layer_alphachange, new LinearLayout(getContext()), false); 
		addView(container);
		
		iv_ok = (ImageView) findViewById(R.id.btOK);
		slider_1 = (Slider) findViewById(R.id.slider_bar_bottom_adjust_first);
		slider_1.setMax(100);
		slider_1.setShowNumberIndicator(true);
		slider_1.setMin(0);
		
		slider_2 = (Slider) findViewById(R.id.slider_bar_bottom_adjust_second);
		slider_2.setMax(100);
		slider_2.setShowNumberIndicator(true);
		slider_2.setMin(0);
	}

	private void initListener()
	{
		iv_ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onAdjustConfirm();
			}
		});
		
		// Percent becomes alpha through integer division, for example 50 → 50*255/100 = 127 and
		// 100 → 255.
		slider_1.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(int value)
			{
				// value is the current slider value
				// i.e 0-100
				mListener.onAlphaValueChange(0, value*255/100);
			}
		});
		
		slider_2.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(int value)
			{
				mListener.onAlphaValueChange(1, value*255/100);
			}
		});
	}
	/**
	 * Converts alpha back to percent, truncating, so 128 → 12800/255 = 50. A round trip can lose
	 * one step: 50% → 127 → 12700/255 = 49.
	 */
	public void updateSlider(int value_first,int value_second)
	{
		slider_1.setValue(value_first*100/255);
		slider_2.setValue(value_second*100/255);
	}

	/**
	 * The index is 0 or 1 for the slider that moved, and the value is in 0–255.
	 */
	public interface OnLayerAlphaChangeListener
	{
		public void onAlphaValueChange(int index,int value);
		public void onAdjustConfirm();
	}
	
    /**
     * This must be the last call on the bar, because it nulls the sliders used by updateSlider and
     * the listener used by every callback.
     */
    public void dispose()
    {
    	removeAllViews();
    	slider_1.removeAllViews();
    	slider_1 = null;
    	slider_2.removeAllViews();
    	slider_2 = null;
    	mListener = null;
    }
}
