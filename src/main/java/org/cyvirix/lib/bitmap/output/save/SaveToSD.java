/*
 * saveImage writes the bitmap off the UI thread into the folder that getDir picks for the SaveDIR.
 * onPostExecute then either scans the new file into the media store and reports its path and Uri,
 * or passes the caught exception to the listener. The bitmap is neither changed nor recycled.
 */
package org.cyvirix.lib.bitmap.output.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.miribex.blendpicpro.save.SaveDIR;
import com.miribex.blendpicpro.save.SaveDoneListener;
import com.miribex.blendpicpro.utils.SysConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap to a new file in the chosen folder off the UI thread, adds it to the gallery and
 * reports the file, or the exception, to the listener on the UI thread.
 */
public class SaveToSD {
    public static void saveImage(final Activity activity, final Bitmap bitmap, final SaveDIR saveDIR,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        // The result is either a File or an Exception, so one value carries success or failure to
        // the UI thread.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // A null saveDIR makes getDir's switch throw, and the exception is reported
                    // through onSavingException.
                    File dir = getDir(saveDIR);
                    // A failed mkdirs is not checked; it shows up as the FileOutputStream
                    // exception.
                    dir.mkdirs();
                    // Named by the current time in milliseconds; PNG gives .png and every other
                    // format .jpg, and two saves in the same millisecond share one file.
                    File file = new File(dir, System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Quality 100; PNG ignores the quality value.
                        bitmap.compress(format, 100, out);
                    } finally {
                        out.close();
                    }
                    return file;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof File) {
                    String path = ((File) result).getPath();
                    // Started without waiting, so the listener may run before the gallery has
                    // indexed the file.
                    MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
                    listener.onSaveDone(path, Uri.fromFile((File) result));
                } else {
                    // The listener is called without a null check on either path.
                    listener.onSavingException((Exception) result);
                }
            }
        }.execute();
    }

    /**
     * DCIM, SDROOT, APPDIR and PICTURES each map to their own folder; any other value puts
     * SysConfig.saved_folder inside the public Pictures folder.
     */
    private static File getDir(SaveDIR saveDIR) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        switch (saveDIR) {
            case DCIM:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            case SDROOT:
                return Environment.getExternalStorageDirectory();
            case APPDIR:
                return new File(Environment.getExternalStorageDirectory(), SysConfig.saved_folder);
            case PICTURES:
                return pictures;
            default:
                return new File(pictures, SysConfig.saved_folder);
        }
    }
}
