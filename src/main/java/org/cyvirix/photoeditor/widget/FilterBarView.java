/*
 * Horizontal filter picker. FilterArtManager supplies GPUFilterRes items, each item gets the same
 * source bitmap, and a WBScrollBarArrayAdapter shows them in a WBHorizontalListView. Either setSrc
 * overload turns the image into a 130-pixel square thumbnail and rebuilds the adapter; before
 * that, init builds the items with a null source. This view handles clicks itself: the adapter
 * marks the position selected, and the item, item count and position go to
 * OnFilterBarViewListener. centerSquareScaleBitmap scales a bitmap so its shorter side equals the
 * edge, then crops the center square.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.photoeditor.manager.FilterArtManager;

public class FilterBarView extends FrameLayout implements AdapterView.OnItemClickListener {
	protected WBHorizontalListView scrollView;
	protected WBScrollBarArrayAdapter scrollDataAdapter;
	private OnFilterBarViewListener mListener;
	FilterArtManager mArtManager;

	public FilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	private Context mContext;
	private Bitmap mSrc;
	/**
	 * This is the default label color. Only the two-argument constructor overrides it, and it must
	 * be set before init builds the adapter.
	 */
	private int filterTextColor = Color.WHITE;

	public FilterBarView(Context context, int filterTextColor) {
		super(context);
		mContext = context;
		this.filterTextColor = filterTextColor;
		init(context);
	}

	public FilterBarView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public void setSrc(Bitmap bmp) {
		mSrc = bmp;
		// This overwrites mSrc with the thumbnail. A null bitmap becomes null, and a bitmap with
		// either side at or below 130 is kept as it is, neither scaled nor cropped.
		mSrc = FilterBarView.centerSquareScaleBitmap(mSrc, 130);
		setDataAdapter(mArtManager);
	}

	public void setSrc(Uri uri) {
		mSrc = BitmapCrop.CropSquareImage(mContext, uri, 130);
		setDataAdapter(mArtManager);
	}

	/**
	 * Example with edge 130 and a 400x300 bitmap: longerEdge is 130*400/300 = 173, the scaled copy
	 * is 173x130, and the crop starts at x 21, y 0. Returns null for a null input, an edge of zero
	 * or less, or any failure while scaling or cropping.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}

		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		// Both sides must exceed the edge. Otherwise the input bitmap itself is returned, and it
		// may not be square.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// 压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;

			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			} catch (Exception e) {
				return null;
			}

			// 从图中截取正中间的部分。
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
				// createBitmap can return its source when the crop covers the whole bitmap, so the
				// scaled copy is recycled only when a different bitmap came back. The caller's
				// input bitmap is never recycled here.
				if (result != scaledBitmap) {
					scaledBitmap.recycle();
				}
			} catch (Exception e) {
				return null;
			}
		}
		return result;
	}

	public interface OnFilterBarViewListener {
		public void resourceFilterChanged(WBRes mResource, String resPath, int len, int positon);

		public void onFilterBarDisappear();
	}

	public void setOnFilterBarViewListener(OnFilterBarViewListener l) {

		mListener = l;
	}

	private void init(Context context) {
		mArtManager = new FilterArtManager(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photodeitr_filter_bar, this, true);
		scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
		setDataAdapter(mArtManager);
	}

	/**
	 * The parameter shadows the field. Every item is cast to GPUFilterRes, so a manager holding
	 * any other resource type makes this throw. The old adapter is disposed before the new one is
	 * attached.
	 */
	public void setDataAdapter(WBManager mArtManager) {
		int length = mArtManager.getCount();
		GPUFilterRes[] paths = new GPUFilterRes[length];
		for (int i = 0; i < length; i++) {
			paths[i] = (GPUFilterRes) mArtManager.getRes(i);
			paths[i].setSRC(mSrc);
		}
		if (scrollDataAdapter != null) {
			scrollDataAdapter.dispose();
		}
		scrollDataAdapter = null;
		scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), paths);
		scrollDataAdapter.setImageBorderViewLayout(75, 60, 58);
		scrollDataAdapter.setTextViewColor(filterTextColor);
		scrollView.setAdapter(scrollDataAdapter);
		scrollView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item is read from the adapter rather than the manager, so it matches what the list
		// shows.
		scrollDataAdapter.setSelectPosition(position);
		WBRes mResource = scrollDataAdapter.getItem(position);
		if (mListener != null) {
			mListener.resourceFilterChanged(mResource, "", scrollDataAdapter.getCount(), position);
		}

	}

	/**
	 * After dispose, scrollView and mArtManager are null, so a later setSrc or setDataAdapter call
	 * throws NullPointerException.
	 */
	public void dispose() {
		if (mArtManager != null) {
			mArtManager = null;
		}

		if (scrollView != null) {
			scrollView.setAdapter(null);
			scrollView = null;
		}
		if (scrollDataAdapter != null) {
			scrollDataAdapter.dispose();
		}
		scrollDataAdapter = null;

	}
}
