/*
 * Keeps at most one Facebook banner, because every load first tears down the previous one.
 */
package com.miribex.blendpicpro.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Puts a 50dp Facebook banner for the given placement into the parent view.
 */
public class FacebookAdLoader extends AdLoader {
    private AdView adView;

    @Override
    public void loadAdView(Context context, ViewGroup parentView, String adUnitId) {
        clearAdView();
        adView = new AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50);
        parentView.addView(adView);
        adView.loadAd();
    }

    @Override
    public void clearAdView() {
        // The banner is detached from whatever parent holds it before destroy, so the layout never
        // keeps a destroyed view.
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }
}
