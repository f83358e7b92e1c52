package app.foundation.core.ads.group;

import java.util.concurrent.TimeUnit;

import g.t.a.g0.j_2;
import g.t.a.j0.a.b;

/**
 * One native ad shared by several pages: the loader that fills it, the ad and when it arrived. An
 * ad expires an hour after it loaded; a group still waiting for its ad has not expired. The group
 * is consumed once the ad's view sits in a page.
 */
public class NativeAdGroup {
    public static final long EXPIRE_MS = TimeUnit.HOURS.toMillis(1);

    private j_2 loader;
    private b ad;
    private long loadTime;

    public j_2 getLoader() {
        return loader;
    }

    public void setLoader(j_2 loader) {
        this.loader = loader;
    }

    public b getAd() {
        return ad;
    }

    public void setAd(b ad) {
        this.ad = ad;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public boolean isExpired() {
        return loadTime > 0 && System.currentTimeMillis() - loadTime > EXPIRE_MS;
    }

    public boolean isConsumed() {
        return ad != null && ad.n(null).getParent() != null;
    }
}
