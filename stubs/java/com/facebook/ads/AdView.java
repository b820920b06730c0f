// Stand-in for the Facebook Audience Network SDK banner. There is no ad network here, so loadAd
// always ends in onError (posted to the main thread, as the SDK calls back) and the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    /**
     * Ignores placementId and adSize, which the SDK banner uses to request and size its ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
