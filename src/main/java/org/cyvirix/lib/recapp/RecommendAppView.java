/*
 * Shows an app recommendation in a custom frame. The constructor inflates the layout, makes the
 * image area a square as wide as the screen with the base area 80dp taller, and routes clicks on
 * the download and close images to one listener. initWithTAdItem then sets the message and loads
 * the item's image by URL, hiding the loading text once the load succeeds or fails.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cyvirix.SysRecommend.R;
import org.cyvirix.lib.net.onlineImag.AsyncImageLoader;
import org.cyvirix.lib.net.onlineImag.NetImageView;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class RecommendAppView extends FrameLayout {

	public interface OnAdViewClickEvent {
		void onOkClick();

		void onCanceClick();
	}

	/**
	 * Null until setOnClickListener is called, and both click handlers do nothing while it is
	 * null.
	 */
	OnAdViewClickEvent mListnere;
	private RelativeLayout layout_container;
	private View layout_base;
	private NetImageView img_desc;
	private View layout_imgad;
	private RecommendAppItem item;
	private Context context;
	private View bt_cancel;
	TextView tx_loading;

	public RecommendAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_recommend_app, this, true);
		this.setBackgroundResource(android.R.color.transparent);
		layout_container = (RelativeLayout) findViewById(R.id.layout_ad);
		layout_imgad = findViewById(R.id.layout_imgad);
		layout_base = findViewById(R.id.layout_base);
		img_desc = (NetImageView) findViewById(R.id.img_ad);
		float rate = 1f;
		// Image area is square: full screen width by width * rate
		RelativeLayout.LayoutParams lf_image_ad = (RelativeLayout.LayoutParams) layout_imgad.getLayoutParams();
		// The params come from the inflated XML; if they are absent, the layout's own size is
		// kept.
		if (null != lf_image_ad) {
			lf_image_ad.width = ScreenInfoUtil.screenWidth(getContext());
			// The extra pixel makes up for the cast truncating toward zero; on a 1080-pixel-wide
			// screen with rate 1 the height is 1081.
			lf_image_ad.height = (int) (ScreenInfoUtil.screenWidth(getContext()) * rate) + 1;
		}

		// Base area is the image area plus 80dp for the buttons below it
		RelativeLayout.LayoutParams lf_base = (RelativeLayout.LayoutParams) layout_base.getLayoutParams();
		if (null != lf_base) {
			lf_base.width = ScreenInfoUtil.screenWidth(getContext());
			// On a 1080-pixel screen where dip2px turns 80dp into 240 pixels, the base height is
			// 1081 + 240 = 1321.
			lf_base.height = (int) (ScreenInfoUtil.screenWidth(getContext()) * rate) + 1 + ScreenInfoUtil.dip2px(getContext(), 80);
		}
		item = new RecommendAppItem();
		ImageView imgDownload = (ImageView) findViewById(R.id.imageDownload);
		imgDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListnere) {
					mListnere.onOkClick();
				}
			}
		});

		bt_cancel =  findViewById(R.id.imageClose);
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListnere) {
					mListnere.onCanceClick();
				}
			}
		});
		tx_loading = (TextView) findViewById(R.id.tx_loading);
		requestLayout();
	}

	/**
	 * The item must not be null, since its getters are called without a check; the loading text is
	 * replaced only when a message is present.
	 */
	public void initWithTAdItem(RecommendAppItem _item) {
		if (_item.getIconurl() == null) {
		}
		if (_item.getMessage() != null) {
			tx_loading.setText(_item.getMessage());
		}

		// With no image URL the container is collapsed to zero height and hidden, and no callback
		// ever hides the loading text.
		if (_item.getImageurl() == null) {
			RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) layout_container.getLayoutParams();
			lf.height = 0;
			layout_container.setVisibility(View.INVISIBLE);
			img_desc.setVisibility(View.INVISIBLE);
		} else {
			Log.v("rec_app_url", _item.getImageurl());
			img_desc.setImageBitmapFromUrl(_item.getImageurl(), new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap) {
					// Both callbacks hide the loading text, so it disappears whether the image
					// arrives or the load fails.
					tx_loading.setVisibility(View.INVISIBLE);
				}

				@Override
				public void imageLoadedError(Exception e) {
					tx_loading.setVisibility(View.INVISIBLE);
				}

			});
		}

	}

	/**
	 * Overloads, and does not override, View.setOnClickListener; passing null turns both buttons
	 * into no-ops.
	 */
	public void setOnClickListener(OnAdViewClickEvent listener) {
		mListnere = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
