/*
 * Inflates dialog_download once at construction and keeps its bar and label, so updateCursor can
 * be called repeatedly while a download runs.
 */
package com.miribex.lib.onlinestore.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miribex.blendpicpro.R;

/**
 * Shows a material download's progress in percent.
 */
public class DownloadDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView txtProgress;

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_download);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        txtProgress = (TextView) findViewById(R.id.download_progress_text);
    }

    public void updateCursor(int progress) {
        // For example, updateCursor(42) sets the bar to 42 and the label to "42%"; ProgressBar
        // keeps the bar within 0 and its max.
        progressBar.setProgress(progress);
        txtProgress.setText(progress + "%");
    }
}
