/*
 * Loads, caches and shows interstitial ads per ad unit id, and logs request, load, show and click
 * events both to Analytics and to AdEventReporter. A group load puts its ad into the shared
 * InterstitialAdGroup; any other load stores its ad in cachedAds under the unit id. Every loader
 * in progress is kept in loadingAds, so a new load for the same unit replaces and destroys the old
 * one. needsAdLoad, isInterstitialReady and showInterstitial all read this shared state, and
 * closing an ad frees its loader and the group.
 */
package com.file.explorer.extra.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.module.SliceComponent;

import com.file.explorer.extra.R;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;

import app.foundation.core.ads.group.AdEventReporter;
import app.foundation.core.ads.group.InterstitialAdGroup;
import app.foundation.helper.Analytics;

import lib.ads.sdk.ad.interstitial.InterstitialAd;
import lib.ads.sdk.ad.interstitial.InterstitialAdListener;
import lib.ads.sdk.loader.InterstitialLoader;

import java.util.Collection;
import java.util.HashMap;

public class AdInterstiServiceImpl implements InterstiAdService {

    public static final String TAG = AdInterstiServiceImpl.class.getSimpleName();
    /**
     * Holds one loader per unit id, for group and non-group loads alike, because loadAd destroys
     * any earlier loader for the unit before storing the new one.
     */
    public HashMap<String, InterstitialLoader> loadingAds = new HashMap<>();
    /**
     * Holds the loaded ads of non-group loads only; a group load keeps its ad in adGroup instead.
     */
    public HashMap<String, InterstitialAd> cachedAds = new HashMap<>();
    /**
     * Set to null after a group ad closes, a group load fails, or needsAdLoad finds the group
     * consumed.
     */
    public InterstitialAdGroup adGroup;

    @Override
    public Class<?> getKeyClass() {
        return InterstiAdService.class;
    }

    @Override
    public void release() {
        if (loadingAds != null) {
            Collection<InterstitialLoader> set = loadingAds.values();
            for (InterstitialLoader entry : set) {
                if (entry != null) {
                    entry.destroy();
                }
            }
            loadingAds.clear();
        }
    }


    @Override
    public void loadAd(Context context, String unitId, boolean isAdGroup, String scene_id) {

        // A group load always starts from a new group object, replacing any earlier group.
        if (isAdGroup) {
            adGroup = new InterstitialAdGroup();
        }
        Analytics.logEvent(context, "ad_interstitial_request", "ads_id", unitId);
        reportAdRequest(context, unitId, scene_id);
        InterstitialLoader interstitialAd = new InterstitialLoader(context, context.getString(R.string.ads_appid), unitId, new InterstitialAdListener() {

            public HashMap<String, String> pendingParams = new HashMap<>();

            // Releases the cached ad, its loader and, for a group load, the current group
            @Override
            public void onAdClosed(InterstitialAd ad) {
                InterstitialAd mCachedAd = cachedAds.get(unitId);
                if (mCachedAd != null) {
                    mCachedAd.destroy();
                    cachedAds.put(unitId, null);
                }

                if (cachedAds != null && cachedAds.get(unitId) != null) {
                    cachedAds.remove(unitId);
                }

                if (loadingAds != null && loadingAds.get(unitId) != null) {
                    InterstitialLoader interstitialAd = loadingAds.get(unitId);
                    loadingAds.remove(unitId);
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                    }
                }

                if (isAdGroup && adGroup != null) {
                    adGroup = null;
                }
            }

            @Override
            public void onError(String errMsg) {
                // Dropping the group after a failed group load makes needsAdLoad report that a new
                // load is needed.
                if (isAdGroup) {
                    adGroup = null;
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Analytics.logEvent(context, "ad_interstitial_loaded", "ads_id", unitId);
                if (isAdGroup) {
                    // The group may have been cleared since the load began, for example by
                    // needsAdLoad after the ad was consumed. It is recreated so the loaded ad is not
                    // lost.
                    if (adGroup == null) {
                        adGroup = new InterstitialAdGroup();
                    }
                    adGroup.setAd(ad);
                } else {
                    cachedAds.put(unitId, ad);
                }

            }

            @Override
            public void onAdShown(InterstitialAd ad) {
                reportAdShow(context, unitId, scene_id);
                Analytics.logEvent(context, "ad_interstitial_show", "ads_id", unitId);
            }

            @Override
            public void onAdRequested(InterstitialAd ad) {

            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
                reportAdClick(context, unitId, scene_id);
                Analytics.logEvent(context, "ad_interstitial_click", "ads_id", unitId);
            }

        });

        if (loadingAds == null) {
            loadingAds = new HashMap<>();
        }
        // Keeps at most one loader per unit: an earlier loader for this unit is removed and
        // destroyed before the new one is stored.
        InterstitialLoader oldAd = loadingAds.get(unitId);
        if (oldAd != null) {
            loadingAds.remove(unitId);
            oldAd.destroy();
        }
        loadingAds.put(unitId, interstitialAd);
        // The group keeps its loader so that needsAdLoad and isInterstitialReady can stop it or
        // change its placement. A non-group load gets a placement from the unit id only while no
        // group exists; for example, "27123" gives "security_interstitial".
        if (isAdGroup) {
            adGroup.setLoader(interstitialAd);
        } else {
            if (adGroup == null) {
                interstitialAd.getOptions().setPlacement(mapPlacement(unitId));
            }
        }

        interstitialAd.load();

    }

    /**
     * Known unit ids map to their placement names, and any other id, including "27121", falls back
     * to "boost_interstitial". A null unitId makes the string switch throw NullPointerException.
     */
    private String mapPlacement(String unitId) {
        String placement;
        switch (unitId) {
            case "27120":
                placement = "clean_interstitial";
                break;
            case "27122":
                placement = "cpucool_interstitial";
                break;
            case "27123":
                placement = "security_interstitial";
                break;
            case "27124":
                placement = "battery_interstitial";
                break;
            case "27121":
            default:
                placement = "boost_interstitial";
                break;
        }
        return placement;
    }

    @Override
    public void reportAdRequest(Context context, String unitId, String scene_id) {
        AdEventReporter.report(context, unitId, "_interstitial_request", scene_id);
    }

    @Override
    public void reportAdShow(Context context, String unitId, String scene_id) {
        AdEventReporter.report(context, unitId, "_interstitial_show", scene_id);
    }

    @Override
    public void showInterstitial(Activity activity, String placement, String unitId) {
        String capPlacement = placement.toLowerCase() + "_interstitial";
        // When the group holds an ad, only the group is used: its ad is shown if it is not
        // consumed and is ready, and the cache is not consulted. Otherwise the ready cached ad for
        // unitId is shown; an empty id or a missing entry shows nothing. Showing leaves the cache
        // entry in place, and onAdClosed cleans it up.
        if (adGroup != null && adGroup.getAd() != null) {
            InterstitialAd interstitialAd = adGroup.getAd();
            if (!adGroup.isConsumed() && interstitialAd != null && interstitialAd.isReady()) {
                Log.e(TAG, "showInterstitialAd");
                interstitialAd.show(activity);
            }
        } else {
            if (TextUtils.isEmpty(unitId)) {
                return;
            }
            if (cachedAds == null || cachedAds.get(unitId) == null) {
                return;
            }
            if (cachedAds.get(unitId).isReady()) {

                InterstitialAd interstitialAd = cachedAds.get(unitId);

                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                }
            }
        }
    }

    @Override
    public boolean needsAdLoad() {
        boolean needLoadAd = true;
        if (adGroup != null) {
            if (adGroup.isConsumed()) {
                adGroup = null;
            } else {
                if (adGroup.getLoader() != null) {
                    adGroup.getLoader().stopLoading();
                }
                if (adGroup != null) {
                    InterstitialAd interstitialAd = adGroup.getAd();
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        needLoadAd = false;
                    }
                }
            }
        }

        return needLoadAd;
    }

    @Override
    public void reportAdClick(Context context, String unitId, String scene_id) {
        AdEventReporter.report(context, unitId, "_interstitial_click", scene_id);
    }

    @Override
    public boolean isInterstitialReady(String placement, String unitId) {
        boolean canShowAd = false;
        AppModuleService appModuleService = SliceComponent.getDefault().getSlice(AppModuleService.class);
        if (appModuleService != null) {
            boolean enable = appModuleService.isEnabled();
            if (!enable) {
                return false;
            }
        }
        // For example, placement "Clean" becomes "clean_interstitial". It is written to the
        // pending loader, replacing the placement mapped from the unit id.
        String capPlacement = placement.toLowerCase() + "_interstitial";

        // With a group, readiness needs an ad that is ready and not consumed. The loader's
        // placement is updated whether or not the ad is ready.
        if (adGroup != null && adGroup.getAd() != null) {
            InterstitialAd interstitialAd = adGroup.getAd();
            if (!adGroup.isConsumed() && interstitialAd != null && interstitialAd.isReady()) {
                canShowAd = true;
            }
            if (adGroup.getLoader() != null) {
                InterstitialLoader interstitialAd2 = adGroup.getLoader();
                interstitialAd2.getOptions().setPlacement(capPlacement);
            }
        } else {
            // Without a group, readiness depends only on the cached ad for this unit. The pending
            // loader has its placement updated first, and is stopped only once a ready ad makes
            // it needless.
            if (TextUtils.isEmpty(unitId)) {
                return false;
            }
            if (cachedAds == null) {
                return false;
            }
            if (loadingAds.get(unitId) != null) {
                InterstitialLoader loadingAd = loadingAds.get(unitId);
                if (!TextUtils.equals(loadingAd.getOptions().getPlacement(), capPlacement)) {
                    loadingAd.getOptions().setPlacement(capPlacement);
                }
            }
            if (cachedAds.get(unitId) != null && cachedAds.get(unitId).isReady()) {
                canShowAd = true;
                cancelLoading(unitId);
            }
        }
        return canShowAd;
    }

    /**
     * Stops the loader but leaves it in loadingAds, so release or onAdClosed still destroys it
     * later.
     */
    public void cancelLoading(String unitId) {
        if (loadingAds != null && loadingAds.get(unitId) != null) {
            loadingAds.get(unitId).stopLoading();
        }
    }
}
