/*
 * Picks and starts the ad adapter for one config. Whether a placement id is present chooses
 * between the MAX classes and the SDK-key classes, and the ad type id chooses between banner,
 * interstitial and rewarded. Any failure before an adapter exists goes straight to the load
 * listener, with this controller as the source. Once an adapter exists, loading is up to that
 * adapter, which receives this controller when it is built.
 */
package app.ads.applovin;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ads.banner.BannerAd;
import app.ads.applovin.incentive.AppLovinIncentivizedAdapter;
import app.ads.applovin.interstitial.AppLovinInterstitial;
import app.ads.applovin.max.banner.MaxBanner;
import app.ads.applovin.max.interstitial.MaxInterstitial;
import app.ads.applovin.rewarded.MaxRewardedAdapter;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdInstanceBase;
import app.ads.core.ad.error.AdErrorFactory;
import app.ads.core.exception.AdException;
import app.ads.core.interstitial.base.AbstractAd;

/**
 * The AppLovin platform's controller for one config. A config with an ad unit id loads through
 * AppLovin MAX (MaxBanner, MaxInterstitial, MaxRewardedAdapter), which needs an activity; one
 * without loads the SDK key's next ad (BannerAd, AppLovinInterstitial,
 * AppLovinIncentivizedAdapter). A MAX adapter that loads hands its revenue and itself to this
 * controller, which then tells its listeners.
 */
public class AppLovinController extends AdInstanceBase {

    public final List<EcpmListener> listeners = new ArrayList<>();
    /**
     * This is the same list object as listeners, so a listener added under either name is seen
     * under both.
     */
    public final List<EcpmListener> ecpmListeners = listeners;

    public AppLovinController(AdContext adContext, AdConfig adConfig) throws AdException {
        super(adContext, adConfig);
    }

    @Override
    public void loadAd() {
        // TextUtils.isEmpty treats a null and an empty placement id alike; both take the non-MAX
        // path.
        boolean max = !TextUtils.isEmpty(placementId);
        // The MAX classes take an Activity, so a non-Activity context fails the load here, before
        // it can reach the cast below.
        if (max && !(context instanceof Activity)) {
            loadListener.onLoadFailed(this, AdErrorFactory.create(this, "Activity context is null"));
            return;
        }
        AbstractAd adapter;
        // Going by the adapters each case builds, 2 is a banner, 3 an interstitial and 4 a
        // rewarded ad; any other id fails the load and returns.
        switch (adTypeId) {
            case 2:
                adapter = max ? new MaxBanner((Activity) context, this) : new BannerAd(context, this);
                break;
            case 3:
                adapter = max ? new MaxInterstitial((Activity) context, this) : new AppLovinInterstitial(context, this);
                break;
            case 4:
                adapter = max ? new MaxRewardedAdapter((Activity) context, this) : new AppLovinIncentivizedAdapter(context, this);
                break;
            default:
                loadListener.onLoadFailed(this, AdErrorFactory.create(this, String.format("Don't support AdTypeId:%d.", adTypeId)));
                return;
        }
        // Reached only when a case has assigned an adapter, since every failure path has already
        // returned.
        adapter.loadAd();
    }

    /** Takes the adapter that loaded; nothing here asks the controller for it again. */
    public void addAd(AbstractAd adapter) {
    }

    /**
     * Another name for addAd; both take the adapter that loaded.
     */
    public void setLoadedAdapter(AbstractAd adapter) {
        addAd(adapter);
    }

    /** Hears each revenue update of this controller (its eCPM). */
    public interface EcpmListener {
        void onEcpmUpdated(AppLovinController controller);

        /**
         * By default this forwards to the eCPM callback, so a listener that implements only
         * onEcpmUpdated hears both kinds of update.
         */
        default void onAdUpdated(AppLovinController controller) {
            onEcpmUpdated(controller);
        }
    }
}
