/*
 * Wraps an EditFilterView and mirrors its settings. Image, background colour and adjust mode are
 * kept in fields and also forwarded once the view exists, and onCreateView replays them into each
 * new view. Progress is the exception: it is only forwarded, so a value set before the view exists
 * is lost. Reads return 0 or null when there is no view, and after onDestroy releases the view,
 * the setters only store their values.
 */
package org.cyvirix.photoeditor.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.blendpicpro.R;

/**
 * Shows the photo in an EditFilterView. Values set before the view exists are kept and applied
 * when it is made.
 */
public class PhotoEditorFragment extends Fragment {
    private EditFilterView editFilterView;
    private Bitmap srcBitmap;
    private AdjustMode adjustMode = AdjustMode.NONE;
    /**
     * Null until setGpuBgColors runs, and then holds r, g, b and a in that order; while it is
     * null, onCreateView leaves the view's background colours untouched.
     */
    private float[] bgColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_editor, container, false);
        editFilterView = (EditFilterView) view.findViewById(R.id.edit_filter_view);
        if (bgColors != null) {
            editFilterView.setGpuBgColors(bgColors[0], bgColors[1], bgColors[2], bgColors[3]);
        }
        // These are replayed in this order on every new view; setImage gets null if no bitmap was
        // stored first.
        editFilterView.setImage(srcBitmap);
        editFilterView.setmCurrentAdjustType(adjustMode);
        return view;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        if (editFilterView != null) {
            editFilterView.setImage(bitmap);
        }
    }

    public void setGpuBgColors(float r, float g, float b, float a) {
        bgColors = new float[]{r, g, b, a};
        if (editFilterView != null) {
            editFilterView.setGpuBgColors(r, g, b, a);
        }
    }

    public void setAdjustMode(AdjustMode mode) {
        adjustMode = mode;
        if (editFilterView != null) {
            editFilterView.setmCurrentAdjustType(mode);
        }
    }

    public void setProgress(int progress) {
        if (editFilterView != null) {
            editFilterView.setProgress(progress);
        }
    }

    /**
     * The stored progress (0..100) of the current mode.
     */
    public int getProgress() {
        return editFilterView != null ? editFilterView.getAdjustProgress() : 0;
    }

    /**
     * A new bitmap of the adjusted photo, or null before the view exists.
     */
    public Bitmap getResultBitmap() {
        return editFilterView != null ? editFilterView.getResultBitmap() : null;
    }

    /**
     * Also called directly by the panel that closes the editor, so it runs safely twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the view and then nulling the field makes a second call skip this block; the
        // bitmap is only dropped, not recycled.
        if (editFilterView != null) {
            editFilterView.dispose();
            editFilterView = null;
        }
        srcBitmap = null;
    }
}
