/*
 * ImageView that draws its image as usual and then, when enabled, strokes a rectangle on top with
 * one reused Paint. The three setters only store values and do not invalidate, so a change shows
 * at the next redraw.
 */
package org.cyvirix.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can draw a border of a given colour and width around its edge.
 */
public class BorderImageView extends ImageView {
    private boolean mShowBorder = false;
    private int mBorderColor = Color.WHITE;
    private float mBorderWidth = 2;
    private Paint mPaint = new Paint();

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setShowBorder(boolean show) {
        mShowBorder = show;
    }

    public boolean isShowBorder() {
        return mShowBorder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBorder) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view: width 2 puts the path at 1, and the stroke covers 0 to 2.
            float h = mBorderWidth / 2;
            canvas.drawRect(h, h, getWidth() - h, getHeight() - h, mPaint);
        }
    }
}
