// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

import android.view.View;

import com.facebook.ads.AdError;

public interface AdLoaderListener {
    void onError(BannerAdLoader loader, AdError error);

    void onAdClicked(BannerAdLoader loader);

    void onAdImpression(BannerAdLoader loader);

    void onAdLoaded(BannerAdLoader loader, View view);
}
