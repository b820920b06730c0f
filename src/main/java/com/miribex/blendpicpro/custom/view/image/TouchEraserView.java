/*
 * An image view on which the user erases parts of the shown bitmap with a finger. Each stroke is
 * tracked twice: in view coordinates for the on-screen preview, and scaled to bitmap pixels for
 * the edit. On finger up the bitmap stroke is drawn with DST_OUT straight into the source bitmap,
 * so the bitmap passed in is itself changed. setClearable turns touch handling on and allocates a
 * view-sized offscreen bitmap, which drawView uses to combine the source, a blurred preview stroke
 * and the stored alpha. Call setImageBitmap first with a mutable bitmap, and let the view be laid
 * out and drawn so the sizes it scales by are known.
 */
package com.miribex.blendpicpro.custom.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *	支持橡皮擦的TouchImageView
 *
 */
public class TouchEraserView extends TouchImageView {

	public TouchEraserView(Context context) {
		super(context);
		init();
	}

	public TouchEraserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchEraserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Shared by the preview drawing and the committed erase. drawView and touch_up switch its
	 * xfermode, alpha, mask filter and width on each use, so its state at any moment depends on
	 * which of them ran last.
	 */
	protected Paint mPaint = new Paint();
	private void init() {
		//		普通默认画笔
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		this.setWillNotDraw(false);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The view size is captured on every draw, and the touch handlers divide by it to map
		// touches to bitmap pixels, so touches before the first draw see zero.
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		canvasRect.set(0, 0, canvasWidth, canvasHeight);
		drawView(canvas);
	}

	protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	protected PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	protected PorterDuffXfermode xorXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
	protected PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected PorterDuffXfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected PorterDuffXfermode srcOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    protected int canvasWidth = 0;
	protected int canvasHeight = 0;
	protected Rect canvasRect = new Rect();

	private boolean mClearable = false;//是否处于擦除状态
	/**
	 * Stroke width in view pixels; touch_up scales it to bitmap pixels for the commit.
	 */
	private int mViewPathWidth = 10;
	protected PointF mCurPoint = new PointF();
	/**
	 * Preview path in view coordinates, drawn by drawView until the stroke ends.
	 */
	private Path mViewPath = new Path();
	/**
	 * The same stroke in source-bitmap pixels, drawn into mSrc on finger up.
	 */
	private Path mPath = new Path();
    private  Bitmap mSrc;
    private  Canvas mSrCanvas;
	private float mX, mY;
	private float mViewX, mViewY;
	private static final float TOUCH_TOLERANCE = 4;
	private Bitmap drawBitmap;
	private Canvas drawCanvas;
	private Paint clearPaint;
	private Paint drawPaint;
	private BlurMaskFilter  blurMaskFilter;
	/**
	 * The alpha drawView applies; it starts at 0 and is set through setImageAlpha.
	 */
	private int alpha;
	public void setClearable(boolean clear) {

		mClearable = clear;
		if(mClearable){
			if(drawBitmap != null && !drawBitmap.isRecycled()){
				drawBitmap.recycle();
				drawBitmap=null;
				drawCanvas=null;
			}
			// Sized to the view, so the view must already have a nonzero size. ARGB_4444 uses half
			// the memory of ARGB_8888. Any earlier buffer is recycled first, so turning erasing on
			// twice keeps only one buffer.
			drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			drawCanvas = new Canvas(drawBitmap);
		} else {
			if(drawBitmap != null && !drawBitmap.isRecycled()){
				drawBitmap.recycle();
				drawBitmap=null;
				drawCanvas=null;
			}
		}
		invalidate();
	}

	public void setPathWidth(int width) {
		mViewPathWidth = width;
		mPaint.setStrokeWidth(mViewPathWidth);
	}

	@Override
	public void setImageBitmap(Bitmap b) {
		super.setImageBitmap(b);
		//原图Bitmap
        mSrc = b;
		// A Canvas over mSrc lets touch_up paint into the bitmap directly, which requires mSrc to
		// be mutable.
		if(mSrc != null && !mSrc.isRecycled()){
			mSrCanvas = new Canvas(mSrc);
		}
		//绘制Path
		mViewPath.reset();
		mPath.reset();
		// This resets the stroke to 10 on every new bitmap. Call setPathWidth after setImageBitmap
		// if the first stroke's preview should use another width; touch_up restores mViewPathWidth
		// after each stroke.
		mPaint.setStrokeWidth(10.0F);
		mPaint.setStyle(Paint.Style.STROKE);
		//设置画笔为圆笔,就是画出的点是圆的,显得特别细腻
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Radius 5 softens the edges of the preview stroke drawn in the offscreen branch of
		// drawView.
		blurMaskFilter= new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
		mPaint.setXfermode(dstOutXfermode);

		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		drawPaint = new Paint();
		invalidate();
	}

	public void drawView(Canvas canvas) {
		if(drawBitmap != null && !drawBitmap.isRecycled() ){
			// Each draw starts from an empty buffer. It draws the source scaled to the view at
			// full alpha with no blending, cuts the preview stroke out with CLEAR, and then puts
			// the buffer on screen with the stored alpha. The stroke therefore shows as a hole,
			// and the alpha applies to the whole result.
			drawCanvas.drawPaint(clearPaint);
			int sc = canvas.saveLayer(0.0F, 0.0F, canvasWidth,
					canvasHeight, null, Canvas.ALL_SAVE_FLAG);
			// 原图
			mPaint.setAlpha(255);
			mPaint.setMaskFilter(null);
			if(mSrc != null && !mSrc.isRecycled()) {
				mPaint.setXfermode(null);
				drawCanvas.drawBitmap(mSrc, null, canvasRect, mPaint);
			}
			mPaint.setXfermode(clearXfermode);
			mPaint.setMaskFilter(blurMaskFilter);
			drawCanvas.drawPath(mViewPath, mPaint);
			drawPaint.setAlpha(alpha);
			canvas.drawBitmap(drawBitmap, 0, 0, drawPaint);
			canvas.restoreToCount(sc);
		}else {
			//总的画布
			int sc = canvas.saveLayer(0.0F, 0.0F, canvasWidth,
					canvasHeight, null, Canvas.ALL_SAVE_FLAG);
			// 原图
			mPaint.setAlpha(alpha);
			if(mSrc != null && !mSrc.isRecycled()) {
				mPaint.setXfermode(null);
				canvas.drawBitmap(mSrc, null, canvasRect, mPaint);
			}
			// CLEAR inside the saved layer empties only the layer's pixels, so the path cuts a
			// hole through the source without wiping what lies under the view; restoreToCount then
			// composites the layer.
			mPaint.setXfermode(clearXfermode);
            //显示效果的path
			canvas.drawPath(mViewPath, mPaint);

			canvas.restoreToCount(sc);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With erasing off this returns false without calling the superclass, so this view takes
		// no part in the gesture.
		if (!mClearable) {
			return false;
		}else{
			mCurPoint.set(event.getX(), event.getY());
		}
		// An exception from the handlers, such as one from a touch before a bitmap is set, is
		// printed, and the event still counts as consumed.
		try {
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
		// Returning true for the down event is what keeps the move and up events coming.
		return true;
	}

	private void touch_start(PointF pointF) {
		mViewPath.reset();
		mViewPath.moveTo(pointF.x, pointF.y);
		mViewX = pointF.x;
		mViewY = pointF.y;
		mPath.reset();
		PointF mPointF = new PointF();
		// Maps the view point to bitmap pixels by the size ratio: with a 2000-wide bitmap in a
		// 1000-wide view, x = 300 becomes 600.
		mPointF.set(pointF.x * ((float) mSrc.getWidth() / canvasWidth),pointF.y*((float) mSrc.getHeight() / canvasHeight));
		mPath.moveTo(mPointF.x, mPointF.y);
		mX = mPointF.x;
		mY = mPointF.y;

	}

	private void touch_move(PointF pointF) {
		float dx = Math.abs(pointF.x - mViewX);
		float dy = Math.abs(pointF.y - mViewY);
		// Moves under 4 pixels on both axes are dropped, which keeps small jitter out of the path.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint of the previous and current points, with the previous point
			// as the control point, which rounds off corners. Going from (10,10) to (20,10), this
			// adds quadTo(10,10,15,10).
			mViewPath.quadTo(mViewX, mViewY, (pointF.x + mViewX) / 2, (pointF.y + mViewY) / 2);
			mViewX = pointF.x;
			mViewY = pointF.y;
			PointF mPointF = new PointF();
			mPointF.set(pointF.x * ((float) mSrc.getWidth() / canvasWidth),pointF.y*((float) mSrc.getHeight() / canvasHeight));
			mPath.quadTo(mX, mY, (mPointF.x + mX) / 2, (mPointF.y + mY) / 2);
			mX = mPointF.x;
			mY = mPointF.y;
		}
	}

	private void touch_up() {
		// Adds the last half segment, from the final midpoint to the last point, which the quadTo
		// calls left out.
		mViewPath.lineTo(mViewX, mViewY);
		mPath.lineTo(mX, mY);

		// commit the path to our offscreen
		mPaint.setXfermode(dstOutXfermode);
		// The committed width is 4/3 of the path width in bitmap pixels, so 30 becomes 40 on a
		// bitmap as wide as the view. The preview then gets its own width back.
		mPaint.setStrokeWidth(mViewPathWidth * 1.3333334F * ((float) mSrc.getWidth() / canvasWidth));
        // DST_OUT removes the bitmap's alpha under the stroke, so the erase stays in mSrc.
        mSrCanvas.drawPath(mPath, mPaint);
		mPaint.setStrokeWidth(mViewPathWidth);

		// kill this so we don't double draw
		invalidate();
		mViewPath.reset();
		mPath.reset();
	}

	/**
	 * Frees only the offscreen buffer; after this, drawView draws directly on the view's canvas.
	 */
	public void dispose() {
		if(drawBitmap != null && !drawBitmap.isRecycled()){
			drawBitmap.recycle();
			drawBitmap=null;
			drawCanvas=null;
		}
	}

	@Override
	public void setImageAlpha(int alpha) {
		// With erasing off, the view's own alpha is used, and drawView keeps no older value to
		// draw the source again with. With it on, the value is kept for drawView, which applies it
		// to the result.
		if (!mClearable) {
			super.setImageAlpha(alpha);
			this.alpha = 0;
		} else {
			mPaint.setAlpha(alpha);
			this.alpha = alpha;
			invalidate();
		}
	}
}
