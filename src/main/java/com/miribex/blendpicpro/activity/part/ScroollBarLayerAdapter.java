/*
 * A BaseAdapter that fills a list of rows, each showing a LayerRes's name, its icon, and a "new"
 * badge. Every holder it creates is kept in holders so that dispose can release them together.
 * When a row view is reused, its holder is disposed before binding, which recycles the bitmap it
 * was showing. The badge appears only for CACHE resources that have no "store_material_click"
 * preference recorded.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.LayerRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;

public class ScroollBarLayerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports 0 and getView binds nothing.
	 */
	private List<LayerRes> layerList;

	public static class LayerHolder {
		public TextView textView;
		public ImageView imageView;
		public ImageView newView;
		public void dispose() {
			textView.setText("");
			recycleImageView(imageView);
		}

		/**
		 * Clears the ImageView before recycling, so the view never draws a recycled bitmap. The
		 * cast assumes the drawable came from setImageBitmap, which produces a BitmapDrawable.
		 */
		private void recycleImageView(ImageView iamgeView) {
			if (iamgeView != null) {
				Drawable drawable = iamgeView.getDrawable();
				iamgeView.setImageBitmap(null);
				if (drawable == null) {
					return;
				}
				BitmapDrawable db = (BitmapDrawable) drawable;
				db.setCallback(null);
				Bitmap bitmapLogo = db.getBitmap();
				if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
					bitmapLogo.recycle();
				}
			}
		}
	}

	/**
	 * Holds every holder ever created, including the ones on screen, so that dispose reaches all
	 * of them.
	 */
	private List<LayerHolder> holders = new ArrayList<LayerHolder>();

	ScroollBarLayerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return layerList != null ? layerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from layerList directly, so this returns nothing useful.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayerHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.scroll_bar_layer_item, null);
			holder = new LayerHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.layer_item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.layer_item_image);
			holder.newView = (ImageView) convertView.findViewById(R.id.layer_item_new);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (LayerHolder) convertView.getTag();
			// Reuse disposes the holder first: the text is blanked and the previous row's bitmap
			// is recycled before the new row binds.
			holder.dispose();
		}
		if (layerList != null) {
			LayerRes res = layerList.get(position);
			// The empty-string concatenation turns a null name into the text "null" instead of
			// failing.
			holder.textView.setText("" + res.getName());
			holder.imageView.setImageBitmap(res.getIconBitmap());
			if (res.getImageType() == WBRes.LocationType.CACHE) {
				// The preference key is uniqueName + "_is_" + name; for example, "pack" and "red"
				// give "pack_is_red". No stored value means the badge is shown.
				Object obj = PreferencesUtil.get(context, "store_material_click",
						res.getUniqueName() + "_is_" + res.getName());
				if (obj == null) {
					holder.newView.setVisibility(View.VISIBLE);
				} else {
					holder.newView.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.newView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Also recycles the bitmaps of rows still on screen, so the list must not be drawn again
	 * afterwards.
	 */
	public void dispose() {
		for (LayerHolder holder : holders) {
			holder.dispose();
		}
		holders.clear();
	}

	public List<LayerRes> getLayerList() {
		return layerList;
	}

	public void setLayerList(List<LayerRes> layerList) {
		this.layerList = layerList;
	}

}
