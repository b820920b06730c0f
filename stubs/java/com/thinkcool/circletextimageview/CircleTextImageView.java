// Stand-in for com.thinkcool:circletextimageview (no registry serves it): a small working view
// that draws a filled circle with a border and a centred text.
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleTextImageView extends ImageView {
    private String text = "";
    private int fillColor = Color.TRANSPARENT;
    private int textColor = Color.BLACK;
    private int borderColor = Color.BLACK;
    private float borderWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // The library's own citv_* attributes are not declared here; android:text,
            // android:textColor and android:fillColor / android:strokeColor take their place.
            String ns = "http://schemas.android.com/apk/res/android";
            int[] colors = {textColor, fillColor, borderColor};
            String[] names = {"textColor", "fillColor", "strokeColor"};
            for (int i = 0; i < 3; i++) {
                int res = attrs.getAttributeResourceValue(ns, names[i], 0);
                if (res != 0) {
                    colors[i] = getResources().getColor(res);
                }
            }
            textColor = colors[0];
            fillColor = colors[1];
            borderColor = colors[2];
            if (attrs.getAttributeValue(ns, "text") != null) {
                text = attrs.getAttributeValue(ns, "text");
            }
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setFillColorResource(int resId) {
        setFillColor(getContext().getResources().getColor(resId));
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getContext().getResources().getColor(resId));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderColorResource(int resId) {
        setBorderColor(getContext().getResources().getColor(resId));
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - borderWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(cx, cy, r, paint);
        // Draws the image square and unclipped over the fill, where the library clips it to the
        // circle.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(r);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
