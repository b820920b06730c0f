/*
 * Four tappable frames that each select an edit mode and report its constant to one listener. init
 * inflates the layout and gives each frame an OnModeItemClickListener that holds that frame's
 * constant. Frames absent from the layout are skipped, and taps with no listener set do nothing.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.blendpicpro.R;

public class ViewSelectorEdit extends FrameLayout {
	private OnEditModeSelectedListener listener;
	
    private View fr_1;
    private View fr_2;
    private View fr_3;
    private View fr_4;
    private ImageView img_1;
    private ImageView img_2;
    private ImageView img_3;
    private ImageView img_4;
    
	
	/**
	 * These are the mode ids reported for the frames fr_1 through fr_4, in that order.
	 */
	public static final int RR = 1;
	public static final int LR = 2;
	public static final int HF = 3;
	public static final int VF = 4;
	
	public ViewSelectorEdit(Context context)
	{
		super(context);
		init(context);
	}
	public ViewSelectorEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public void setOnEditModeSelectedListener(OnEditModeSelectedListener listener){
		this.listener = listener;
	}
	
	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_edit, this, true);
		
		fr_1 = findViewById(R.id.fr_1);
		fr_2 = findViewById(R.id.fr_2);
		fr_3 = findViewById(R.id.fr_3);
		fr_4 = findViewById(R.id.fr_4);
		

		// Each frame is wired only if the layout contains it, so a layout with fewer frames still
		// inflates without failing.
		if (fr_1 != null){
			fr_1.setOnClickListener(new OnModeItemClickListener(RR));
		}
		if (fr_2 != null){
			fr_2.setOnClickListener(new OnModeItemClickListener(LR));
		}
		if (fr_3 != null){
			fr_3.setOnClickListener(new OnModeItemClickListener(HF));
		}
		if (fr_4 != null){
			fr_4.setOnClickListener(new OnModeItemClickListener(VF));
		}
		
		img_1 = (ImageView)findViewById(R.id.img_1);
		img_2 = (ImageView)findViewById(R.id.img_2);
		img_3 = (ImageView)findViewById(R.id.img_3);
		img_4 = (ImageView)findViewById(R.id.img_4);
	}

	/**
	 * As an inner class it reads the outer listener at click time, so a listener set after init
	 * still receives clicks.
	 */
	class OnModeItemClickListener implements View.OnClickListener{
		int itemId;
		
		public OnModeItemClickListener(int itemId){
			this.itemId = itemId;
		}
		@Override
		public void onClick(View v) {
			if(listener != null)listener.OnModeItemSelected(itemId);
		}
		
	}
	
	/**
	 * The itemId is one of RR, LR, HF or VF.
	 */
	public interface OnEditModeSelectedListener{
		public void OnModeItemSelected(int itemId);
	}
}
