/*
 * An ImageView that loads a URL through AsyncImageLoader. On success it sets the bitmap on itself
 * before passing it to the caller's callback; errors go straight through.
 */
package org.cyvirix.lib.net.onlineImag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an image loaded from a URL.
 */
public class NetImageView extends ImageView {

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the loaded image, then reports it; a failed load leaves the view as it was.
     */
    public void setImageBitmapFromUrl(String url, final AsyncImageLoader.ImageCallback callback) {
        AsyncImageLoader.loadImage(url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap) {
                // Runs on the main thread from onPostExecute, so touching the view here is
                // allowed.
                setImageBitmap(bitmap);
                callback.imageLoaded(bitmap);
            }

            @Override
            public void imageLoadedError(Exception e) {
                callback.imageLoadedError(e);
            }
        });
    }
}
