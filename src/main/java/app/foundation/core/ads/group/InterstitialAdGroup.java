/*
 * Holds the loader and the delivered interstitial that pages share, and tells whether that ad is
 * used up.
 */
package app.foundation.core.ads.group;

import lib.ads.sdk.ad.interstitial.InterstitialAd;
import lib.ads.sdk.loader.InterstitialLoader;

/**
 * One interstitial shared by several pages: the loader that fills it and the ad it delivered. The
 * group is consumed once its ad is no longer ready, that is, after it was shown or destroyed.
 */
public class InterstitialAdGroup {
    private InterstitialLoader loader;
    private InterstitialAd ad;

    public InterstitialLoader getLoader() {
        return loader;
    }

    public void setLoader(InterstitialLoader loader) {
        this.loader = loader;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public void setAd(InterstitialAd ad) {
        this.ad = ad;
    }

    /**
     * Returns false while no ad has arrived; once an ad is set, a ready ad counts as unused and
     * one that is not ready counts as consumed.
     */
    public boolean isConsumed() {
        return ad != null && !ad.isReady();
    }
}
