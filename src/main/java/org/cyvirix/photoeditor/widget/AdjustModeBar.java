/*
 * Bottom strip that inflates its layout into itself, fills the ResImageLayout with a fresh
 * AdjustAdapter sized 40x40 per item, and passes item taps on to the listener the host set. A tap
 * travels from the layout's mitemListener into the inner AdjustItemClickListener, which runs
 * resetBarImageView and then forwards to mListener. loadAdapter and clearAdapter share the adapter
 * field: each disposes the current adapter before replacing or dropping it, and they switch the
 * bar between VISIBLE and INVISIBLE. The int constants span 0xFF01 to 0xFF14 but are declared out
 * of numeric order.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.blendpicpro.R;

import org.cyvirix.lib.resource.adapter.ResImageAdapter;
import org.cyvirix.lib.resource.view.ResImageLayout;

public class AdjustModeBar extends RelativeLayout
{
	/**
	 * Hex literals, so HIGHLIGHT (0xFF10) is seven above SHADOW (0xFF09). Compare these as
	 * identifiers, not as consecutive indexes.
	 */
	public final static int SHARPEN = 0xFF06;
	public final static int GAMMA = 0xFF07;
	public final static int TEMPERATURE = 0xFF05;
	public final static int EXPOSURE = 0xFF04;
	public final static int CONTRAST = 0xFF02;
	public final static int BRIGHTNESS = 0xFF01;
	public final static int SATURATION = 0xFF03;
	public final static int HUE = 0xFF08;
	public final static int SHADOW = 0xFF09;
	public final static int HIGHLIGHT = 0xFF10;
	public final static int RCHANNEL = 0xFF11;
	public final static int GCHANNEL = 0xFF12;
	public final static int BCHANNEL = 0xFF13;
	public final static int VIGNEETE = 0xFF14;

	private ResImageLayout imgLayout;
	private ResImageAdapter adapter;
	private Context mContext;
	public ResImageLayout.OnItemClickListener mListener;

	public AdjustModeBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public AdjustModeBar(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * Inflating with attachToRoot true makes the layout's children children of this view, which is
	 * why findViewById on this works. mContext must be set before loadAdapter, because the adapter
	 * is built from it.
	 */
	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_adjust_bar, this, true);
		mContext = context;
		imgLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
		imgLayout.mitemListener = new AdjustItemClickListener();
		loadAdapter();
	}

	/**
	 * Disposing the previous adapter first means repeated calls never leave an old adapter alive.
	 * The selection is reset to item 0 before the new adapter is attached.
	 */
	public void loadAdapter()
	{
		if (adapter != null)
		{
			adapter.dispose();
			adapter = null;
		}
		adapter = new AdjustAdapter(mContext);
		adapter.setImageItemSize(40, 40);
		imgLayout.setSelectImageLocation(0);
		imgLayout.setAdapter(adapter);
		setVisibility(VISIBLE);
	}

	/**
	 * The adapter is detached only when one exists, but the bar is hidden in either case.
	 * INVISIBLE keeps the bar's layout space.
	 */
	public void clearAdapter()
	{
		if (adapter != null)
		{
			adapter.dispose();
			adapter = null;
			imgLayout.setAdapter(null);
		}
		setVisibility(INVISIBLE);
	}

	public void setItemClickListener(ResImageLayout.OnItemClickListener l)
	{
		mListener = l;
	}

	private void resetBarImageView()
	{
	}

	/**
	 * Unlike clearAdapter, this releases the adapter but keeps the reference and leaves it
	 * attached to the layout.
	 */
	public void dispose()
	{
		if (adapter != null)
			adapter.dispose();
	}

	private class AdjustItemClickListener implements ResImageLayout.OnItemClickListener
	{
		public void ItemClick(View view, int position, String resPath)
		{
			resetBarImageView();
			if (mListener != null)
				mListener.ItemClick(view, position, resPath);
		}
	}
}
