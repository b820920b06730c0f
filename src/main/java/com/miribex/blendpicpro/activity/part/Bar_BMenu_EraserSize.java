/*
 * Lets the user pick one of five eraser sizes, then confirm or cancel. Each size button clears the
 * border from all five circle previews, borders its own circle, then reports a fixed size to the
 * listener: 10, 20, 27, 34 or 40 for buttons one to five. Circle one starts bordered, but no size
 * is reported until a button is tapped. The OK and cancel buttons only forward to the listener.
 * dispose() clears the selection, removes the views and drops the listener.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.view.CircleView;

/**
 * 调整橡皮檫大小的bar
 */
public class Bar_BMenu_EraserSize extends FrameLayout {

    /**
     * Optional receiver of all callbacks; every click checks it for null, so taps are ignored
     * until setListener is called and after dispose().
     */
    OnEraserSizeChangedListener mListener;

    public interface OnEraserSizeChangedListener {
        //橡皮檫取消
        void cancelEraserSize();

        //橡皮檫确认
        void doneEraserSize();

        //橡皮檫大小改变
        void changeEraserSizeTo(int sizetoChange);
    }

    View sizecancel;
    View sizeback;
    View size1;
    View size2;
    View size3;
    View size4;
    View size5;

    CircleView circleView1;
    CircleView circleView2;
    CircleView circleView3;
    CircleView circleView4;
    CircleView circleView5;

    private int circleColor = Color.WHITE;

    /**
     * Border colour, drawn only around the circle of the currently selected size.
     */
    private int borderColor = Color.parseColor("#E1BC00");

    //构造 添加布局
    public Bar_BMenu_EraserSize(Context context, AttributeSet attrs) {
        // Only this two-argument constructor exists, so the bar is built from XML or with an
        // AttributeSet; initListener must follow initView because it attaches to the views
        // initView looks up.
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_erasersize, this, true);
        initView();
        initListener();
    }

    //控件初始
    private void initView() {

        sizeback = (View) findViewById(R.id.btOK);
        sizecancel = (View) findViewById(R.id.btCancel);

        size1 = (View) findViewById(R.id.size1);
        size2 = (View) findViewById(R.id.size2);
        size3 = (View) findViewById(R.id.size3);
        size4 = (View) findViewById(R.id.size4);
        size5 = (View) findViewById(R.id.size5);

        circleView1 = (CircleView) findViewById(R.id.size1circle);
        circleView1.setColor(circleColor);
        circleView1.setBorderColor(borderColor);
        // Only the first circle gets its border here, marking size 10 as the starting selection
        // without notifying anyone.
        circleView1.setShowBorder(true);

        circleView2 = (CircleView) findViewById(R.id.size2circle);
        circleView2.setColor(circleColor);
        circleView2.setBorderColor(borderColor);

        circleView3 = (CircleView) findViewById(R.id.size3circle);
        circleView3.setColor(circleColor);
        circleView3.setBorderColor(borderColor);

        circleView4 = (CircleView) findViewById(R.id.size4circle);
        circleView4.setColor(circleColor);
        circleView4.setBorderColor(borderColor);

        circleView5 = (CircleView) findViewById(R.id.size5circle);
        circleView5.setColor(circleColor);
        circleView5.setBorderColor(borderColor);
    }

    //按钮事件处理
    private void initListener() {

        //确认按钮
        sizeback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.doneEraserSize();
                }
            }
        });

        //取消按钮
        sizecancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancelEraserSize();
                }
            }
        });

        size1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all five borders first keeps exactly one circle bordered at a time.
                resetAllSelected();
                circleView1.setShowBorder(true);
                if (mListener != null) {
                    mListener.changeEraserSizeTo(10);
                }
            }
        });

        size2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllSelected();
                circleView2.setShowBorder(true);
                if (mListener != null) {
                    mListener.changeEraserSizeTo(20);
                }
            }
        });

        size3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllSelected();
                circleView3.setShowBorder(true);
                if (mListener != null) {
                    // Sizes are not evenly spaced: 10 to 20 is a step of 10, then the steps are 7,
                    // 7 and 6.
                    mListener.changeEraserSizeTo(27);
                }
            }
        });

        size4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllSelected();
                circleView4.setShowBorder(true);
                if (mListener != null) {
                    mListener.changeEraserSizeTo(34);
                }
            }
        });

        size5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllSelected();
                circleView5.setShowBorder(true);
                if (mListener != null) {
                    mListener.changeEraserSizeTo(40);
                }
            }
        });

    }

    //设置响应事件所需要实现的接口对象
    public void setListener(OnEraserSizeChangedListener listener) {
        this.mListener = listener;
    }

    //清除所有选中状态
    private void resetAllSelected() {
        // Called before each new selection and from dispose(); it never notifies the listener.
        circleView1.setShowBorder(false);
        circleView2.setShowBorder(false);
        circleView3.setShowBorder(false);
        circleView4.setShowBorder(false);
        circleView5.setShowBorder(false);
    }

    public void dispose() {
        resetAllSelected();

        // The size and circle fields still reference the detached views, but with mListener null
        // no callback can reach the owner.
        removeAllViews();
        mListener = null;
    }
}
