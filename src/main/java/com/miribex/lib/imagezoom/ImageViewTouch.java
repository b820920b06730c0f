/*
 * Image view that lets the user drag, pinch-scale and twist-rotate a picture with one or two
 * fingers, then pulls it back into the view. onTouchEvent uses the mode field to turn pointer
 * events into postTranslate, postScale and postRotation calls. On release it runs scaleJudge and
 * then borderJudge, which enlarge, cap and clamp the picture. The same fit, centre and clamp
 * sequence runs once on the first draw after each setImageBitmap. getDisplayImage re-renders the
 * current view at another size, and each touch-down is passed to mClickListener through a Handler
 * message.
 */
package com.miribex.lib.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.miribex.lib.imagezoom.graphics.FastBitmapDrawable;

public class ImageViewTouch extends ImageViewTouchBase {
    /**
     * 日志TAG
     */
    private static final String TAG = "ImageViewTouch";
    static final float SCROLL_DELTA_THRESHOLD = 1.0f;
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;

    private int timer = 0;
    protected boolean lockTouch = false;        //锁定事件
    /**
     * Set in onDraw after the first fit and stays 1 until then.
     */
    protected float firstScale = 1;                //记录第一次绘制时的大小
    private boolean keyUpDown = false;

    protected float mScaleFactor;
    protected int mDoubleTapDirection;
    protected boolean mDoubleTapEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mScrollEnabled = true;
    private boolean mRotationEnabled = true;

    protected int mTouchSlop;
    private int radius = 30;
    private float mScale = 1.0f;

    public OnCustomeClickListener mClickListener;

    public ImageViewTouch(final Context context) {
        super(context);
    }

    public ImageViewTouch(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mDoubleTapDirection = 1;
    }


    public void setScaleEnabled(boolean value) {
        mScaleEnabled = value;
    }

    public boolean GetScaleEnable() {
        return mScaleEnabled;
    }

    public int getRadius() {
        return radius;
    }

    public void changeRotation(float rotation) {
        postRotation(rotation);
        invalidate();
    }

    public void changeScale(float scale) {
        postScale(scale);
        invalidate();
    }

    public interface OnCustomeClickListener {

        void CustomeClick(int type);
    }

    public boolean getDoubleTapEnabled() {
        return mDoubleTapEnabled;
    }

    @Override
    protected void _setImageDrawable(final Drawable drawable, final Matrix initial_matrix, float min_zoom, float max_zoom) {
        super._setImageDrawable(drawable, initial_matrix, min_zoom, max_zoom);
        // Kept at one third of the maximum zoom, so a maximum of 6 gives 2; it is recomputed on
        // every drawable change.
        mScaleFactor = getMaxScale() / 3;
    }

    /**
     * 锁定或解锁触摸事件
     */
    public void setLockTouch(boolean lock) {
        // While true, onTouchEvent returns false and does nothing, so gestures go to the parent
        // and the picture stays put.
        lockTouch = lock;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!lockTouch)//未锁定
        {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // The message is queued, so mClickListener runs after this event has been
                    // handled rather than inside it.
                    handler.sendEmptyMessage(BUTTONDOWN);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    handler.sendEmptyMessage(BUTTONUP);
                    break;
                }
            }

            // mode: 1 拖动, 2 多点松开后, 3 缩放/旋转
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN://单指按下为移动
                        mode = 1;
                        //记录起始坐标
                        mStart.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        int idx = event.getActionIndex();
                        // Only a second or later finger switches to scale/rotate, and the distance
                        // and angle baselines are taken here so the first move has something to
                        // compare against.
                        if (idx >= 1) {//两个点
                            //计算两点距离用于缩放
                            oldDist = spacing(event);
                            //两点角度用于旋转
                            oldDegree = rotation(event);
                            mode = 3;
                            //确定中点
                            midPoint(mMid, event);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP://多点松开
                        // After a finger lifts, scaleJudge and borderJudge correct the picture at
                        // once, and mode 2 waits for the next move to re-anchor.
                        mode = 2;
                        scaleJudge();
                        borderJudge();
                        break;
                    case MotionEvent.ACTION_MOVE://拖动
                        if (mode == 1) {//单指为移动
                            // Translates by the delta since the last event and then moves the
                            // anchor, so each move applies only its own increment.
                            postTranslate(
                                    event.getX()
                                            - mStart.x, event.getY()
                                            - mStart.y);

                            mStart.set(event.getX(),
                                    event.getY());
                        }
                        // Re-anchors to the remaining finger without moving, so the picture does
                        // not jump by the gap between the old anchor and this finger.
                        if (mode == 2) {
                            mode = 1;
                            mStart.set(event.getX(),
                                    event.getY());
                        }
                        if (mode == 3)//两点
                        {//缩放或旋转
                            if (mScaleEnabled) {
                                float newDist = spacing(event);
                                if (oldDist != 0) {
                                    // Incremental ratio: fingers going from 100 to 110 px apart
                                    // give 1.1, and oldDist then becomes 110. Ratios under 0.2 are
                                    // dropped, and a zero baseline skips the division.
                                    float scale = newDist / oldDist;
                                    if (scale >= 0.2f)
                                        postScale(scale);
                                }
                                oldDist = newDist;
                            }
                            if (mRotationEnabled) {
                                float newDegree = rotation(event);
                                // The angle difference since the last move, in degrees, with the
                                // baseline updated so that rotation also builds up step by step.
                                float degree = newDegree - oldDegree;
                                postRotation(degree);
                                oldDegree = newDegree;
                            }
                        }
                        break;
                    //放开
                    case MotionEvent.ACTION_UP:
                        scaleJudge();
                        borderJudge();
                        break;
                }
            } catch (Exception e) {
                System.out.println("error:" + e.getMessage());
            }
            return true;
        } else
            return false;
    }

    private static final int BUTTONDOWN = 0;
    private static final int BUTTONUP = 1;
    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * thread that builds the view. Only BUTTONDOWN has an effect: it sets keyUpDown and reports
     * type 0 to the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BUTTONDOWN:
                    keyUpDown = true;
                    if (mClickListener != null)
                        mClickListener.CustomeClick(0);
                    break;
                case BUTTONUP:
                    break;
            }
        }
    };
    boolean f = false;


    /**
     * Moves the picture vertically so its top edge sits at the view's top. setBottom, setLeft and
     * setRight do the same for the other edges, and none of them checks whether the picture is
     * smaller than the view.
     */
    public void setTop() {
        RectF bmprect = getBitmapRect();
        float deltaY = -bmprect.top;
        postTranslate(0, deltaY);
    }

    public void setBottom() {
        RectF bmprect = getBitmapRect();
        float deltaY = getHeight() - bmprect.bottom;
        postTranslate(0, deltaY);
    }

    public void setLeft() {
        RectF bmprect = getBitmapRect();
        float deltaX = -bmprect.left;
        postTranslate(deltaX, 0);
    }

    public void setRight() {
        RectF bmprect = getBitmapRect();
        float deltaX = getWidth() - bmprect.right;
        postTranslate(deltaX, 0);
    }

    /**
     * 使图片在编辑区始终处在中间位置
     */
    public void setCenter() {
        RectF bmprect = getBitmapRect();
        float deltaX1 = -bmprect.left;
        float deltaY1 = -bmprect.top;
        float deltaX2 = getWidth() - bmprect.right;
        float deltaY2 = getHeight() - bmprect.bottom;
        // Averaging the two offsets centres the rect: with left 10, right 210 and width 400, (-10
        // + 190) / 2 = 90 moves it to 100..300, leaving margins of 100 on both sides.
        float deltaX = (deltaX1 + deltaX2) / 2;
        float deltaY = (deltaY1 + deltaY2) / 2;
        postTranslate(deltaX, deltaY);
    }

    private float spacing(MotionEvent event) {
        // Needs at least two pointers in the event, because pointer index 1 is read.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 计算两个触点连线的角度
     */
    private float rotation(MotionEvent event) {
        double deltax = (event.getX(0) - event.getX(1));
        double deltay = (event.getY(0) - event.getY(1));
        // atan2 gives -180..180 degrees for the line from pointer 1 to pointer 0.
        double radians = Math.atan2(deltay, deltax);
        double degree = Math.toDegrees(radians);
        return ((float) degree);
    }

    public void SetRotationEnable(boolean Enable) {
        mRotationEnabled = Enable;
    }

    public boolean GetRotationEnable() {
        return mRotationEnabled;
    }

    /**
     * 图片放大或缩小的函数
     */
    public void Zoom(float scale) {

        postScale(scale);

    }

    public Bitmap getDisplayImage(int width, int height) {
        int curWidth = getWidth();
        // Only the width ratio is used, and it is applied to both axes. A 540 px wide view
        // rendered at 1080 gives a factor of 2, so a height that breaks the view's aspect ratio
        // leaves an empty band or crops.
        float scale = (float) width / curWidth;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Matrix m = new Matrix(getImageMatrix());
        m.postScale(scale, scale);
        // The drawable must be a FastBitmapDrawable or this cast throws; the whole source bitmap
        // is drawn through the scaled copy of the image matrix, with filtering.
        FastBitmapDrawable d = (FastBitmapDrawable) getDrawable();
        Bitmap oriBmp = d.getBitmap();
        oriBmp.getWidth();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        c.drawBitmap(oriBmp, m, paint);
        return bmp;
    }


    private boolean firstDraw = true;

    @Override
    public void onDraw(Canvas canvas) {
        // The first fit waits for onDraw so that getWidth and getHeight hold the laid-out size,
        // and firstScale is recorded even if the fit threw.
        if (firstDraw) {
            try {
                scaleJudge();
                setCenter();
                borderJudge();
                firstDraw = false;
            } catch (Exception e) {
                Log.e("ImageViewTouch", "OnDraw" + toString() + e);
            }
            firstScale = getScale();
        }
        super.onDraw(canvas);
    }

    /**
     * 判断图片大小，设定最小值
     */
    public void scaleJudge() {
        try {
            RectF bmprect = getBitmapRect();
            float deltaY = bmprect.height();
            float deltaX = bmprect.width();
            float height = getHeight();
            float width = getWidth();
            // Runs only when the picture is smaller than the view on some side, and scales by the
            // ratio of the shorter picture side: a 200x100 rect in a 400x300 view gives 300 / 100
            // = 3, making it 600x300.
            if (deltaY < height || deltaX < width) {
                if (deltaY < deltaX) {
                    postScale(height / deltaY);
                } else {
                    postScale(width / deltaX);
                }
            }
            // Caps the result at the maximum zoom, so a scale of 5 with a maximum of 4 applies
            // 0.8.
            if (getScale() > getMaxScale()) {
                postScale(getMaxScale() / getScale());
            }
        } catch (NullPointerException e) {
            System.err.println(toString() + e);
        }
    }

    /**
     * 判断图片边界
     */
    public void borderJudge() {
        // Each check re-reads the rect after the previous shift. For a picture 200 tall in a 300
        // view with its top at 50, judgeTop moves it to 0..200 and judgeBottom then moves it to
        // 100..300, so bottom and right win.
        judgeTop();
        judgeBottom();
        judgeLeft();
        judgeRight();
    }

    private void judgeTop() {
        RectF bmprect = getBitmapRect();
        float deltaY = -bmprect.top;
        if (bmprect.top > 0) {
            postTranslate(0, deltaY);
        }
    }

    private void judgeBottom() {
        RectF bmprect = getBitmapRect();
        float deltaY = getHeight() - bmprect.bottom;
        if (bmprect.bottom < getHeight()) {
            postTranslate(0, deltaY);
        }
    }

    private void judgeLeft() {
        RectF bmprect = getBitmapRect();
        float deltaX = -bmprect.left;
        if (bmprect.left > 0) {
            postTranslate(deltaX, 0);
        }
    }

    private void judgeRight() {
        RectF bmprect = getBitmapRect();
        float deltaX = getWidth() - bmprect.right;
        if (bmprect.right < getWidth()) {
            postTranslate(deltaX, 0);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Resetting the flag makes the next onDraw fit, centre and clamp the new bitmap.
        firstDraw = true;
        super.setImageBitmap(bitmap);
    }

}
