/*
 * Rotate and flip tool bar. The view itself is the click listener for its four edit buttons and
 * its OK button, and it turns each click into one OnEditPicListener call. Clicks are dropped while
 * no listener is set and after dispose().
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;

/**
 * 旋转和翻转工具条
 */
public class EditControlBar extends LinearLayout implements View.OnClickListener {
    private OnEditPicListener mListener;

    //触发到什么的接口
    public interface OnEditPicListener {
        /**
         * Sent for btOK, while each of the four edit buttons sends onPicEdit with its own
         * Edit_Mode.
         */
        void onEditComplete();

        void onPicEdit(Edit_Mode mode);
    }

    //定义的几种触发事件
    public enum Edit_Mode {
        TURN_RIGHT,
        TURN_LEFT,
        FLIP_HORIZONTAL,
        FLIP_VERTICAL
    }

    public EditControlBar(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bottom_edit, this, true);
        // init runs after inflation because it looks up the buttons inside bar_bottom_edit.
        init();
    }


    private void init() {
        findViewById(R.id.edit_right).setOnClickListener(this);
        findViewById(R.id.edit_left).setOnClickListener(this);
        findViewById(R.id.edit_h).setOnClickListener(this);
        findViewById(R.id.edit_v).setOnClickListener(this);

        findViewById(R.id.btOK).setOnClickListener(this);
    }


    public EditControlBar(Context context, AttributeSet attr) {
        super(context, attr);
        // Inflates the same layout as the one-argument constructor, through LayoutInflater.from
        // instead of the system service.
        LayoutInflater.from(context).inflate(R.layout.bar_bottom_edit, this, true);
        init();
    }


    //点击事件
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The switch has no default, so any other view id does nothing.
            switch (v.getId()) {
                case R.id.btOK:
                    mListener.onEditComplete();
                    break;
                //旋转
                case R.id.edit_right:
                    mListener.onPicEdit(Edit_Mode.TURN_RIGHT);
                    break;
                //旋转
                case R.id.edit_left:
                    mListener.onPicEdit(Edit_Mode.TURN_LEFT);
                    break;
                //翻转
                case R.id.edit_h:
                    mListener.onPicEdit(Edit_Mode.FLIP_HORIZONTAL);
                    break;
                //翻转
                case R.id.edit_v:
                    mListener.onPicEdit(Edit_Mode.FLIP_VERTICAL);
                    break;
            }
        }
    }

    //设置触发接口
    public void setOnEditPicListener(OnEditPicListener listener) {
        mListener = listener;
    }

    public void dispose() {
        // Only the listener is dropped; the buttons keep this view as their click listener, so
        // later clicks are ignored.
        if (mListener != null) {
            mListener = null;
        }
    }

}
