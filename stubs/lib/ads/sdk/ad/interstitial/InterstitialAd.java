/*
 * Stand-in for the ad SDK's interstitial ad (lib.ads.sdk.ad.interstitial.InterstitialAd; the files
 * also name it g.t.a.e0.b.b and g.t.a.k.h.b.h.h_2): a placeholder that shows nothing. Showing it
 * calls back onAdShown, then onAdClosed on the main thread; it is ready once, until shown or
 * destroyed.
 */
package lib.ads.sdk.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

  private final Handler handler = new Handler(Looper.getMainLooper());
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
    listener.onAdShown(this);
    handler.post(() -> {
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
