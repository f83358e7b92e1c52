/*
 * Wraps InterstitialAd for the full-screen ad framework. initAd runs from the constructor, creates
 * the ad for the position id and registers a single listener; loadAd reports the request, seeds a
 * prefab eCPM and starts loading, and show displays the loaded ad. A shared handled flag lets one
 * load or fail result settle the request through callback, while display, dismiss and click events
 * go to eventListener and adListener.
 */
package g.t.a.l.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.sdk.api.InterstitialAd;
import com.sdk.api.InterstitialAdListener;

import app.ads.admixer.AdmixerNativeAd;
import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdErrorFactory;
import app.ads.sdk.ecpm.EcpmManager;
import app.ads.core.interstitial.base.AbstractAd;
import app.ads.core.listener.AdListener2;
import app.ads.sdk.load.AdLoadable;
import app.ads.core.track.AdAdapterContract;
import app.ads.core.track.AdTrackListener;

public class InterstitialAdapter
        extends AbstractAd
        implements AdLoadable, AdAdapterContract {
    public InterstitialAd interstitialAd;

    public InterstitialAdapter(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        initAd();
    }

    // Hands the loaded price to the native ad and notifies its listeners.
    private void reportLoaded() {
        setPrice(interstitialAd.getPrice());
        // The cast throws ClassCastException if adInstance is not an AdmixerNativeAd; the price is
        // set on both objects before onLoaded listeners run.
        AdmixerNativeAd ad = (AdmixerNativeAd) adInstance;
        ad.setPrice(interstitialAd.getPrice());
        ad.reportImpression(this);
        for (AdListener2 listener : ad.getAds()) {
            if (listener != null) {
                listener.onLoaded(ad);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes straight from the SDK object, which initAd creates during construction.
        return interstitialAd.isReady();
    }

    @Override
    public AdTrackListener getAdListener() {
        return adListener;
    }

    @Override
    public void prepare() {
        if (interstitialAd != null) {
            interstitialAd.prepareLoad();
        }
    }

    @Override
    public void destroy() {
        // Only release() runs here; unlike the inline adapters, no destroy call reaches the SDK
        // object.
        release();
    }

    @Override
    public void show(@NonNull Activity activity) {
        // The activity argument is not used, because showAd takes no arguments.
        interstitialAd.showAd();
    }

    @Override
    public void loadAd() {
        callback.onRequest(this);
        // The prefab eCPM is set before loadAd so the request carries it; the second argument
        // passed to EcpmManager here is 3, where the inline adapters pass 2.
        interstitialAd.setPrefabEcpm(EcpmManager.getInstance().getEcpm(getAdType(), 3));
        interstitialAd.loadAd();
    }

    @Override
    public void initAd() {
        interstitialAd = new InterstitialAd(AppContext.getContext(), getPosId());
        interstitialAd.setRequestMode(2);
        interstitialAd.setBannerNeedPrepareView(false);
        interstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                // only the first load result is reported
                if (handled) {
                    return;
                }
                handled = true;

                // An interstitial sets no view; price and listener notification happen in
                // reportLoaded, before the framework callback.
                reportLoaded();
                callback.onLoaded(InterstitialAdapter.this);
            }

            @Override
            public void onAdDisplayed() {
                // called when interstitial ad displayed
                eventListener.onDisplayed(InterstitialAdapter.this);
                // A display counts as the impression: eventListener gets onDisplayed first, then
                // adListener gets onImpression.
                adListener.onImpression(InterstitialAdapter.this);
            }

            @Override
            public void onAdDismissed() {
                // called when interstitial ad dismissed
                eventListener.onDismissed(InterstitialAdapter.this);
            }

            @Override
            public void onAdLoadFailed(int ecpm) {
                if (handled) {
                    return;
                }
                handled = true;

                // The int argument is used as both the error code and, through String.valueOf, the
                // message, so 500 gives the message "500".
                callback.onFailed(InterstitialAdapter.this, AdErrorFactory.create(
                        InterstitialAdapter.this,
                        ecpm,
                        String.valueOf(ecpm)));
            }

            @Override
            public void onAdClicked() {
                // called when interstitial ad clicked
                eventListener.onClicked(InterstitialAdapter.this);
                // A click reaches eventListener first and then adListener, the same order as the
                // inline adapters use.
                adListener.onClicked(InterstitialAdapter.this);
            }
        });
    }

}
