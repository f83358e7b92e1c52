/*
 * Stand-in for the ad SDK's interstitial loader. No network: a load with a unit id delivers a
 * placeholder InterstitialAd on the main thread, an empty unit id fails with an error.
 */
package lib.ads.sdk.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import lib.ads.sdk.ad.interstitial.InterstitialAd;
import lib.ads.sdk.ad.interstitial.InterstitialAdListener;

public class InterstitialLoader {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String unitId;
  private final Options options = new Options();
  private InterstitialAdListener listener;
  private Runnable pending;

  public InterstitialLoader(Context context, String appId, String unitId, InterstitialAdListener listener) {
    this.unitId = unitId;
    this.listener = listener;
  }

  public Options getOptions() {
    return options;
  }

  public void load() {
    InterstitialAdListener listener = this.listener;
    if (listener == null) {
      return;
    }
    stopLoading();
    InterstitialAd ad = new InterstitialAd(listener);
    listener.onAdRequested(ad);
    pending = () -> {
      pending = null;
      if (TextUtils.isEmpty(unitId)) {
        listener.onError("no fill: empty unit id");
      } else {
        ad.markLoaded();
        listener.onAdLoaded(ad);
      }
    };
    handler.post(pending);
  }

  /**
   * Drops a load still in flight; a delivered ad stays.
   */
  public void stopLoading() {
    if (pending != null) {
      handler.removeCallbacks(pending);
      pending = null;
    }
  }

  public void destroy() {
    stopLoading();
    listener = null;
  }

  /**
   * Load options: the placement the ad is reported under.
   */
  public static class Options {
    private String placement;

    public String getPlacement() {
      return placement;
    }

    public void setPlacement(String placement) {
      this.placement = placement;
    }
  }
}
