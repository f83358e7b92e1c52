/*
 * Wraps BannerView for the inline-ad framework. initAd runs from the constructor, builds the view
 * and wires its listener, and loadAd reports the request, seeds a prefab eCPM and starts loading.
 * A shared handled flag lets one load or fail result settle the request through callback, while
 * impressions and clicks go to adListener and eventListener. destroy tears down the view before
 * releasing base-class state.
 */
package g.t.a.l.inline;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sdk.api.BannerView;

import app.ads.admixer.AdmixerNativeAd;
import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdErrorFactory;
import app.ads.sdk.ecpm.EcpmManager;
import app.ads.sdk.inline.base.AbstractInlineAd;
import app.ads.core.listener.AdListener2;
import app.ads.sdk.load.AdLoadable;
import app.ads.core.track.AdAdapterContract;
import app.ads.core.track.AdTrackListener;

public class BannerAdapter extends AbstractInlineAd
        implements AdLoadable, AdAdapterContract {
    /**
     * The constructor assigns this through initAd, so it is set before any other method runs.
     */
    public @NonNull BannerView bannerView;

    public BannerAdapter(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        initAd();
    }

    // Hands the loaded price to the native ad and notifies its listeners.
    private void reportLoaded() {
        setPrice(bannerView.getPrice());
        // The cast throws ClassCastException if adInstance is not an AdmixerNativeAd; the price is
        // set on both objects before listeners fire, so onLoaded handlers can read it.
        AdmixerNativeAd ad = (AdmixerNativeAd) adInstance;
        ad.setPrice(bannerView.getPrice());
        ad.reportImpression(this);
        for (AdListener2 listener : ad.getAds()) {
            if (listener != null) {
                listener.onLoaded(ad);
            }
        }
    }

    @Override
    public AdTrackListener getAdListener() {
        return adListener;
    }

    @Override
    public void prepare() {
        bannerView.prepareLoad();
    }

    @Override
    public void destroy() {
        bannerView.destroy();
        release();
    }

    @Override
    public void loadAd() {
        callback.onRequest(this);
        // The prefab eCPM has to be set before loadAd so that the request carries it; the second
        // argument passed to EcpmManager here is 2.
        bannerView.setPrefabEcpm(EcpmManager.getInstance().getEcpm(getAdType(), 2));
        bannerView.loadAd();
    }

    @Override
    public void initAd() {
        bannerView = new BannerView(AppContext.getContext());
        bannerView.setRequestMode(2);
        bannerView.setNeedPrepareView(false);
        bannerView.setPosId(getPosId());
        bannerView.setBannerAdListener(new BannerView.BannerListener() {
            @Override
            public void onBannerLoaded(BannerView view, int ecpm) {
                // only the first load result is reported
                if (handled) {
                    return;
                }
                handled = true;

                // The view is attached before reportLoaded and callback.onLoaded, so listeners
                // receive an adapter that already holds it.
                setView(view);

                reportLoaded();
                callback.onLoaded(BannerAdapter.this);
            }

            @Override
            public void onBannerPrepared(BannerView view) {
            }

            @Override
            public void onBannerFailed(BannerView view, int ecpm) {
                if (handled) {
                    return;
                }
                handled = true;

                // The failure's int serves as both the error code and, through String.valueOf, the
                // message, so 204 gives the message "204".
                callback.onFailed(BannerAdapter.this, AdErrorFactory.create(
                        BannerAdapter.this,
                        ecpm,
                        String.valueOf(ecpm)));
            }

            @Override
            public void onBannerImpression(BannerView view) {
                // called when banner ad impressed
                adListener.onImpression(BannerAdapter.this);
            }

            @Override
            public void onBannerClicked(BannerView view) {
                // called when banner ad clicked
                eventListener.onClicked(BannerAdapter.this);
                adListener.onClicked(BannerAdapter.this);
            }
        });
    }

}
