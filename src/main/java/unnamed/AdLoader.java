/*
 * Builds an AdRequest from the builder's defaults and asks the given AdView to load it, once per
 * call.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner into an AdView.
 */
public final class AdLoader {
    public static void load(Context context, AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
