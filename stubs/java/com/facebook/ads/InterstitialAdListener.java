// Plain stand-in for the second ad SDK's interstitial listener, under the names Playscrenn overrides.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void b(Ad ad);

    void onError(Ad ad, AdError adError);

    void c(Ad ad);

    void d(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
