/*
 * Loads and tracks one AdMob banner for the ad core. The constructor builds the AdView and
 * attaches its listeners, and loadAd then issues a request whose personalization follows the
 * user's consent. The view's listener turns SDK events into load, click, close and impression
 * callbacks. The shared loadFinished flag lets only the first load result through, and that result
 * also hands the view to the base class and to pendingLoadState. destroy releases the view unless
 * the controller is being reused.
 */
package ads.admob.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdErrorFactory;
import ads.admob.AdmobUtils;
import app.ads.core.admob.privacy.LoadStateHolder;
import app.ads.core.banner.base.AbstractBannerAd;
import app.ads.core.impression.ImpressionTracker;
import app.ads.core.impression.report.ImpressionReporter;
import app.ads.core.util.Logger;
import app.ads.core.util.consent.AdConsentChecker;

public class AdmobBanner extends AbstractBannerAd {
    public final String TAG = AdmobBanner.class.getSimpleName();

    public AdView adView;

    /**
     * Records whether the request was personalized and receives the loaded view.
     */
    public LoadStateHolder<AdView> pendingLoadState = new LoadStateHolder<>(this);

    public AdmobBanner(@NonNull Context context, @NonNull AdController instance) {
        super(context, instance);

        initAd();
    }

    @Override
    public void initAd() {
        Logger.info(TAG + " initAd");

        // Re-initialising destroys any earlier view, so only one AdView is live per banner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        AdSize adSize;
        // Style 1003 uses the fixed medium-rectangle size; every other style gets a full-width
        // adaptive size.
        if (styleId == 1003) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            adSize = AdmobUtils.getAdaptiveBannerSize(AppContext.getAppContext());
        }

        adView = new AdView(AppContext.getAppContext());
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdmobUtils.reportAdValue(AdmobBanner.this, adValue);
            }
        });
        adView.setAdSize(adSize);
        // The view requests the ID from getUnitId, while the debug line below prints placementId.
        adView.setAdUnitId(getUnitId());
        Logger.debug(TAG + " placementId = " + placementId);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                eventTracker.trackClick(AdmobBanner.this);
            }

            @Override
            public void onAdClosed() {
                interactionListener.onAdClosed(AdmobBanner.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // loadFinished makes the first load outcome final, so a later failure or success
                // does not report a second result.
                if (!loadFinished) {
                    loadFinished = true;
                    loadListener.onLoadFailed(AdmobBanner.this, AdErrorFactory.fromAdError(AdmobBanner.this, loadAdError.getCode(), loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                eventTracker.trackImpression(AdmobBanner.this);
                ImpressionTracker.track(AdmobBanner.this);
                ImpressionReporter.getInstance().report(AdmobBanner.this);
            }

            @Override
            public void onAdLoaded() {
                if (!loadFinished) {
                    loadFinished = true;
                    // The view is set on the base class and the load state before listeners learn
                    // of success, so they can read it at once.
                    setBannerView(adView);
                    pendingLoadState.onLoaded(adView);
                    loadListener.onLoadSuccess(AdmobBanner.this);
                    eventTracker.trackLoaded(AdmobBanner.this);
                }
            }

            @Override
            public void onAdOpened() {
                // Opening the ad's content is reported to the interaction listener as a click,
                // while the SDK click event only goes to the event tracker.
                interactionListener.onAdClicked(AdmobBanner.this);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void loadAd() {
        Logger.info(TAG + " loadAd");

        // Without consent to personalize, the request carries the npa extra set to 1, so AdMob
        // serves non-personalized ads.
        boolean canRequestAd = AdConsentChecker.canPersonalize(AppContext.getAppContext());
        pendingLoadState.setPersonalized(canRequestAd);

        AdRequest adRequest;
        if (!canRequestAd) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }

        // onLoadStart is signalled before the request is sent; adView must already exist, which
        // the constructor ensures by calling initAd.
        loadListener.onLoadStart(AdmobBanner.this);
        adView.loadAd(adRequest);
        eventTracker.trackRequest(AdmobBanner.this);
    }

    @Override
    public void destroy() {
        // A reused controller keeps its view alive, so only a non-reused one destroys it;
        // destruction is notified either way.
        if (!getController().isReused()) {
            if (adView != null) {
                adView.destroy();
            }
        }
        notifyDestroyed();
    }

    @Override
    public void release() {

    }
}
