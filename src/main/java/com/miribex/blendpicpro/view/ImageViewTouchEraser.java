/*
 * Extends a zoomable image view into an eraser. While clearable, touches are mapped from view to
 * bitmap coordinates and built into a smoothed path. Each move strokes that path in CLEAR mode
 * straight into the displayed bitmap through mSrCanvas, so erased pixels are removed from that
 * bitmap itself. onDraw then overlays the current stroke, either through a preview buffer made by
 * setClearable or directly in a saved canvas layer. setImageBitmap has to run before erasing: it
 * wraps the bitmap in a Canvas, which requires a mutable bitmap, and sets up the eraser paints.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.miribex.lib.imagezoom.ImageViewTouch;

public class ImageViewTouchEraser extends ImageViewTouch {
	/**
	 * A move shorter than 4 on both axes adds nothing; dx 3 with dy 2 is dropped, while dx 4 is
	 * kept.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	protected Paint mPaint = new Paint();
	protected int canvasWidth = 0;
	protected int canvasHeight = 0;
	protected Rect canvasRect = new Rect();
	/**
	 * While true, touches erase instead of zooming or panning.
	 */
	private boolean mClearable = false;

	private Bitmap mSrc;
	private Canvas mSrCanvas;
	private int mViewPathWidth = 10;

	/**
	 * Preview buffer the size of the view, present only while clearable.
	 */
	private Bitmap drawBitmap;

	private Canvas drawCanvas;

	private BlurMaskFilter blurMaskFilter;

	protected PointF mCurPoint = new PointF();
	private Paint clearPaint;
	private Paint drawPaint;

	public ImageViewTouchEraser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.init();
	}

	public ImageViewTouchEraser(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.init();
	}

	public ImageViewTouchEraser(Context context) {
		super(context);

		this.init();
	}

	private void init() {
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvasWidth = this.getWidth();
		this.canvasHeight = this.getHeight();
		canvasRect.set(0, 0, canvasWidth, canvasHeight);
		this.drawView(canvas);
	}

	/**
	 * Creating the buffer needs a laid-out view, since Bitmap.createBitmap rejects a zero width or
	 * height.
	 */
	public void setClearable(boolean ClearBoolean) {
		mClearable = ClearBoolean;
		if (mClearable) {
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
		this.invalidate();
	}

	/**
	 * Dividing by the current zoom keeps the stroke the same size on screen: width 30 at scale 3
	 * gives 10. The int cast truncates, so width 10 at scale 3 gives 3.
	 */
	public void setPathWidth(int width) {
		mViewPathWidth = (int) ((width) / getScale());
		mPaint.setStrokeWidth(mViewPathWidth);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// The Canvas wraps this same bitmap, so erase strokes change the pixels of the bitmap the
		// caller passed in.
		mSrc = bitmap;
		mSrCanvas = null;
		if (mSrc != null && !mSrc.isRecycled()) {
			mSrCanvas = new Canvas(mSrc);
		}
		mViewPath.reset();
		mPaint.setStrokeWidth(mViewPathWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// A blur radius of 5 softens the edge of the preview stroke in drawView.
		blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		drawPaint = new Paint();
		this.invalidate();
	}

	/**
	 * Last image alpha, reused by the preview paints in drawView.
	 */
	private int alpha;

	@Override
	public void setImageAlpha(int alpha) {
		super.setImageAlpha(alpha);
		mPaint.setAlpha(alpha);
		this.alpha = alpha;
		this.invalidate();
	}

	/**
	 * With a preview buffer, the buffer is wiped each frame, the path is drawn into it with the
	 * blur mask, and it is composited at the image alpha. Without one, the path is drawn in CLEAR
	 * mode inside a saved layer, and restoreToCount merges that layer back.
	 */
	public void drawView(Canvas canvas) {
		if (drawBitmap != null && !drawBitmap.isRecycled()) {
			drawCanvas.drawPaint(clearPaint);

			int sc1 = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			mPaint.setMaskFilter(blurMaskFilter);
			drawCanvas.drawPath(mViewPath, mPaint);

			drawPaint.setAlpha(alpha);
			canvas.drawBitmap(drawBitmap, 0, 0, drawPaint);
			canvas.restoreToCount(sc1);

		} else {

			int sc2 = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			mPaint.setAlpha(alpha);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPath(mViewPath, mPaint);
			canvas.restoreToCount(sc2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mClearable) {
			return super.onTouchEvent(event);
		} else {
			// Touch points become bitmap coordinates: with bitmapRect.left at 40, a touch at x 240
			// and getScale()/firstScale of 2, x is (240 - 40) / 2 = 100.
			float scale = getScale() / firstScale;
			RectF bitmapRect = getBitmapRect();
			// Returning mClearable, which is true here, still consumes the event.
			if (event == null || bitmapRect == null) {
				return mClearable;
			}

			float x = (event.getX() - bitmapRect.left) / scale;
			float y = (event.getY() - bitmapRect.top) / scale;
			mCurPoint.set(x, y);
			int action = event.getAction() & MotionEvent.ACTION_MASK;

			// Exceptions, such as a move before any image has set mSrCanvas, are printed and the
			// event is still consumed.
			try {
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					touch_start(mCurPoint);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:

					touch_up();
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:

					touch_move(mCurPoint);
					invalidate();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The superclass never sees these events, so zoom and pan stay off until
			// setClearable(false).
			return mClearable;
		}
	}

	private Path mViewPath = new Path();
	private float mViewX;
	private float mViewY;

	private void touch_start(PointF point) {
		mViewPath.reset();
		Log.i("aaa", point.x + " ++++ " + point.y);
		mViewPath.moveTo(point.x, point.y);
		mViewX = point.x;
		mViewY = point.y;
	}

	private void touch_move(PointF point) {
		float dx = Math.abs(point.x - mViewX);
		float dy = Math.abs(point.y - mViewY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint of the last and new points, then lines to the new point,
			// smoothing jitter between samples.
			mViewPath.quadTo(mViewX, mViewY, (point.x + mViewX) / 2, (point.y + mViewY) / 2);
			mViewX = point.x;
			mViewY = point.y;
			mViewPath.lineTo(mViewX, mViewY);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			// The stamped stroke is 4/3 of the path width, so 10 becomes about 13.3. The whole
			// path since the down event is redrawn on each move, so earlier segments are cleared
			// again.
			mPaint.setStrokeWidth(mViewPathWidth * (4.0F / 3.0F));
			mSrCanvas.drawPath(mViewPath, mPaint);
		}
	}

	private void touch_up() {
		// Only the preview path is dropped; pixels already cleared in the bitmap stay cleared.
		mViewPath.reset();
	}

	@Override
	public void dispose() {
		if (drawBitmap != null && !drawBitmap.isRecycled()) {
			drawBitmap.recycle();
			drawBitmap = null;
			drawCanvas = null;
		}
	}
}
