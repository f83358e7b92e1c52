/* Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served: an interstitial; showAd() puts a placeholder up full screen once per load. */
package com.sdk.api;

import android.content.Context;

import standin.Placeholder;

public class InterstitialAd {
  private final Context context;
  private final String posId;
  private double prefabEcpm;
  private boolean ready;
  private InterstitialAdListener listener;

  public InterstitialAd(Context context, String posId) {
    this.context = context;
    this.posId = posId;
  }

  public void setInterstitialAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void setPrefabEcpm(double ecpm) {
    prefabEcpm = ecpm;
  }

  public double getPrice() {
    return prefabEcpm;
  }

  public void setRequestMode(int mode) {}

  public void setBannerNeedPrepareView(boolean need) {}

  public void loadAd() {
    Placeholder.post(() -> {
      int error = Fill.check(posId);
      ready = error == 0;
      if (ready) listener.onAdLoaded(); else listener.onAdLoadFailed(error);
    });
  }

  public void prepareLoad() {}

  public boolean isReady() {
    return ready;
  }

  public void showAd() {
    if (!ready) return;
    ready = false;
    Placeholder.show(context, listener::onAdDisplayed, listener::onAdClicked, listener::onAdDismissed);
  }
}
