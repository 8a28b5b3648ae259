// Plain stand-in for the second ad SDK's interstitial ad: no ad service is here, so loadAd()
// answers onError with a no-fill error, posted to the main thread as a network answer would come.
// destroy() drops an answer still pending; show() has no ad to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        }
    };

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(noFill);
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        adListener = null;
    }

    public boolean show() {
        return false;
    }
}
