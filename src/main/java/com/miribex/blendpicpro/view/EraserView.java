/*
 * Shows a source bitmap and lets the user erase it by dragging. Each gesture builds two smoothed
 * paths: one in view coordinates for the on-screen preview, and one scaled into bitmap pixels. On
 * finger-up the scaled path is drawn with the clearing xfermode straight into the bitmap, changing
 * it for good. setImageBitmap has to run before touches or buffered drawing, because it creates
 * the bitmap canvas and the paints. Touches are ignored until setClearable(true). While clearable,
 * an offscreen buffer composes the image and the blurred preview stroke before it is drawn with
 * the view's alpha.
 */
package com.miribex.blendpicpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.cyvirix.lib.view.redraw.ReDrawView;

//处理图片擦除事件
public class EraserView extends ReDrawView {
    /**
     * Minimum movement in pixels, on either axis, before touch_move adds a segment; smaller jitter
     * is dropped.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private boolean mClearable = false;
    private Bitmap mSrc;
    /**
     * Preview stroke width in view pixels; touch_up scales it into bitmap pixels.
     */
    private int mViewPathWidth = 10;
    private BlurMaskFilter blurMaskFilter;
    protected PointF mCurPoint = new PointF();
    /**
     * Path of the current gesture in view coordinates, used for the preview.
     */
    private Path mViewPath = new Path();
    /**
     * The same gesture in mSrc pixel coordinates; it is drawn into the bitmap on finger-up.
     */
    private Path mPath = new Path();
    private Canvas mSrCanvas;
    /**
     * Last accepted point in view coordinates; mX and mY hold it in bitmap coordinates. Both serve
     * as quad control points.
     */
    private float mViewX;
    private float mViewY;
    private float mX, mY;

    /**
     * Offscreen buffer sized to the view. It exists only while clearable, and its presence selects
     * drawView's buffered branch.
     */
    private Bitmap drawBitmap;
    private Canvas drawCanvas;
    private Paint clearPaint;
    private Paint drawPaint;
    /**
     * Opacity from 0 to 255, applied when the buffer is drawn to screen.
     */
    private int alpha = 255;

    public EraserView(Context context) {
        super(context);
    }

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EraserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Enabling allocates the buffer at the current view size, so it must run after layout; a width
     * or height of 0 makes createBitmap throw. Disabling frees the buffer, and drawView then draws
     * straight to the layer.
     */
    public void setClearable(boolean clearable) {
        mClearable = clearable;
        if (clearable) {
            if (drawBitmap != null && !drawBitmap.isRecycled()) {
                drawBitmap.recycle();
                drawBitmap = null;
                drawCanvas = null;
            }
            drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            drawCanvas = new Canvas(drawBitmap);
        } else {
            if (drawBitmap != null && !drawBitmap.isRecycled()) {
                drawBitmap.recycle();
                drawBitmap = null;
                drawCanvas = null;
            }
        }
        invalidate();
    }

    /**
     * Only mPaint changes here. setImageBitmap later sets mPaint to 10 without touching
     * mViewPathWidth, and the next touch_up restores mPaint to mViewPathWidth.
     */
    public void setPathWidth(int width) {
        mViewPathWidth = width;
        this.mPaint.setStrokeWidth(mViewPathWidth);
    }

    /**
     * Keeps the given bitmap itself and erases into it through mSrCanvas, so the caller's bitmap
     * changes. The Canvas constructor requires a mutable bitmap. Any partial gesture is discarded,
     * and mPaint becomes a round-capped stroke in clearing mode.
     */
    public void setImageBitmap(Bitmap image) {
        mSrc = image;
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrCanvas = new Canvas(mSrc);
        }

        mViewPath.reset();
        mPath.reset();

        this.mPaint.setStrokeWidth(10);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A blur radius of 5 softens the preview stroke's edges, and it is applied only in the
        // buffered branch.
        blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        this.mPaint.setXfermode(clearXfermode);
        this.clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.drawPaint = new Paint();
        invalidate();
    }

    /**
     * alpha is used for the buffered draw, while mPaint's alpha serves the direct branch.
     */
    public void setImageAlpha(int alpha) {
        this.mPaint.setAlpha(alpha);
        this.alpha = alpha;
        invalidate();
    }

    @Override
    public void drawView(Canvas canvas) {
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            // Wiping the buffer on every frame means it is rebuilt from mSrc and the current
            // preview path.
            drawCanvas.drawPaint(clearPaint);
            // The layer keeps the clearing xfermode from erasing what lies behind this view.
            int sc = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.ALL_SAVE_FLAG);
            // Full opacity and no blur while copying mSrc into the buffer; the view's alpha is
            // applied once, through drawPaint, when the buffer reaches the screen.
            mPaint.setAlpha(255);
            mPaint.setMaskFilter(null);
            if (mSrc != null && !mSrc.isRecycled()) {
                mPaint.setXfermode(null);
                drawCanvas.drawBitmap(mSrc, null, canvasRect, mPaint);
            }
            // The blurred clearing stroke cuts holes in the buffer along the gesture, previewing
            // the erase.
            this.mPaint.setXfermode(clearXfermode);
            mPaint.setMaskFilter(blurMaskFilter);
            drawCanvas.drawPath(mViewPath, mPaint);
            drawPaint.setAlpha(alpha);
            canvas.drawBitmap(drawBitmap, 0, 0, drawPaint);
            canvas.restoreToCount(sc);
        } else {
            // Direct branch: the image is drawn with the view's alpha, then the clearing path
            // erases from it inside the layer.
            int sc = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.ALL_SAVE_FLAG);
            this.mPaint.setAlpha(alpha);
            if (mSrc != null && !mSrc.isRecycled()) {
                mPaint.setXfermode(null);
                canvas.drawBitmap(mSrc, null, canvasRect, mPaint);
            }
            this.mPaint.setXfermode(clearXfermode);
            canvas.drawPath(mViewPath, mPaint);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while erasing is off.
        if (mClearable == false) {
            return false;
        }
        mCurPoint.set(event.getX(), event.getY());
        // Any exception, such as from touch_start when no bitmap is set, is only printed, and the
        // event still counts as handled.
        try {
            // ACTION_MASK strips the pointer-index bits. Other actions such as CANCEL leave both
            // paths as they are.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(mCurPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(mCurPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void touch_start(PointF pointf) {
        mViewPath.reset();
        mViewPath.moveTo(pointf.x, pointf.y);
        mViewX = pointf.x;
        mViewY = pointf.y;

        mPath.reset();
        PointF mpf = new PointF();
        // Scales each axis by the ratio of bitmap size to view size: a 2000×1000 bitmap in a
        // 500×250 view maps (100,50) to (400,200). Unlike touch_move, this assumes mSrc is set.
        mpf.set(pointf.x * ((float) mSrc.getWidth() / canvasWidth), pointf.y * ((float) mSrc.getHeight() / canvasHeight));
        mPath.moveTo(mpf.x, mpf.y);
        mX = mpf.x;
        mY = mpf.y;
    }

    private void touch_move(PointF pointf) {
        float dx = Math.abs(pointf.x - mViewX);
        float dy = Math.abs(pointf.y - mViewY);
        // With a tolerance of 4, a move of 3 px on both axes is skipped, and the last point stays
        // the anchor for the next move.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            // Curves to the midpoint between the last and current points, using the last point as
            // control, which gives a smooth line through successive midpoints.
            mViewPath.quadTo(mViewX, mViewY, (pointf.x + mViewX) / 2, (pointf.y + mViewY) / 2);
            mViewX = pointf.x;
            mViewY = pointf.y;

            // map the view point into source bitmap coordinates, as in touch_start
            PointF mpf = new PointF();
            if (mSrc != null) {
                mpf.set(pointf.x * ((float) mSrc.getWidth() / canvasWidth), pointf.y * ((float) mSrc.getHeight() / canvasHeight));
            } else {
                mpf.set(pointf.x, pointf.y);
            }
            mPath.quadTo(mX, mY, (mpf.x + mX) / 2, (mpf.y + mY) / 2);
            mX = mpf.x;
            mY = mpf.y;
        }
    }

    private void touch_up() {
        // Ends both paths with a straight segment to the last accepted point.
        mViewPath.lineTo(mViewX, mViewY);
        mPath.lineTo(mX, mY);
        mPaint.setXfermode(clearXfermode);
        // The committed stroke is 4/3 of the preview width in source pixels, e.g. 30 becomes 40 on
        // a source as wide as the view; the preview goes back to its own width.
        mPaint.setStrokeWidth(mViewPathWidth * (4f / 3f) * ((float) mSrc.getWidth() / canvasWidth));
        // This is the only step that alters mSrc. Both paths are then reset, so the preview stroke
        // vanishes and the next frame shows the erased bitmap.
        mSrCanvas.drawPath(mPath, mPaint);
        mPaint.setStrokeWidth(mViewPathWidth);

        invalidate();
        mViewPath.reset();
        mPath.reset();
    }

    /**
     * Frees only the offscreen buffer; mSrc is not recycled here.
     */
    public void dispose() {
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            drawBitmap.recycle();
            drawBitmap = null;
            drawCanvas = null;
        }
    }
}
