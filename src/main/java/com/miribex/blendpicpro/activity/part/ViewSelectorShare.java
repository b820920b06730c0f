/*
 * Presents a share panel over a background mask: tapping the mask asks the listener to hide the
 * panel, while taps inside the panel are consumed. The panel offers three actions: saving the
 * image as a JPEG to the pictures directory, sharing it to Instagram, and sharing through another
 * app. All three do nothing until both setActivity and setShareBitmap have supplied non-null
 * values. A save reports begin, finish or fail to the listener, and its result is shown as a toast
 * by updateThread, which reads the path the save callback stored just before posting it to the UI
 * thread.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.save.SaveDIR;
import com.miribex.blendpicpro.save.SaveDoneListener;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.bitmap.output.share.ShareToInstagram;
import org.cyvirix.lib.bitmap.output.share.ShareToNoTagApp;

public class ViewSelectorShare extends RelativeLayout {

    private FrameLayout bg_mask;
    private FrameLayout layout_share_container;
    FrameLayout view_save_roll;
    FrameLayout view_instagram;
    FrameLayout view_more;
    private ImageView imgBack;

    OnShareBarEventListener listener;

    /**
     * Image used by all three actions; setShareBitmap(null) recycles it.
     */
    Bitmap shareBitmap;

    FragmentActivityTemplate activity;


    private Context mContext;
    Boolean oneImage = true;


    /**
     * Shows the saved path when savePathString is non-null, otherwise a failure message; it must
     * run on the UI thread, so the save callbacks post it through the activity.
     */
    Runnable updateThread = new Runnable() {

        public void run() {

            if (savePathString != null) {
                Toast.makeText(mContext, "SaveTo:" + savePathString,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "Save failed!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Set by the save callbacks right before updateThread is posted; null marks a failed save.
     */
    String savePathString = null;

    public ViewSelectorShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_share, this, true);
        bg_mask = (FrameLayout) this.findViewById(R.id.bg_mask);
        bg_mask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareBarDisappear();
                }
            }
        });

        layout_share_container = (FrameLayout) this.findViewById(R.id.layout_share_container);
        // Consumes clicks so they don't reach the background mask.
        layout_share_container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        view_save_roll = (FrameLayout) this.findViewById(R.id.view_save_roll);
        view_save_roll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareBitmap != null && activity != null) {
                    if (listener != null) {
                        // onSaveBegin is sent before the save starts, and exactly one of
                        // onSaveFinish or onSaveFail follows through the callbacks below.
                        listener.onSaveBegin();
                    }
                    SaveToSD.saveImage(activity,
                            shareBitmap, SaveDIR.PICTURESAPPDIR,
                            Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

                                @Override
                                public void onSavingException(Exception e) {
                                    // Cleared first so the toast reports failure rather than a
                                    // path from an earlier save.
                                    savePathString = null;
                                    activity.runOnUiThread(updateThread);
                                    if (listener != null) {
                                        listener.onSaveFail();
                                    }
                                }

                                @Override
                                public void onSaveDone(String filePath, Uri fileUri) {
                                    // The path is stored before posting so the toast shows this
                                    // save's file.
                                    savePathString = filePath;
                                    activity.runOnUiThread(updateThread);
                                    if (listener != null) {
                                        listener.onSaveFinish();
                                    }

                                }
                            });
                }
            }
        });

        view_instagram = (FrameLayout) this.findViewById(R.id.view_instagram);
        view_instagram.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareBitmap != null && activity != null) {
                    ShareToInstagram.shareImage(activity,
                            shareBitmap, true);
                }
            }
        });

        view_more = (FrameLayout) this.findViewById(R.id.view_more);
        view_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareBitmap != null && activity != null) {
                    ShareToNoTagApp.shareImage(activity,
                            shareBitmap);
                }
            }
        });
    }

    /**
     * Optional; every event call checks it for null.
     */
    public void setShareBarEventListener(OnShareBarEventListener listener) {
        this.listener = listener;
    }

    public interface OnShareBarEventListener {
        public void onShareBarDisappear();

        public void onSaveBegin();

        public void onSaveFinish();

        public void onSaveFail();
    }

    public void setActivity(FragmentActivityTemplate activity) {
        this.activity = activity;
    }

    /**
     * Passing null recycles the held bitmap and drops the reference; passing a new bitmap replaces
     * the old one without recycling it, so the caller still owns the earlier image.
     */
    public void setShareBitmap(Bitmap bmp) {
        if (bmp == null) {
            BitmapUtil.ourBitmapRecycle(shareBitmap, true);
        }
        shareBitmap = bmp;
    }
}
