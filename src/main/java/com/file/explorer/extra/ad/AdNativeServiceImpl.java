/*
 * Loads native ads per unit id into the fixed native_ad_layout and hands their views to callers,
 * logging request, load, show and click events. As with interstitials, a group load fills the
 * shared NativeAdGroup and any other load stores its ad in cachedAds by unit id. A group's loader
 * is kept only in the group, while non-group loaders live in loadingAds. needsAdLoad treats an
 * unexpired, unconsumed group as usable. getNativeAdView clears the group after reading it, so
 * each group is read at most once.
 */
package com.file.explorer.extra.ad;

import android.content.Context;
import android.view.View;

import com.file.explorer.extra.R;
import com.file.explorer.foundation.service.NativeAdService;

import app.foundation.core.ads.group.AdEventReporter;
import app.foundation.core.ads.group.NativeAdGroup;
import app.foundation.helper.Analytics;

import g.t.a.g0.NativeAdLoader;
import g.t.a.g0.AdLoader;
import g.t.a.j0.a.NativeAd;
import app.ads.nativeview.NativeAdStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AdNativeServiceImpl implements NativeAdService {

    public static final String TAG = AdNativeServiceImpl.class.getSimpleName();
    /**
     * Set to null after getNativeAdView reads it, after a group load fails, or when needsAdLoad
     * finds it expired or consumed.
     */
    public NativeAdGroup adGroup;
    public HashMap<String, NativeAd> cachedAds = new HashMap<>();
    /**
     * Holds only non-group loaders, at most one per unit id.
     */
    public HashMap<String, NativeAdLoader> loadingAds = new HashMap<>();

    @Override
    public Class<?> getKeyClass() {
        return NativeAdService.class;
    }

    @Override
    public void loadAd(Context context, String unitId, boolean isAdGroup, String scene_id) {
        // A group load destroys the previous group's loader before replacing the group. Group
        // loaders are not in loadingAds, so release would not reach them.
        if (isAdGroup) {
            if (adGroup != null) {
                NativeAdLoader loader = adGroup.getLoader();
                if (loader != null) {
                    loader.destroy();
                }
            }
            adGroup = new NativeAdGroup();
        }
        Context applicationContext = context.getApplicationContext();

        reportAdRequest(context, unitId, scene_id);
        Analytics.logEvent(context, "ad_native_request", "ads_id", unitId);
        // Binds the layout's main image, icon, ad-choice badge, call-to-action, description and
        // title. Taps on the button, main image and icon count as clicks.
        NativeAdStyle nativeAdStyle = new NativeAdStyle.Builder(R.layout.native_ad_layout).mainImageId(R.id.img_ad_main).iconId(R.id.img_ad_logo).adChoiceId(R.id.img_ad_privacy_line).callToActionId(R.id.btn_ad_learn_more).descriptionId(R.id.tv_des).titleId(R.id.tv_head_line).build();
        List<Integer> clickViews = new ArrayList<>();
        clickViews.add(R.id.btn_ad_learn_more);
        clickViews.add(R.id.img_ad_main);
        clickViews.add(R.id.img_ad_logo);
        nativeAdStyle.addClickableIds(clickViews);

        NativeAdLoader thirdlyNativeAd = new NativeAdLoader(applicationContext, context.getApplicationContext().getString(R.string.ads_appid), unitId, nativeAdStyle, new g.t.a.j0.a.NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                Analytics.logEvent(context, "ad_native_loaded", "ads_id", unitId);
                // An ad whose view can't be built is dropped: neither the group nor the cache
                // receives it, and a group load leaves the group without an ad.
                View entity = ad.getAdView(null);
                if (entity == null) {
                    return;
                }
                if (isAdGroup) {
                    if (adGroup == null) {
                        adGroup = new NativeAdGroup();
                    }

                    // The load time is stored with the group, and needsAdLoad checks the group's
                    // isExpired.
                    adGroup.setLoadTime(System.currentTimeMillis());
                    adGroup.setAd(ad);
                } else {
                    cachedAds.put(unitId, ad);
                }
            }

            @Override
            public void onError(String error) {
                // Only group loads clear the group on error.
                if (isAdGroup) {
                    adGroup = null;
                }
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                reportAdClick(context, unitId, scene_id);
                Analytics.logEvent(context, "ad_native_click", "ads_id", unitId);
            }

            @Override
            public void onAdClosed(NativeAd ad) {
                // Closing destroys only a non-group loader tracked for this unit; the cached ad
                // and the group are left in place.
                if (loadingAds != null && loadingAds.get(unitId) != null) {
                    NativeAdLoader thirdlyNativeAd = loadingAds.get(unitId);
                    loadingAds.remove(unitId);
                    if (thirdlyNativeAd != null) {
                        thirdlyNativeAd.destroy();
                    }
                }
            }

            @Override
            public void onAdRendered(NativeAd ad) {

            }

            @Override
            public void onAdShown(NativeAd ad) {
                reportAdShow(context, unitId, scene_id);
                Analytics.logEvent(context, "ad_native_show", "ads_id", unitId);
            }

            @Override
            public void onAdRequested(AdLoader loader) {
            }
        }, 1003);
        // Replaces and destroys any earlier non-group loader for this unit before the new load
        // starts.
        NativeAdLoader oldAd = loadingAds.get(unitId);
        if (oldAd != null) {
            loadingAds.remove(unitId);
            oldAd.destroy();
        }

        // A non-group loader takes its placement from the unit id, for example "27118" gives
        // "security_native", and is tracked in loadingAds; a group loader is attached to the group
        // instead.
        if (!isAdGroup) {
            thirdlyNativeAd.getOptions().setPlacement(mapPlacement(unitId));
            loadingAds.put(unitId, thirdlyNativeAd);
        } else {
            if (adGroup != null) {
                adGroup.setLoader(thirdlyNativeAd);
            }
        }
        thirdlyNativeAd.load();
    }

    /**
     * Known unit ids map to their placement names, and any other id, including "27116", falls back
     * to "boost_native". A null unitId makes the switch throw NullPointerException.
     */
    private String mapPlacement(String unitId) {
        String placement;
        switch (unitId) {
            case "27115":
                placement = "clean_native";
                break;
            case "27117":
                placement = "cpucool_native";
                break;
            case "27118":
                placement = "security_native";
                break;
            case "27119":
                placement = "battery_native";
                break;
            case "27116":
            default:
                placement = "boost_native";
                break;
        }
        return placement;
    }

    @Override
    public void reportAdRequest(Context context, String unitId, String scene_id) {
        AdEventReporter.report(context, unitId, "_native_request", scene_id);
    }

    @Override
    public void reportAdShow(Context context, String unitId, String scene_id) {
        AdEventReporter.report(context, unitId, "_native_show", scene_id);
    }

    @Override
    public View getNativeAdView(String unitId, String placement) {
        View view = null;
        // With a group present, a view is returned only if the group is unconsumed and holds an
        // ad, and the passed placement is then set on the group's loader. The group is cleared in
        // every case, so the next call falls through to cachedAds. Without a group, the cached ad
        // for unitId supplies the view and stays cached.
        if (adGroup != null) {
            if (!adGroup.isConsumed()) {
                if (adGroup.getAd() != null) {
                    NativeAd nativeAd = adGroup.getAd();
                    if (nativeAd != null) {
                        view = nativeAd.getAdView(null);
                    }
                    if (adGroup.getLoader() != null) {
                        NativeAdLoader loader = adGroup.getLoader();
                        loader.getOptions().setPlacement(placement);
                    }
                }
            }
            adGroup = null;
        } else if (cachedAds != null) {
            NativeAd ad = cachedAds.get(unitId);
            if (ad != null) {
                view = ad.getAdView(null);
            }
        }
        return view;
    }

    @Override
    public boolean needsAdLoad() {

        // A group counts as usable while it is neither expired nor consumed, even before its ad
        // has loaded; otherwise it is dropped and a load is requested. Cached non-group ads are
        // not considered.
        boolean needLoadAd = true;
        if (adGroup != null) {
            if (!adGroup.isExpired() && !adGroup.isConsumed()) {
                NativeAd nativeAd = adGroup.getAd();
                if (nativeAd != null) {
                    nativeAd.getAdView(null);
                }
                needLoadAd = false;
            } else {
                adGroup = null;
            }
        }

        return needLoadAd;
    }

    @Override
    public void reportAdClick(Context context, String unitId, String scene_id) {
        AdEventReporter.report(context, unitId, "_native_click", scene_id);
    }


    @Override
    public void release() {
        // Destroys and forgets every non-group loader; the group's loader and all loaded ads are
        // kept.
        if (loadingAds != null) {
            Collection<NativeAdLoader> set = loadingAds.values();
            for (NativeAdLoader entry : set) {
                if (entry != null) {
                    entry.destroy();
                }
            }
            loadingAds.clear();
        }
    }
}
