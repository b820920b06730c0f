/*
 * Bottom toolbar that inflates eight buttons and turns each click into a BottomBarMode value
 * passed to a single BottomClickListener. Each click handler checks the listener when the click
 * happens, so the listener can be set or replaced after inflation, and clicks are dropped while it
 * is null. Highlighting is separate from clicks: the host calls selectBtn, which clears six
 * buttons and then selects the one that matches the mode.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;

public class BottomBarView extends FrameLayout {

	protected View instaBtn;
	protected View blurBtn;
	protected View editBtn;
	protected View adjustBtn;
	protected View filterBtn;
	protected View vignettingBtn;
	protected View borderBtn;
	protected View stickerBtn;
	private BottomClickListener bottomClickListener;

	/**
	 * Each mode matches one button. INSTAGRAM and BLUR have buttons but no highlight handling in
	 * selectBtn or clearBtnsSelectState.
	 */
	public static enum BottomBarMode {
		INSTAGRAM, BLUR, BOTTOM_EDIT, BOTTOM_FILTER, BOTTOM_ADJUST, BOTTOM_VIGNETTING, BOTTOM_STICKER, BOTTOM_BORDER
	}

	/**
	 * This is the only constructor, so creating the bar in code requires an AttributeSet.
	 */
	public BottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	/**
	 * Each findViewById expects the layout to contain that ID. If one is missing, the following
	 * setOnClickListener throws NullPointerException.
	 */
	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_bottom_bar, this, true);

		instaBtn = (View) findViewById(R.id.bottom_btn_square);
		instaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.INSTAGRAM);
				}
			}
		});

		blurBtn = (View) findViewById(R.id.bottom_btn_blur);
		blurBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BLUR);
				}
			}
		});
		filterBtn = (View) findViewById(R.id.bottom_btn_filter);
		filterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BOTTOM_FILTER);
				}
			}
		});

		editBtn = (View) findViewById(R.id.bottom_btn_edit);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BOTTOM_EDIT);
				}
			}
		});
		adjustBtn = (View) findViewById(R.id.bottom_btn_adjust);
		adjustBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BOTTOM_ADJUST);
				}
			}
		});
		vignettingBtn = (View) findViewById(R.id.bottom_btn_vignetting);
		vignettingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BOTTOM_VIGNETTING);
				}
			}
		});
		stickerBtn = (View) findViewById(R.id.bottom_btn_sticker);
		stickerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BOTTOM_STICKER);
				}
			}
		});
		
		borderBtn = (View) findViewById(R.id.bottom_btn_border);
		borderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomClickListener != null) {
					bottomClickListener.onBottomClick(BottomBarMode.BOTTOM_BORDER);
				}
			}
		});

	}

	/**
	 * The square and blur buttons are not touched here, so any selected state they hold stays as
	 * it was.
	 */
	public void clearBtnsSelectState() {
		filterBtn.setSelected(false);
		editBtn.setSelected(false);
		adjustBtn.setSelected(false);
		vignettingBtn.setSelected(false);
		borderBtn.setSelected(false);
		stickerBtn.setSelected(false);
	}

	/**
	 * Example: selectBtn(BOTTOM_FILTER) deselects all six buttons, then selects filterBtn. For
	 * INSTAGRAM or BLUR no case matches, so the call only clears the others.
	 */
	public void selectBtn(BottomBarMode mode) {
		clearBtnsSelectState();
		switch (mode) {
		case BOTTOM_ADJUST:
			adjustBtn.setSelected(true);
			break;
		case BOTTOM_BORDER:
			borderBtn.setSelected(true);
			break;
		case BOTTOM_EDIT:
			editBtn.setSelected(true);
			break;
		case BOTTOM_FILTER:
			filterBtn.setSelected(true);
			break;
		case BOTTOM_VIGNETTING:
			vignettingBtn.setSelected(true);
			break;
		case BOTTOM_STICKER:
			stickerBtn.setSelected(true);
			break;
		}
	}

	public interface BottomClickListener {
		void onBottomClick(BottomBarMode btnid);
	}


	public BottomClickListener getBottomClickListener() {
		return bottomClickListener;
	}


	/**
	 * Passing null turns off every click callback, because each handler checks for null.
	 */
	public void setBottomClickListener(BottomClickListener bottomClickListener) {
		this.bottomClickListener = bottomClickListener;
	}

}
