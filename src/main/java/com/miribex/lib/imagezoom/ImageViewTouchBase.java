/*
 * Keeps the base matrix in step with the drawable, the view size and the display type, and
 * combines it with the user's matrix every time the image matrix is set. Subclasses change only
 * the supplementary matrix, through the post methods. The touch fields are declared here for
 * ImageViewTouch.
 */
package com.miribex.lib.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miribex.lib.imagezoom.graphics.FastBitmapDrawable;

/**
 * Shows a bitmap through two matrices: the base one fits the bitmap to the view by the display type,
 * and the supplementary one holds the user's pans, zooms and turns. It is kept when a new bitmap
 * is set, so a flipped copy stays where the old one was.
 */
public class ImageViewTouchBase extends ImageView {
    public enum DisplayType {
        FIT_TO_SCREEN, FILL_TO_SCREEN
    }

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private Matrix mDisplayMatrix = new Matrix();
    protected DisplayType mScaleType = DisplayType.FIT_TO_SCREEN;
    /**
     * A value of zero or less makes getMaxScale compute the limit from the view size.
     */
    protected float mMaxZoom = -1;

    // touch state of ImageViewTouch
    protected int mode = 0;
    protected PointF mStart = new PointF();
    protected PointF mMid = new PointF();
    protected float oldDist = 1f;
    protected float oldDegree = 0f;

    public ImageViewTouchBase(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // ImageView ignores setImageMatrix unless the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mScaleType = type;
        updateBaseMatrix();
    }

    /**
     * Drops the user's pans, zooms and turns.
     */
    public void resetDisplay() {
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    /**
     * Null clears the image.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        _setImageDrawable(bitmap != null ? new FastBitmapDrawable(bitmap) : null, null, -1, -1);
    }

    /**
     * A null initial matrix keeps the current supplementary matrix, which is what preserves the
     * user's view when the bitmap is swapped.
     */
    protected void _setImageDrawable(Drawable drawable, Matrix initial_matrix, float min_zoom, float max_zoom) {
        super.setImageDrawable(drawable);
        mMaxZoom = max_zoom;
        if (initial_matrix != null) {
            mSuppMatrix.set(initial_matrix);
        }
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size is unknown until layout, so until then the base matrix stays the identity.
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            float w = d.getIntrinsicWidth();
            float h = d.getIntrinsicHeight();
            // For a 2000x2000 bitmap in a 1000x500 view, sx is 0.5 and sy is 0.25. FIT uses 0.25
            // and shifts x by 250 to centre a 500x500 image; FILL uses 0.5 and shifts y by -250.
            float sx = getWidth() / w;
            float sy = getHeight() / h;
            float scale = mScaleType == DisplayType.FILL_TO_SCREEN ? Math.max(sx, sy) : Math.min(sx, sy);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The matrix the image is shown with: the fit followed by the user's changes.
     */
    public Matrix getImageViewMatrix() {
        // The same matrix object is returned on every call and overwritten by the next one, so a
        // caller that keeps it must copy it.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /**
     * The shown bitmap's bounds in view coordinates; null without an image.
     */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps through the full display matrix, so the rect includes the user's pans and zooms as
        // well as the fit.
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * The user's zoom: 1 is the fitted size.
     */
    public float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        // This is the length of the transformed x axis, so rotation does not change it. A zoom of
        // 2 turned 90 degrees gives MSCALE_X 0 and MSKEW_Y 2, hence 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /**
     * Four times the zoom at which the bitmap covers the view, unless a maximum was given.
     */
    public float getMaxScale() {
        if (mMaxZoom > 0) {
            return mMaxZoom;
        }
        Drawable d = getDrawable();
        if (d == null || getWidth() <= 0 || getHeight() <= 0) {
            return 4f;
        }
        float sx = getWidth() / (float) d.getIntrinsicWidth();
        float sy = getHeight() / (float) d.getIntrinsicHeight();
        float fit = mScaleType == DisplayType.FILL_TO_SCREEN ? Math.max(sx, sy) : Math.min(sx, sy);
        // With the example sizes above, FIT returns 0.5/0.25*4 = 8 and FILL returns 4.
        return Math.max(sx, sy) / fit * 4f;
    }

    /**
     * Zooms by factor around the view's centre, on top of the current zoom.
     */
    protected void postScale(float factor) {
        // The pivot is in view coordinates, because the supplementary matrix is applied after the
        // base one.
        mSuppMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    protected void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Turns by degrees around the view's centre, on top of the current turn.
     */
    public void postRotation(float degrees) {
        mSuppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    public void dispose() {
    }
}
