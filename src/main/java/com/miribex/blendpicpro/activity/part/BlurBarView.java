/*
 * Blur tool bar with a clear button and a seek bar, both reporting to an optional
 * BlurBarClickListener; the seek bar reports only once the user lets go.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.blendpicpro.R;

/**
 * 模糊工具条
 */
public class BlurBarView extends RelativeLayout {

    //模糊bar按钮接口
    public interface BlurBarClickListener {
        //清楚模糊
        void clearBlur();

        //模糊
        void blurChanged(int blurVal);
    }

    private Context mContext;

    private BlurBarClickListener mListener;

    //设置点击事件监听
    public void setListener(BlurBarClickListener listener) {
        this.mListener = listener;
    }

    public BlurBarView(Context context) {
        super(context);
        init(context);
    }

    public BlurBarView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        //布局 button 按钮
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the lookups below find img_whitebg and seekBarBlur.
        inflater.inflate(R.layout.view_bottom_blur, this, true);
        mContext = context;

        //清楚模糊
        findViewById(R.id.img_whitebg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while no listener is set.
                if (mListener != null) {
                    mListener.clearBlur();
                }
            }
        });

        //模糊
        SeekBar blurSeekBar = (SeekBar) findViewById(R.id.seekBarBlur);
        // Starts at 10; this is set before the change listener is attached and is never reported
        // to mListener.
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Reports once per drag with the final position, e.g. sliding from 10 to 60 gives a
            // single blurChanged(60); positions passed during the drag are not sent.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.blurChanged(seekBar.getProgress());
                }
            }
        });
    }
}
