// Plain stand-in for the ad SDK's listener of an interstitial ad.
package unnamed;

public abstract class AdListener2 {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
