/*
 * A horizontal strip of layer-effect thumbnails, with an optional library image in front of it,
 * that reports choices to an OnEffectSelectedListener. NewLayerManager supplies both the item list
 * and the RecyclerView's layout manager, and a MyAdapter renders that list. A tap on an item runs
 * update, which keeps exactly one item flagged with setShowFg, and then reports the LayerRes.
 * Tapping the library image clears every flag instead and reports its Uri. Only the three-argument
 * constructor runs init; the other two leave every view field null.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.custom.view.bar.second.BottomItem;
import com.miribex.blendpicpro.custom.view.bar.second.MyAdapter;
import com.miribex.blendpicpro.custom.view.bar.second.OnRecyclerItemClickListener;
import com.miribex.blendpicpro.resource.ImageResType;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.blendpicpro.resource.manager.NewLayerManager;
import com.miribex.blendpicpro.utils.BitmapUtil;
import com.miribex.blendpicpro.utils.ImageLoaderUtils;
import com.miribex.blendpicpro.utils.UnitConvert;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class LayerEffectBar extends FrameLayout{
	private View root;
    private RelativeLayout container_library_display;
    private View v_library_display_fg;
    private ImageView iv_library_display_adjust;
    private RecyclerView recyclerView;
    private ImageView iv_library_display;
    /**
     * This is the same list object handed to the adapter. update changes flags on its items, and
     * item clicks cast its entries to LayerRes.
     */
    private List<BottomItem> list;
    
    private MyAdapter layerAdapter;
    public LayerEffectBar(Context context)
	{
		super(context);
	}
    public LayerEffectBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
    /**
     * The height available to the bar; the root view is sized to this value minus 60 dp.
     */
    private int mHeight;
    public LayerEffectBar(Context context,AttributeSet attrs, int height)
	{
		super(context, attrs);
		mHeight = height;
		init();
	}
    
    private HorizontalScrollView horizontalScrollView;
    private NewLayerManager manager;
    private void init()
    {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bottom_layer, this, true);
		root = findViewById(R.id.root);
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) root.getLayoutParams();
		lp.height = mHeight-ScreenInfoUtil.dip2px(getContext(), 60.0F);
		
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.container_image_select);
		horizontalScrollView.smoothScrollTo(0, 0);
		container_library_display = (RelativeLayout) findViewById(R.id.container_library_display);
		v_library_display_fg = findViewById(R.id.v_library_display_fg);
		iv_library_display_adjust = (ImageView) findViewById(R.id.iv_library_display_adjust);
		//template layer
		recyclerView = (RecyclerView) findViewById(R.id.rccv_bar_bottom_image_select_item);
		iv_library_display = (ImageView) findViewById(R.id.iv_library_display);
		// Both fields point to the same RecyclerView, which setAdapter below needs before it can
		// attach the manager and adapter.
		recyclerView = (RecyclerView) findViewById(R.id.rccv_bar_bottom_image_select_item);
		setAdapter();
    }
    /**
     * The manager is created here and passed to setLayoutManager, so it lays out the rows as well
     * as supplying them. The horizontal orientation must be set before it is attached.
     */
    private void setAdapter()
	{
		// template layer
		manager = new NewLayerManager(getContext(), ImageResType.ALL);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		layerAdapter = new MyAdapter(getContext());
		list = manager.getResList();
		layerAdapter.setItemList(list);
		// A tap on an item's foreground asks to start adjusting. A tap on the item itself first
		// moves the highlight and then reports the resource at that position.
		layerAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener()
		{
			@Override
			public void onRecyclerItemFgClick(View view, int position)
			{
				mListener.onStartAdjust(view);
			}

			@Override
			public void onRecyclerItemClick(View view, int position)
			{
				update(position);
				mListener.onEffectSelected((LayerRes)list.get(position));
			}

		});
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(layerAdapter);

		
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		// The RecyclerView is widened to 74 dp per item so that the whole row lays out inside the
		// HorizontalScrollView, which does the scrolling. For example, 10 items give 740 dp.
		lp.width = UnitConvert.dip2px(getContext(), list.size()*74);
		// The overlay on the library image also starts adjusting; update makes it visible only
		// when no item is selected.
		v_library_display_fg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onStartAdjust(v);			
			}
		});
	}
    
    /**
     * Detaches the layout manager and adapter from the view, then drops every reference, clearing
     * the list first. Any later item click or update call would find the list gone.
     */
    public void dispose()
    {
    	recyclerView.setLayoutManager(null);
		recyclerView.setAdapter(null);
		if(layerAdapter != null)
		{
			layerAdapter.setItemList(null);
			layerAdapter.setOnRecyclerItemClickListener(null);
			layerAdapter = null;
		}

		if(mListener != null)
		{
			mListener = null;
		}
		if(list != null){
			list.clear();
			list = null;
		}
		if(manager != null){
			manager = null;
		}

    }

   OnEffectSelectedListener mListener; 
   public void setOnEffectSelectedListener(OnEffectSelectedListener listener)
   {
	   mListener = listener;
   }

	public interface OnEffectSelectedListener
	{
		public void onEffectSelected(LayerRes res);
		public void onLibraryDisplayClick(Uri uri);
		public void onStartAdjust(View v);
	}

	/**
	 * Clears every item's flag and sets it on the item at position only. Passing -1, as the
	 * library click does, leaves no item flagged and shows the library adjust overlay. Any
	 * position of 0 or more hides that overlay, even one past the end, which flags no item.
	 */
	public void update(int position){
		for (int i=0;i < list.size();i++){
			list.get(i).setShowFg(false);
			if(i == position)
				list.get(i).setShowFg(true);
		}
		layerAdapter.setItemList(list);
		layerAdapter.notifyDataSetChanged();
		
		if(position >= 0){
			iv_library_display_adjust.setVisibility(View.INVISIBLE);
			v_library_display_fg.setVisibility(View.INVISIBLE);
		}else{
			iv_library_display_adjust.setVisibility(View.VISIBLE);
			v_library_display_fg.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Pushes the strip right by one 74 dp slot so the library thumbnail sits in front of it. The
	 * bitmap the ImageView last showed is recycled before ImageLoader loads the new uri. The click
	 * handler captures this uri, removes any item selection, and reports the parsed Uri.
	 */
	public void showLibrary(final String uri){
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		lp.leftMargin = UnitConvert.dip2px(getContext(), 74.0F);
		container_library_display.setVisibility(View.VISIBLE);
		BitmapUtil.getInstances().recycleBitmapFromImageView(iv_library_display);
		ImageLoader.getInstance().displayImage(uri, iv_library_display, ImageLoaderUtils.initOptions());
		iv_library_display.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update(-1);
				mListener.onLibraryDisplayClick(Uri.parse(uri));
			}
		});
	}

	/**
	 * Resets the strip's margin to 0 and hides the library container.
	 */
	public void dismissLibrary(){
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		lp.leftMargin = UnitConvert.dip2px(getContext(),0.0F);
		container_library_display.setVisibility(View.INVISIBLE);
	}

	/**
	 * x is passed straight through as a horizontal pixel offset for the scroll view.
	 */
	public void scrollToIndex(int x){
		horizontalScrollView.scrollTo(x,0);
	}
	public NewLayerManager getManager(){
		return manager;
	}
}
