/*
 * All three constructors chain to the last one, so FIT_XY is set whether the view is built in code
 * or inflated from XML.
 */
package com.miribex.blendpicpro.custom.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView base of TouchEraserView. The image fills the whole view (FIT_XY), which is how
 * TouchEraserView draws it and maps touches to bitmap pixels. The constructors set no image or
 * alpha, because the subclass overrides of those use fields that are initialised after super().
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With FIT_XY, a view point maps to a bitmap pixel by scaling x and y independently.
        setScaleType(ScaleType.FIT_XY);
    }
}
