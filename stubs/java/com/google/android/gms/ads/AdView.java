// Plain stand-in for the ad SDK's banner view: the ad service is not rebuilt, so it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad is served, so nothing is shown.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
