/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: what the interstitial and rewarded ads share. A load with an ad unit id
 * gives a placeholder ad, an empty id fails (204); a shown ad is a full-screen placeholder (tap =
 * click, closing hides it) and shows once.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import standin.Placeholder;

abstract class MaxFullscreenAd<L extends MaxAdListener> {
  final String adUnitId;
  final Activity activity;
  L listener;
  private MaxAd ad;

  MaxFullscreenAd(String adUnitId, Activity activity) {
    this.adUnitId = adUnitId;
    this.activity = activity;
  }

  public void setListener(L listener) {
    this.listener = listener;
  }

  public void loadAd() {
    Placeholder.post(() -> {
      if (TextUtils.isEmpty(adUnitId)) {
        listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill"));
      } else {
        ad = new MaxAd();
        listener.onAdLoaded(ad);
      }
    });
  }

  public boolean isReady() {
    return ad != null;
  }

  public void showAd(String placement) {
    MaxAd shown = ad;
    if (shown == null) {
      listener.onAdDisplayFailed(null, new MaxError(MaxError.NOT_READY, "Ad not ready"));
      return;
    }
    ad = null;
    Placeholder.show(activity, () -> onShown(shown), () -> listener.onAdClicked(shown), () -> onClosed(shown));
  }

  void onShown(MaxAd ad) {
    listener.onAdDisplayed(ad);
  }

  void onClosed(MaxAd ad) {
    listener.onAdHidden(ad);
  }

  public void destroy() {
    ad = null;
  }
}
