/*
 * Base activity that counts show and dismiss calls on one lazily created progress dialog, so that
 * nested background jobs keep it up until the last one finishes. onDestroy closes it whatever the
 * count.
 */
package org.cyvirix.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity with a shared, non-cancellable process dialog. Every show needs one dismiss; a
 * dismiss with nothing shown does nothing.
 */
public class FragmentActivityTemplate extends FragmentActivity {
    private ProgressDialog processDialog;
    /**
     * Two shows and one dismiss leave the dialog up; the second dismiss hides it.
     */
    private int processCount = 0;

    public void showProcessDialog() {
        processCount++;
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        // The count still goes up when the activity is finishing, but nothing is shown.
        if (!processDialog.isShowing() && !isFinishing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        // Never goes below 0, so extra dismisses do nothing.
        if (processCount > 0) {
            processCount--;
        }
        if (processCount == 0 && processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog regardless of the count, which is not reset.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        super.onDestroy();
    }
}
