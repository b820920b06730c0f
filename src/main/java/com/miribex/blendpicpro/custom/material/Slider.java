/*
 * A custom-drawn slider on a FrameLayout. Touches map the x coordinate onto the integer range, and
 * onDraw maps the value back to the ball's x. Both use the same inset of one ball radius at each
 * end, so the ball centre never leaves the track.
 */
package com.miribex.blendpicpro.custom.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.custom.material.utils.Utils;

/**
 * A horizontal slider from min to max. Dragging reports each new value to the listener; setValue
 * only moves the ball and reports nothing.
 */
public class Slider extends FrameLayout {
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private OnValueChangedListener onValueChangedListener;
    private int min = 0;
    private int max = 100;
    private int value = 0;
    private boolean showNumberIndicator = false;
    private boolean press = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and this turns drawing on.
        setWillNotDraw(false);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    public void setShowNumberIndicator(boolean show) {
        showNumberIndicator = show;
    }

    /**
     * setMin and setMax do not re-clamp the current value; it is clamped on the next setValue or
     * drag.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    private float ballRadius() {
        return Utils.dpToPx(10, getResources());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = ballRadius();
        // Usable track length: with a width of 220px and a radius of 20px it is 180px. A view too
        // narrow for the ball ignores touches.
        float track = getWidth() - 2 * r;
        if (track <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                press = true;
                // Down and move both clamp x into the track and round to the nearest step. At
                // x=110 this gives pos 90, which for a 0..100 range is round(100*90/180)=50. The
                // listener fires only when the value actually changes.
                float pos = Math.max(0, Math.min(track, event.getX() - r));
                int newValue = min + Math.round((max - min) * pos / track);
                if (newValue != value) {
                    value = newValue;
                    if (onValueChangedListener != null) {
                        onValueChangedListener.onValueChanged(value);
                    }
                }
                break;
            // Up, cancel and any other action end the press, which hides the number.
            default:
                press = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = ballRadius();
        float cy = getHeight() / 2f;
        // The max(1, ...) avoids dividing by zero when min equals max, in which case the ball sits
        // at the left end.
        float x = r + (getWidth() - 2 * r) * (value - min) / (float) Math.max(1, max - min);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(r, cy, x, cy, paint);
        canvas.drawCircle(x, cy, r, paint);
        if (showNumberIndicator && press) {
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(value), x, cy - r * 1.5f, paint);
        }
    }
}
