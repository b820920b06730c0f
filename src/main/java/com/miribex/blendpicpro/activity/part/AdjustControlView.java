/*
 * Builds the photo-adjust panel, made of a strip of adjustment icons, a 0–100 slider and
 * back/accept buttons, all driving the PhotoEditorFragment passed to the constructor. Tapping an
 * icon switches the fragment's adjust mode and then reloads the slider from the fragment's
 * progress. Moving the slider writes the value back with setProgress. The two top-bar buttons are
 * forwarded to an optional OnTopBarClickListener. dispose() tears down the icon strip and destroys
 * the fragment, leaving this view without a fragment.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.custom.material.Slider;

import org.cyvirix.lib.resource.view.ResImageLayout;
import org.cyvirix.photoeditor.view.AdjustMode;
import org.cyvirix.photoeditor.view.PhotoEditorFragment;

public class AdjustControlView extends FrameLayout {
    private LayerAdjustBar adjustBar;
    /**
     * Editor that receives every mode and progress change; it is set once in the constructor and
     * nulled only by dispose().
     */
    private PhotoEditorFragment editorFragement;
    private FrameLayout toolLayout;
    private Slider seekBar;
    /**
     * Created with no looper argument, so it is bound to the constructing thread's looper and
     * posted work runs on that thread, normally the UI thread.
     */
    private Handler handler = new Handler();

    public AdjustControlView(Context context, PhotoEditorFragment fragment) {
        super(context);
        this.editorFragement = fragment;
        // iniView must run after the fragment is assigned, because it calls into the fragment and
        // wires listeners that use it.
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root and attached, so the findViewById calls below search the
        // inflated layout.
        inflater.inflate(R.layout.view_adjust_control, this, true);

        editorFragement.setGpuBgColors(0, 0, 0, 0);

        toolLayout = (FrameLayout) findViewById(R.id.tool_layout);
        seekBar = (Slider) findViewById(R.id.bottom_seekbar);
        seekBar.setShowNumberIndicator(true);
        // The slider works in 0–100 and its value goes to the fragment unchanged, e.g. dragging to
        // 35 calls setProgress(35).
        seekBar.setMax(100);
        seekBar.setMin(0);
        seekBar.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                editorFragement.setProgress(value);
            }
        });
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both top buttons do nothing while no listener is set.
                if (onTopBarClickListener != null) {
                    onTopBarClickListener.onBack();
                }
            }
        });

        findViewById(R.id.top_accept).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopBarClickListener != null) {
                    onTopBarClickListener.onOk();
                }
            }
        });

        addAdjust();
    }

    private void addAdjust() {
        adjustBar = new LayerAdjustBar(getContext());
        adjustBar.setItemClickListener(new ResImageLayout.OnItemClickListener() {
            @Override
            public void ItemClick(View view, int index, String resPath) {

                // index is the item id set in LayerAdjustAdapter
                switch (index) {
                    case 0xFF01:
                        editorFragement.setAdjustMode(AdjustMode.BRIGHTNESS);
                        break;
                    case 0xFF03:
                        editorFragement.setAdjustMode(AdjustMode.SATURATION);
                        break;
                    case 0xFF02:
                        editorFragement.setAdjustMode(AdjustMode.CONTRAST);
                        break;
                    case 0xFF04:
                        editorFragement.setAdjustMode(AdjustMode.EXPOSURE);
                        break;
                    case 0xFF05:
                        editorFragement.setAdjustMode(AdjustMode.TEMPERATURE);
                        break;
                    case 0xFF11:
                        editorFragement.setAdjustMode(AdjustMode.RCHANNEL);
                        break;
                    case 0xFF12:
                        editorFragement.setAdjustMode(AdjustMode.GCHANNEL);
                        break;
                    case 0xFF13:
                        editorFragement.setAdjustMode(AdjustMode.BCHANNEL);
                        break;
                    case 0xFF07:
                        editorFragement.setAdjustMode(AdjustMode.GAMMA);
                        break;
                    case 0xFF08:
                        editorFragement.setAdjustMode(AdjustMode.HUE);
                        break;
                    case 0xFF06:
                        editorFragement.setAdjustMode(AdjustMode.SHARPEN);
                        break;
                    case 0xFF09:
                        editorFragement.setAdjustMode(AdjustMode.SHADOW);
                        break;
                    case 0xFF10:
                        editorFragement.setAdjustMode(AdjustMode.HIGHLIGHT);
                        break;
                    case 0xFF14:
                        editorFragement.setAdjustMode(AdjustMode.VIGNEETE);
                        break;
                    default:
                        break;
                }
                // Runs after every tap, even for ids that hit the default case and leave the mode
                // unchanged, so the slider always shows the progress the fragment reports for its
                // current mode.
                seekBar.setValue(editorFragement.getProgress());
            }

        });
        // The strip goes into tool_layout from the inflated layout, above the slider.
        toolLayout.addView(adjustBar);
        seekBar.setVisibility(VISIBLE);
        // Deferred to a later turn of the handler's queue, after construction returns. It starts
        // in brightness mode, matching the strip, which LayerAdjustBar opens with location 0
        // selected, and location 0 is the adapter's brightness item.
        handler.post(new Runnable() {
            @Override
            public void run() {
                editorFragement.setAdjustMode(AdjustMode.BRIGHTNESS);
                seekBar.setValue(editorFragement.getProgress());
            }
        });

    }

    public void dispose() {
        // Child views are detached first, then the strip's adapter is released.
        removeAllViews();
        if (adjustBar != null) {
            adjustBar.clearAdapter();
        }
        if (editorFragement != null) {
            // The source bitmap is cleared before onDestroy, and the field is nulled so a second
            // dispose() skips this block.
            editorFragement.setSrcBitmap(null);
            editorFragement.onDestroy();
            editorFragement = null;
        }
    }


    /**
     * Callback for the two top-bar buttons: onBack for top_back, onOk for top_accept.
     */
    public interface OnTopBarClickListener {
        void onBack();

        void onOk();
    }

    private OnTopBarClickListener onTopBarClickListener;

    public OnTopBarClickListener getOnTopBarClickListener() {
        return onTopBarClickListener;
    }

    public void setOnTopBarClickListener(OnTopBarClickListener onTopBarClickListener) {
        this.onTopBarClickListener = onTopBarClickListener;
    }
}
