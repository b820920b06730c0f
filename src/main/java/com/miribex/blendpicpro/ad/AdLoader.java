/*
 * Base type for loaders that place an ad into a given parent view using an ad unit id, and later
 * clear it.
 */
package com.miribex.blendpicpro.ad;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AdLoader {
    public abstract void loadAdView (Context context, ViewGroup parentView, String adUnitId);

    public abstract void clearAdView ();
}
