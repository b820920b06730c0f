/*
 * Binds an array of WBRes items to list rows built from the gradient_res_selectitem layout, each
 * showing an icon in a BorderImageView and optional text, and draws a colored border around the
 * row at selectpos. getView creates or reuses a row, frees the bitmap it showed before through its
 * Holder, binds the new icon and records in posViewMap which view shows which position.
 * setSelectPosition uses that map, together with mCurSelectedItem and mCurSelectedHolder, to move
 * the border without rebinding the list. dispose recycles the bitmaps of every holder created and
 * nulls the lists, so getCount and getView throw if called afterwards.
 */
package com.miribex.blendpicpro.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.GradientRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.view.image.BorderImageView;

public class WBScrollBarAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<WBRes> resList = new ArrayList<WBRes>();
	private List<Holder> holderArr = new ArrayList<Holder>();

	public int selectpos = 0;

	private HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();
	private int mSelectBorderColor = Color.rgb(0, 235, 232);
	private float borderWidth = 5;

	public WBScrollBarAdapter(Context context, WBRes resArr[]) {
		mContext = context;
		for (int i = 0; i < resArr.length; i++)
			resList.add(resArr[i]);
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public Object getItem(int position) {
		return resList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.gradient_res_selectitem, parent, false);
			BorderImageView iconImageView = (BorderImageView) convertView.findViewById(R.id.item_icon);
			TextView textView = (TextView) convertView.findViewById(R.id.textView1);
			holder = new Holder();
			holder.imageView = iconImageView;
			holder.textView = textView;

			convertView.setTag(holder);
			// Every holder ever created is tracked here so that dispose can recycle its bitmap,
			// including holders whose rows are no longer on screen.
			holderArr.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder == null)
			return null;
		if (resList != null) {
			// Recycles the bitmap this reused row showed before and clears its text, so a row
			// never keeps an old icon or label once it is rebound.
			holder.dispose();
			WBRes res = resList.get(position);
			// Only GradientRes items are drawn; any other WBRes leaves the row with the empty
			// image and text that dispose just left behind.
			if (res instanceof GradientRes) {
				holder.imageView.setImageBitmap(res.getIconBitmap());
				// With text turned off, the label stays empty because holder.dispose cleared it
				// above.
				if(res.getIsShowText()){
					holder.textView.setText(res.getShowText());
				}
				// The row at selectpos is recorded as the current selection, so a later
				// setSelectPosition knows which border to remove.
				if (position == selectpos) {
					holder.imageView.setBorderColor(mSelectBorderColor);
					holder.imageView.setBorderWidth(borderWidth);
					holder.imageView.setShowBorder(true);
					mCurSelectedItem = holder.imageView;
					mCurSelectedHolder = holder;
					mCurSelectedItem.invalidate();
				} else {
					holder.imageView.setShowBorder(false);
				}
			}
		}
		// Keeps the view last bound to each position, so setSelectPosition can restyle it without
		// a rebind. A reused view leaves the position it showed before.
		posViewMap.values().remove(convertView);
		posViewMap.put(position, convertView);
		return convertView;
	}

	private class Holder {
		BorderImageView imageView;
		TextView textView;

		public void recycleImageView(ImageView imgView) {
			if (imgView != null) {
				Drawable drawable = imgView.getDrawable();
				imgView.setImageBitmap(null);
				if (drawable != null) {
					// The drawable comes from setImageBitmap, which wraps the bitmap in a
					// BitmapDrawable, so this cast matches what getView sets.
					BitmapDrawable b = (BitmapDrawable) drawable;
					b.setCallback(null);
					Bitmap bmp = b.getBitmap();
					// The isRecycled check matters because the same holder can be disposed twice:
					// the adapter's dispose handles mCurSelectedHolder and then every entry in
					// holderArr, which includes that holder.
					if (bmp != null && !bmp.isRecycled())
						bmp.recycle();
				}
			}

		}

		public void dispose() {
			recycleImageView(imageView);
			textView.setText("");
		}
	}

	/**
	 * If no view is bound for pos, the current item loses its border and the new row gets its
	 * border when getView next binds it.
	 */
	public void setSelectPosition(int pos) {
		selectpos = pos;

		View sel_View = posViewMap.get(pos);
		if (sel_View != null) {
			Holder hd = (Holder) sel_View.getTag();
			BorderImageView img_v = hd.imageView;
			// When the new position is drawn by the view that already has the border, nothing is
			// cleared here and the border is simply set again below.
			if (img_v != mCurSelectedItem) {
				if (mCurSelectedItem != null) {
					mCurSelectedItem.setShowBorder(false);
					mCurSelectedItem.invalidate();
				}
			}

			mCurSelectedItem = img_v;
			mCurSelectedHolder = hd;
		} else if (mCurSelectedItem != null) {
			mCurSelectedItem.setShowBorder(false);
			mCurSelectedItem.invalidate();
			mCurSelectedItem = null;
			mCurSelectedHolder = null;
		}

		if (mCurSelectedItem != null) {
			mCurSelectedItem.setBorderColor(mSelectBorderColor);
			mCurSelectedItem.setBorderWidth(borderWidth);
			mCurSelectedItem.setShowBorder(true);
			mCurSelectedItem.invalidate();
		}
	}

	/**
	 * The icon view and holder that currently show the selection border; getView and
	 * setSelectPosition set them, and they become null when the selection moves to a row with no
	 * bound view.
	 */
	BorderImageView mCurSelectedItem;
	Holder mCurSelectedHolder;

	public void dispose() {
		// This holder is also in holderArr, so it is disposed twice; the second recycle is skipped
		// by the isRecycled check.
		if (mCurSelectedHolder != null) {
			mCurSelectedHolder.dispose();
			mCurSelectedHolder = null;
		}

		for (Holder hd : holderArr) {
			if (hd != null) {
				hd.dispose();
			}
		}
		holderArr.clear();
		holderArr = null;

		resList.clear();
		resList = null;

	}

}
