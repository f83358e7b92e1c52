/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: a rewarded video, one per ad unit; closing the placeholder completes the video and rewards. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
  private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

  private MaxRewardedAd(String adUnitId, Activity activity) {
    super(adUnitId, activity);
  }

  public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
    MaxRewardedAd ad = INSTANCES.get(adUnitId);
    if (ad == null || ad.activity != activity) {
      ad = new MaxRewardedAd(adUnitId, activity);
      INSTANCES.put(adUnitId, ad);
    }
    return ad;
  }

  @Override
  void onShown(MaxAd ad) {
    super.onShown(ad);
    listener.onRewardedVideoStarted(ad);
  }

  @Override
  void onClosed(MaxAd ad) {
    listener.onRewardedVideoCompleted(ad);
    listener.onUserRewarded(ad, new MaxReward());
    super.onClosed(ad);
  }
}
