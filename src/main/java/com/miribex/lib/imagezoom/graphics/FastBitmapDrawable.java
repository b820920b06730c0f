/*
 * A minimal Drawable around a bitmap for ImageViewTouchBase. It draws at the origin and reports
 * the bitmap's size as its own, leaving all scaling and moving to the view's image matrix.
 */
package com.miribex.lib.imagezoom.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws one bitmap at its own size with a filtering paint, and hands that bitmap back.
 */
public class FastBitmapDrawable extends Drawable implements IBitmapDrawable {
    protected Bitmap mBitmap;
    /**
     * Filtering smooths the bitmap when the matrix scales it. Alpha and a colour filter set later
     * are stored in this paint.
     */
    protected Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap draws nothing instead of throwing.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
