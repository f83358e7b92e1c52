/*
 * Holds the shared native ad together with its loader and load time, and judges whether the ad is
 * stale or already placed in a page.
 */
package app.foundation.core.ads.group;

import java.util.concurrent.TimeUnit;

import g.t.a.g0.NativeAdLoader;
import g.t.a.j0.a.NativeAd;

/**
 * One native ad shared by several pages: the loader that fills it, the ad and when it arrived. An
 * ad expires an hour after it loaded; a group still waiting for its ad has not expired. The group
 * is consumed once the ad's view sits in a page.
 */
public class NativeAdGroup {
    public static final long EXPIRE_MS = TimeUnit.HOURS.toMillis(1);

    private NativeAdLoader loader;
    private NativeAd ad;
    private long loadTime;

    public NativeAdLoader getLoader() {
        return loader;
    }

    public void setLoader(NativeAdLoader loader) {
        this.loader = loader;
    }

    public NativeAd getAd() {
        return ad;
    }

    public void setAd(NativeAd ad) {
        this.ad = ad;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * A loadTime of 0 means no ad has arrived yet, and such a group never expires; an ad loaded at
     * time t expires once the current time passes t plus 3,600,000 ms.
     */
    public boolean isExpired() {
        return loadTime > 0 && System.currentTimeMillis() - loadTime > EXPIRE_MS;
    }

    public boolean isConsumed() {
        // The ad counts as placed when the view returned by getAdView(null) has a parent; a group
        // with no ad is not consumed.
        return ad != null && ad.getAdView(null).getParent() != null;
    }
}
