// Stand-in for the Google Mobile Ads banner. There is no ad network here: loadAd does nothing and
// the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Ignores the request and skips the library's check that the ad size and ad unit ID are set
     * first.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
