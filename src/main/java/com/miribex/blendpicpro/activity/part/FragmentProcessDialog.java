/*
 * Supplies a plain ProgressDialog through a DialogFragment, so the fragment manager recreates it
 * after a configuration change.
 */
package com.miribex.blendpicpro.activity.part;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress dialog kept by the fragment manager, which the user cannot cancel.
 */
public class FragmentProcessDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment, which is what controls dismissal by the back key.
        setCancelable(false);
        return new ProgressDialog(getActivity());
    }
}
