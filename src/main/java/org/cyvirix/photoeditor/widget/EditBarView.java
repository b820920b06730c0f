/*
 * Bottom edit strip that inflates its layout, fills the ResImageLayout with a fresh EditAdapter
 * sized 32x32 per item, and forwards item taps to a listener set by the host. A tap goes from the
 * layout through the inner ItemClickListener to mListener. loadAdapter and clearAdapter share the
 * adapter field and switch the bar's visibility.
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

public class EditBarView extends RelativeLayout {
	private ResImageLayout imgLayout;
	private ResImageAdapter adapter;
	private Context mContext;
	public ResImageLayout.OnItemClickListener mListener;
	public EditBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public EditBarView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_bottom_edit,this, true);
		mContext = context;
		imgLayout = (ResImageLayout)findViewById(R.id.ImageLayout);
		imgLayout.setOnItemClickListener(new ItemClickListener());
		loadAdapter();
	}
	/**
	 * The previous adapter is disposed before a new one is created, so repeated loads never leave
	 * an old adapter alive.
	 */
	public void loadAdapter(){
		if(adapter !=null){
			adapter.dispose();
			adapter = null;
		}
		adapter = new EditAdapter(mContext);
		adapter.setImageItemSize(32, 32);
		imgLayout.setAdapter(adapter);
		setVisibility(VISIBLE);
	}
	/**
	 * The bar is hidden even when no adapter is loaded; loadAdapter has to run again to show
	 * items.
	 */
	public void clearAdapter(){
		if(adapter!=null)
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
	private class ItemClickListener implements ResImageLayout.OnItemClickListener {
		public void ItemClick(View view,int position,String resPath) {
			if(mListener!=null)
				mListener.ItemClick(view, position, resPath);
		}
	}
}
