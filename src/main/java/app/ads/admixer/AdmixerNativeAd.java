/*
 * Controls one admixer ad request. The constructor rejects configs it cannot serve. loadAd checks
 * the placement id and app id, then hands this object to a banner, video card or interstitial
 * adapter. Load problems found here go to controller.onLoadFailed instead of being thrown. addAd
 * collects listeners and getAds hands out a copy of them. reportImpression forwards an impression
 * to the track listener of a callback that implements AdAdapterContract.
 */
package app.ads.admixer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.core.ad.callback.AdCallback;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdInstanceBase;
import app.ads.core.ad.error.AdErrorFactory;
import g.t.a.l.inline.BannerAdapter;
import g.t.a.l.inline.VideoCardAdapter;
import g.t.a.l.interstitial.InterstitialAdapter;
import app.ads.core.exception.AdException;
import app.ads.core.naming.AdPlatformFormatter;
import app.ads.core.naming.AdSdkNames;
import app.ads.core.listener.AdListener2;
import app.ads.core.listener.ReportableAd;
import app.ads.core.track.AdAdapterContract;
import app.ads.core.track.AdTrackListener;
import app.ads.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdmixerNativeAd extends AdInstanceBase implements ReportableAd {
    /**
     * Created empty by the constructor; addAd skips nulls, so it only gains non-null listeners.
     */
    @Nullable
    public List<AdListener2> ads;

    public AdmixerNativeAd(@NonNull AdContext context, @NonNull AdConfig config) throws AdException {
        super(context, config);
        this.ads = new ArrayList<>();

        // Only ad type 2 with placement type 1003, and ad type 3, are accepted; anything else
        // throws, making createAd return null. A type-2 config must be a BannerAdPlacement for the
        // cast below to succeed.
        switch (this.config.adTypeId) {
            case 2: {
                int placementTypeId = ((BannerAdPlacement) config).placementTypeId;
                if (placementTypeId != 1003) {
                    throw new AdException(String.format("Don't support AdTypeId:%d for %d.", this.config.adTypeId, placementTypeId));
                }
                break;
            }
            case 3:
                break;
            default:
                throw new AdException(String.format("Don't support AdTypeId:%d.", this.config.adTypeId));
        }
    }

    @Override
    public void addAd(@Nullable AdListener2 ad) {
        if (null != ad) {
            this.ads.add(ad);
        }
    }

    @Override
    public void loadAd() {
        // placementId and getAppId come from the base class. A null or empty value fails the load
        // at once through the controller and returns without creating any adapter.
        if (TextUtils.isEmpty(placementId)) {
            Logger.warn(String.format("%s %s placementId is null.", AdSdkNames.getName(platformName), AdPlatformFormatter.format(this.adType)));
            controller.onLoadFailed(this, AdErrorFactory.create(this, "placementId is null"));
            return;
        }
        switch (config.adTypeId) {
            case 2: {
                if (TextUtils.isEmpty(getAppId())) {
                    controller.onLoadFailed(this, AdErrorFactory.create(this, "AppId is null"));
                    return;
                }

                // The last underscore-separated part of the app id, compared ignoring case, picks
                // the format. For "site_video" the parts are [site, video], so a video card loads.
                // For "site" the only part is "site", so a banner loads.
                String[] types = getAppId().split("_");
                if ("video".equalsIgnoreCase(types[types.length - 1])) {
                    new VideoCardAdapter(context, this).loadAd();
                } else {
                    new BannerAdapter(context, this).loadAd();
                }
                break;
            }
            case 3: {
                // Ad type 3 skips the app id check that type 2 needs.
                new InterstitialAdapter(context, this).loadAd();
                break;
            }
            default:
                controller.onLoadFailed(this, AdErrorFactory.create(this, String.format("Don't support AdTypeId:%d.", config.adTypeId)));
                break;
        }
    }

    @Nullable
    public List<AdListener2> getAds() {
        // Returns a fresh copy, so callers can change it without altering the stored list.
        return new ArrayList<>(this.ads);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onAdShown() {

    }

    public void reportImpression(AdCallback callback) {
        // Callbacks that don't implement AdAdapterContract, or that have no track listener, are
        // ignored silently. The impression carries only the ad unit id.
        if (callback instanceof AdAdapterContract) {
            AdTrackListener listener = ((AdAdapterContract) callback).getAdListener();
            if (listener != null) {
                listener.trackImpression(config.adUnitId, null, null);
            }
        }
    }

    @Override
    public double getPrice() {
        return -1;
    }

    @Override
    public void notifyBidResult(String bidId, double price, String priceCurrency, double priceAccuracy) {

    }
}
