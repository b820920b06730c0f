/*
 * Base view whose onDraw refreshes the size fields from the current width and height and then
 * hands the canvas to the subclass's drawView. Subclasses share one anti-aliased Paint and a
 * CLEAR-mode xfermode, which erases the pixels it is drawn over.
 */
package org.cyvirix.lib.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws itself through drawView, with the drawn size already in canvasWidth,
 * canvasHeight and canvasRect.
 */
public abstract class ReDrawView extends View {
    protected Paint mPaint = new Paint();
    protected int canvasWidth = 0;
    protected int canvasHeight = 0;
    protected Rect canvasRect = new Rect();
    protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public ReDrawView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
    }

    public ReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
    }

    public ReDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These are refreshed on every draw, so drawView always sees the size after the latest
        // layout; before the first draw they are 0 and an empty Rect.
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        canvasRect.set(0, 0, canvasWidth, canvasHeight);
        drawView(canvas);
    }

    public abstract void drawView(Canvas canvas);
}
