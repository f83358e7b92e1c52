/*
 * Wraps VideoCardAd for the inline-ad framework. initAd runs from the constructor, creates the ad
 * with its position id and a listener that forwards impressions and learn-more taps, then fixes
 * its display options. Unlike the banner, the load listener is passed on each loadAd call, and the
 * shared handled flag lets one success or failure settle the request through callback. Skip,
 * progress, finish and replay events do nothing.
 */
package g.t.a.l.inline;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sdk.api.VideoCardAd;

import app.ads.admixer.AdmixerNativeAd;
import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdErrorFactory;
import app.ads.sdk.ecpm.EcpmManager;
import app.ads.sdk.inline.base.AbstractInlineAd;
import app.ads.core.listener.AdListener2;
import app.ads.core.track.AdAdapterContract;
import app.ads.core.track.AdTrackListener;

public class VideoCardAdapter extends AbstractInlineAd implements AdAdapterContract {
    public @NonNull VideoCardAd videoCard;

    public VideoCardAdapter(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        initAd();
    }

    // Hands the loaded price to the native ad and notifies its listeners.
    private void reportLoaded() {
        setPrice(videoCard.getPrice());
        // The cast throws ClassCastException if adInstance is not an AdmixerNativeAd; the price is
        // copied before listeners are notified.
        AdmixerNativeAd ad = (AdmixerNativeAd) adInstance;
        ad.setPrice(videoCard.getPrice());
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
    public void destroy() {
        videoCard.destroy();
        release();
    }

    @Override
    public void loadAd() {
        callback.onRequest(this);
        videoCard.setPrefabEcpm(EcpmManager.getInstance().getEcpm(getAdType(), 2));

        // A fresh listener is passed on every loadAd call, but the handled flag it checks and sets
        // is state shared across the adapter.
        videoCard.load(new VideoCardAd.VideoCardAdLoadListener() {
            @Override
            public void onLoadSuccess(View view, int width, int height) {
                // only the first load result is reported
                if (handled) {
                    return;
                }
                handled = true;

                // The view comes from the success callback, and width and height are not used; it
                // is attached before any notification.
                setView(view);
                reportLoaded();
                callback.onLoaded(VideoCardAdapter.this);
            }

            @Override
            public void onFailed(int errCode) {
                if (handled) {
                    return;
                }
                handled = true;

                // The error code doubles as the message text, so code 3 gives message "3".
                callback.onFailed(VideoCardAdapter.this, AdErrorFactory.create(
                        VideoCardAdapter.this,
                        errCode,
                        String.valueOf(errCode)));
            }
        });
    }

    @Override
    public void initAd() {
        videoCard = new VideoCardAd(AppContext.getContext(), getPosId(),
                new VideoCardAd.BrandVideoCardAdListener() {
                    @Override
                    public void onImpression() {
                        adListener.onImpression(VideoCardAdapter.this);
                    }

                    @Override
                    public void onKeyPercentProgress(float v) {
                    }

                    @Override
                    public void onSkip() {
                    }

                    @Override
                    public void onFinished() {
                    }

                    // A learn-more tap counts as the click and goes to eventListener, then
                    // adListener; the url is ignored.
                    @Override
                    public void onLearnMore(String url) {
                        eventListener.onClicked(VideoCardAdapter.this);
                        adListener.onClicked(VideoCardAdapter.this);
                    }

                    @Override
                    public void onReplay() {
                    }
                });
        // These options are applied once, before any load: horizontal video allowed, learn-more
        // button shown, skip button hidden.
        videoCard.setRequestMode(2);
        videoCard.setHorizontalVideoForbidden(false);
        videoCard.setShowLearnMoreButton(true);
        videoCard.setShowSkipButton(false);
        videoCard.setVideoScaleType(1);
    }
}
