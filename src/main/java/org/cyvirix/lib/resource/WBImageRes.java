/*
 * Extends WBRes with a second image, named by imageFileName and located by imageType, which
 * loadBitmap reads by the same rules as the icon. getImageBitmap runs that read on an AsyncTask
 * and reports to the listener on the main thread. Before starting, it fills the shared context
 * field if none was set.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * A resource with a full-size image beside its icon.
 */
public class WBImageRes extends WBRes {
    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    private String imageFileName;
    private LocationType imageType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    /**
     * Reads the image now; a new bitmap the caller owns, or null.
     */
    public Bitmap getLocalImageBitmap() {
        // Reads through the context field, which only ASSERT images need; for those it must
        // already be set through setContext or getImageBitmap.
        return loadBitmap(context, imageFileName, imageType);
    }

    /**
     * Reads the image off the main thread and reports on it.
     */
    public void getImageBitmap(final Context context, final OnResImageLoadListener listener) {
        // A context stored earlier wins; the one passed here is kept only when none was stored.
        if (this.context == null) {
            this.context = context;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return getLocalImageBitmap();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                // A null bitmap covers both a missing file name and a file that could not be
                // decoded.
                if (bitmap == null) {
                    listener.onImageLoadFaile();
                } else {
                    listener.onImageLoadFinish(bitmap);
                }
            }
        }.execute();
    }
}
