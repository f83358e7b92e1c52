/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: an interstitial. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
  public MaxInterstitialAd(String adUnitId, Activity activity) {
    super(adUnitId, activity);
  }
}
