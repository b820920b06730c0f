/*
 * Draws a filled circle in a chosen colour, centred and sized to the shorter side of the canvas,
 * with an optional 2 px ring in a second colour. It uses mPaint, canvasWidth and canvasHeight
 * inherited from ReDrawView. Every setter stores its value and invalidates so the next draw picks
 * it up.
 */
package com.miribex.blendpicpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.cyvirix.lib.view.redraw.ReDrawView;

public class CircleView extends ReDrawView {
    private int mColor = Color.parseColor("#00ebe8");
    boolean isShowBorder = false;
    int borderColor = Color.parseColor("#ff004e");

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * drawView reapplies mColor on every draw, so setting mPaint here matters only until then.
     */
    public void setColor(int color) {
        mColor = color;
        this.mPaint.setColor(this.mColor);
        invalidate();
    }

    public boolean isShowBorder() {
        return isShowBorder;
    }

    public void setShowBorder(boolean showBorder) {
        isShowBorder = showBorder;
        invalidate();
    }

    @Override
    public void drawView(Canvas canvas) {
        int width = canvasWidth;
        int height = canvasHeight;
        int radius;
        // The diameter is the shorter side: a 200×120 canvas gives radius 60 centred at (100,60).
        // Integer halving drops odd remainders.
        if (width < height) {
            radius = width;
        } else
            radius = height;
        this.mPaint.setColor(this.mColor);
        canvas.drawCircle(width / 2, height / 2, radius / 2, this.mPaint);
        // The border is a 2 px ring just inside the fill's edge. mPaint keeps borderColor until
        // the next draw resets it.
        if (isShowBorder) {
            this.mPaint.setColor(this.borderColor);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeWidth(2);
            canvas.drawCircle(width / 2, height / 2, radius / 2 - 1, this.mPaint);
            // Restores FILL so the next draw's circle is filled rather than stroked.
            this.mPaint.setStyle(Paint.Style.FILL);
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }
}
