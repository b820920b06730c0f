/*
 * Keeps at most one AdMob banner, replacing the previous one on every load.
 */
package com.miribex.blendpicpro.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an AdMob banner for the given unit into the parent view.
 */
public class MobAdLoader extends AdLoader {
    private AdView adView;

    @Override
    public void loadAdView(Context context, ViewGroup parentView, String adUnitId) {
        clearAdView();
        adView = new AdView(context);
        // The AdMob SDK requires both the size and the unit id to be set before loadAd. The
        // request carries no extra targeting.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        parentView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void clearAdView() {
        if (adView != null) {
            // Removing it from its parent first keeps destroyed views out of the layout.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }
}
