/*
 * Gallery-based color strip. Its items come from ColorSelectAdapter, and the selected position is
 * turned into a color by StickerColors.getColor and sent to OnColorChangedListener. The gallery
 * starts in the middle of the palette.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.miribex.blendpicpro.R;

import org.cyvirix.lib.widget.listener.OnColorChangedListener;
import org.cyvirix.photoeditor.sticker.StickerColors;

public class ColorSelectBarView extends FrameLayout {
	private Gallery mGallery;
	private OnColorChangedListener mOnColorChangedListener;
	private ColorSelectAdapter mColorAdapter;

	public OnColorChangedListener getmOnColorChangedListener() {
		return mOnColorChangedListener;
	}

	public void setmOnColorChangedListener(OnColorChangedListener mOnColorChangedListener) {
		this.mOnColorChangedListener = mOnColorChangedListener;
	}

	public ColorSelectBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();

	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_color_select_bar, this, true);

		mColorAdapter = new ColorSelectAdapter(this.getContext());

		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setAdapter(mColorAdapter);
		mGallery.setUnselectedAlpha(1.1f);
		mColorAdapter.setItemSize(60, 40);
		mGallery.setSpacing(0);
		// Integer division picks the middle; for example, a palette of 11 colors starts at index
		// 5.
		mGallery.setSelection(StickerColors.length / 2);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first selection comes from the initial setSelection and is not reported
				if (mOnColorChangedListener != null && !iniFlag) {
					mOnColorChangedListener.onColorChanged(StickerColors.getColor(position));
				} else {
					iniFlag = false;
				}

			}

		});

	}

	/**
	 * Starts true and is cleared by the first onItemSelected. While it is still true, that first
	 * event is swallowed even when a listener is set. While no listener is set, events keep taking
	 * the else branch, so a listener added later still receives the next selection.
	 */
	private boolean iniFlag = true;
}
