/*
 * Loads and shows one full-screen AdMob interstitial for the ad core. The constructor takes the
 * host activity. loadAd sends a consent-aware request and, on the first successful result, keeps
 * the returned ad and wires its paid-event and full-screen callbacks before reporting success.
 * showAd asks loadState whether showing is allowed and either shows the kept ad or reports a show
 * failure. isReady also defers to loadState, so readiness and permission to show both depend on
 * it.
 */
package ads.admob.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.spirit.ads.admob.utils.AdMobClickMonitor;

import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdErrorFactory;
import ads.admob.AdmobUtils;
import app.ads.core.admob.privacy.LoadStateHolder;
import app.ads.core.impression.ImpressionTracker;
import app.ads.core.impression.report.ImpressionReporter;
import app.ads.core.interstitial.base.AbstractAd;
import app.ads.core.util.Logger;
import app.ads.core.util.consent.AdConsentChecker;

public class AdmobInterstitial extends AbstractAd {

    public static final String TAG = "AdmobInterstitialAd：";

    /**
     * Host activity captured at construction; when it is null, loading uses the application
     * context instead.
     */
    public Activity activity;
    @Nullable
    public InterstitialAd interstitialAd;

    /**
     * Holds the personalization flag set at each load and decides readiness and whether a show may
     * go ahead.
     */
    public LoadStateHolder<InterstitialAd> loadState = new LoadStateHolder<>(this);

    public AdmobInterstitial(@NonNull Context context, @NonNull AdController instance) {
        super(context, instance);
        this.activity = getHostActivity();
        initAd();
    }

    @Override
    public boolean isReady() {
        return loadState.isReady(interstitialAd);
    }

    @Override
    public void initAd() {
        Logger.info(TAG + "initAd");
        Logger.debug(TAG + "placementId = " + placementId);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void loadAd() {
        Logger.info(TAG + "loadAd");

        // Without consent to personalize, the request carries the npa extra set to 1, so it is
        // non-personalized; the flag is stored first so that loadState reflects this request.
        boolean canRequestAd = AdConsentChecker.canPersonalize(AppContext.getAppContext());
        loadState.setPersonalized(canRequestAd);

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

        loadListener.onLoadStart(AdmobInterstitial.this);
        // Prefers the host activity as the load context and falls back to the application context
        // when none was found.
        InterstitialAd.load(activity != null ? activity : AppContext.getAppContext()
                , getUnitId(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // loadFinished lets only the first callback of either kind report, so a
                        // load outcome is delivered at most once.
                        if (!loadFinished) {
                            loadFinished = true;
                            loadListener.onLoadFailed(AdmobInterstitial.this, AdErrorFactory.fromAdError(AdmobInterstitial.this, loadAdError.getCode(), loadAdError.getMessage()));
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        if (!loadFinished) {
                            loadFinished = true;
                            AdmobInterstitial.this.interstitialAd = interstitialAd;

                            AdmobInterstitial.this.interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    AdmobUtils.reportAdValue(AdmobInterstitial.this, adValue);
                                }
                            });
                            AdmobInterstitial.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                // Created the first time the ad goes full screen and kept for the
                                // life of this callback object, which belongs to one loaded ad.
                                public AdMobClickMonitor clickMonitor = null;

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dismissal reports the close and then stops the click
                                    // monitor, provided the ad was shown and a monitor exists.
                                    interactionListener.onAdClosed(AdmobInterstitial.this);
                                    if (clickMonitor != null) {
                                        clickMonitor.stop();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    interactionListener.onAdShowFailed(AdmobInterstitial.this, AdErrorFactory.fromAdError(AdmobInterstitial.this, adError.getCode(), adError.getMessage()));
                                }

                                @Override
                                public void onAdImpression() {
                                    // The SDK impression is what counts as shown: the interaction
                                    // listener, event tracker, impression tracker and reporter all
                                    // hear of it here.
                                    interactionListener.onAdShown(AdmobInterstitial.this);
                                    eventTracker.trackImpression(AdmobInterstitial.this);
                                    ImpressionTracker.track(AdmobInterstitial.this);
                                    ImpressionReporter.getInstance().report(AdmobInterstitial.this);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    if (clickMonitor == null) {
                                        // Clicks are not taken from an SDK callback here; the
                                        // monitor calls reportClick, which notifies both the
                                        // interaction listener and the event tracker.
                                        clickMonitor = new AdMobClickMonitor(() -> reportClick());
                                    }
                                }

                                public void reportClick() {
                                    interactionListener.onAdClicked(AdmobInterstitial.this);
                                    eventTracker.trackClick(AdmobInterstitial.this);
                                }
                            });
                            // Success is reported only after both callbacks are attached, so a
                            // show right after success is already tracked.
                            loadListener.onLoadSuccess(AdmobInterstitial.this);
                            eventTracker.trackLoaded(AdmobInterstitial.this);
                        }
                    }
                });
        eventTracker.trackRequest(AdmobInterstitial.this);
    }

    @Override
    public void showAd(@NonNull Activity activity) {
        // When loadState refuses, the show fails with code -1 and a privacy message instead of
        // calling the ad.
        loadState.runIfAllowed(() -> interstitialAd.show(activity)
                , () -> interactionListener.onAdShowFailed(AdmobInterstitial.this
                        , AdErrorFactory.fromAdError(AdmobInterstitial.this, -1, "No Match Privacy Policy")));
    }

    @Override
    public void destroy() {
        // Only notifies destruction; the loaded ad reference is left as it is.
        notifyDestroyed();
    }
}
