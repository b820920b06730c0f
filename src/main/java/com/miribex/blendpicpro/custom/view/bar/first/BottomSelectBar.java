/*
 * Compound bar that inflates a layout holding two image slots, fills each slot from a bitmap or
 * from an image URI, and reports taps on either slot to one registered listener. Both constructors
 * inflate the layout and then wire the clicks, so the slot views exist before any setter runs.
 * Register the listener before the first tap, because both click handlers call it directly.
 */
package com.miribex.blendpicpro.custom.view.bar.first;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.utils.BitmapUtil;
import com.miribex.blendpicpro.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BottomSelectBar extends LinearLayout {

    private View container;
    private ImageView iv_first, iv_second;

    /**
     * One listener serves both slots; it tells them apart by the view it receives.
     */
    private OnBottomSelectClickListener onBottomSelectClickListener;

    public void setOnBottomSelectClickListener(OnBottomSelectClickListener onBottomSelectClickListener) {
        this.onBottomSelectClickListener = onBottomSelectClickListener;
    }

    public BottomSelectBar(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    public BottomSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    /*
    * **************************************************************
    * Init
    * **************************************************************
    * */
    private void initView(Context context) {
        // Inflating against a throwaway LinearLayout gives the root its layout params without
        // attaching it. addView then attaches the root to this bar.
        container = LayoutInflater.from(context).inflate(R.layout.bar_bottom_select, new LinearLayout(context), false);
        addView(container);

        // findViewById searches this bar's own hierarchy, so the lookups work only after the
        // addView above.
        iv_first = (ImageView) findViewById(R.id.iv_bar_bottom_select_first);
        iv_second = (ImageView) findViewById(R.id.iv_bar_bottom_select_second);
    }

    private void initListener() {
        iv_first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on so the listener can tell which slot was tapped by
                // its id.
                onBottomSelectClickListener.onBottomSelectClick(v);
            }
        });
        iv_second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomSelectClickListener.onBottomSelectClick(v);
            }
        });
    }

    /*
    * **************************************************************
    * Bitmap
    * **************************************************************
    * */
    public void setFirstImageBitmap (Bitmap bitmap) {
        // Sets the bitmap directly, skipping the image loader and the recycle helper that the URI
        // methods use.
        iv_first.setImageBitmap(bitmap);
    }
    public void setSecondImageBitmap (Bitmap bitmap) {
        iv_second.setImageBitmap(bitmap);
    }
    public void displayFirstImageUri (String uri) {
        // The slot's current image goes through the project's recycle helper before Universal
        // Image Loader displays the new URI with the shared options.
        BitmapUtil.getInstances().recycleBitmapFromImageView(iv_first);
        ImageLoader.getInstance().displayImage(uri, iv_first, ImageLoaderUtils.initOptions());
    }
    public void displaySecondImageUri (String uri) {
        // Same sequence as the first slot, applied to the second image view.
        BitmapUtil.getInstances().recycleBitmapFromImageView(iv_second);
        ImageLoader.getInstance().displayImage(uri, iv_second, ImageLoaderUtils.initOptions());
    }




}
