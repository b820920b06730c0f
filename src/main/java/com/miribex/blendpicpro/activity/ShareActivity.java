/*
 * Reads the result bitmap once from App and hands the same instance to both the preview and the
 * share bar, so the screen shows and saves one single image.
 */
package com.miribex.blendpicpro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.activity.part.ViewSelectorShare;

import org.cyvirix.lib.activity.FragmentActivityTemplate;

/**
 * Shows the editor's result (App.getResultBitmap()) under the share bar: save, Instagram, other
 * apps. The process dialog covers a save; a tap outside the bar leaves.
 */
public class ShareActivity extends FragmentActivityTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Bitmap bitmap = App.getResultBitmap();
        ((ImageView) findViewById(R.id.img_share)).setImageBitmap(bitmap);
        ViewSelectorShare selectorShare = (ViewSelectorShare) findViewById(R.id.view_selector_share);
        // The bar gets the activity, then the bitmap, then the listener, and its save callbacks
        // drive the process dialog from FragmentActivityTemplate.
        selectorShare.setActivity(this);
        selectorShare.setShareBitmap(bitmap);
        selectorShare.setShareBarEventListener(new ViewSelectorShare.OnShareBarEventListener() {
            @Override
            public void onShareBarDisappear() {
                finish();
            }

            @Override
            public void onSaveBegin() {
                showProcessDialog();
            }

            @Override
            public void onSaveFinish() {
                dismissProcessDialog();
            }

            // A failed save also dismisses the dialog, so it does not stay on screen after the
            // failure.
            @Override
            public void onSaveFail() {
                dismissProcessDialog();
            }
        });
    }
}
