/*
 * A row of three tappable frames (save, Instagram and more) that reports which one was tapped to a
 * single listener as an int constant. Each click handler checks for a listener first, so taps
 * before setOnShareOpListener are ignored.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;

public class ShareOp extends LinearLayout{

	private FrameLayout ly_save;
	private FrameLayout ly_instagram;
	private FrameLayout ly_share;
	private OnShareOpListener listener;
	/**
	 * These are the values passed to onShareOpItemClick: 1 for save, 2 for Instagram and 3 for the
	 * more/share frame.
	 */
	public static final int TOP_SAVE = 1;
	public static final int TOP_INSTAGRAM = 2;
	public static final int TOP_SHARE = 3;
	public ShareOp(Context context)
	{
		super(context);
		init(context);
	}
	public ShareOp(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.share_op, this, true);
		
		ly_save = (FrameLayout)findViewById(R.id.ly_save);
		ly_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.onShareOpItemClick(TOP_SAVE);
				}
			}
		});
		ly_instagram = (FrameLayout)findViewById(R.id.ly_instagram);
		ly_instagram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.onShareOpItemClick(TOP_INSTAGRAM);
				}
			}
		});
		// The frame with id ly_more is the one reported as TOP_SHARE.
		ly_share = (FrameLayout)findViewById(R.id.ly_more);
		ly_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.onShareOpItemClick(TOP_SHARE);
				}
			}
		});
	}
	
	public void setOnShareOpListener(OnShareOpListener listener){
		this.listener = listener;
	}
	public interface OnShareOpListener{
		public void onShareOpItemClick(int itemId);
	}
}
