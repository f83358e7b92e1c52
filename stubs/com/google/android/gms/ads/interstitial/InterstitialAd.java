/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: an interstitial. A load with an ad unit id gives a placeholder ad, an
 * empty id fails (1). show() puts the placeholder up full screen (shown, then the impression
 * with a paid event of 0); a tap is a click, closing it dismisses; an ad shows once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import standin.Placeholder;

public class InterstitialAd {
  private FullScreenContentCallback callback = new FullScreenContentCallback() {};
  private OnPaidEventListener paidListener;
  private boolean shown;

  private InterstitialAd() {}

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    Placeholder.post(() -> {
      if (TextUtils.isEmpty(adUnitId)) {
        loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id."));
      } else {
        loadCallback.onAdLoaded(new InterstitialAd());
      }
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    paidListener = listener;
  }

  public void show(Activity activity) {
    if (shown) {
      callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
      return;
    }
    shown = true;
    Placeholder.show(activity, () -> {
      callback.onAdShowedFullScreenContent();
      callback.onAdImpression();
      if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, "USD", 0));
    }, callback::onAdClicked, callback::onAdDismissedFullScreenContent);
  }
}
