/*
 * Stand-in for the ad SDK's interstitial ad. show() puts the placeholder up full screen
 * (standin.Placeholder): onAdShown at once, a tap is onAdClicked, closing it is onAdClosed; it is
 * ready once, until shown or destroyed.
 */
package lib.ads.sdk.ad.interstitial;

import android.app.Activity;

import standin.Placeholder;

public class InterstitialAd {

  private InterstitialAdListener listener;
  private boolean ready;

  public InterstitialAd(InterstitialAdListener listener) {
    this.listener = listener;
  }

  /**
   * Called by the loader when the placeholder has arrived.
   */
  public void markLoaded() {
    ready = true;
  }

  public boolean isReady() {
    return ready;
  }

  public void show(Activity activity) {
    if (!ready) {
      return;
    }
    ready = false;
    Placeholder.show(activity, () -> listener.onAdShown(this), () -> {
      if (listener != null) {
        listener.onAdClicked(this);
      }
    }, () -> {
      if (listener != null) {
        listener.onAdClosed(this);
      }
    });
  }

  public void destroy() {
    ready = false;
    listener = null;
  }
}
