/*
 * Stand-in for the AppLovin SDK (com.applovin), which is not served: a rewarded video. Shown, it is a placeholder whose tap is a click; closing
 * it ends the video fully watched and hides it.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import standin.Placeholder;

public class AppLovinIncentivizedInterstitial {
  private final Context context;
  private AppLovinAd ad;

  private AppLovinIncentivizedInterstitial(Context context) {
    this.context = context;
  }

  public static AppLovinIncentivizedInterstitial create(Context context) {
    return new AppLovinIncentivizedInterstitial(context);
  }

  public void preload(AppLovinAdLoadListener listener) {
    AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
      @Override
      public void adReceived(AppLovinAd received) {
        ad = received;
        listener.adReceived(received);
      }

      @Override
      public void failedToReceiveAd(int errorCode) {
        listener.failedToReceiveAd(errorCode);
      }
    });
  }

  public boolean isAdReadyToDisplay() {
    return ad != null;
  }

  public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                   AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
    AppLovinAd shown = ad;
    ad = null;
    Placeholder.show(context, () -> {
      displayListener.adDisplayed(shown);
      playbackListener.videoPlaybackBegan(shown);
    }, () -> clickListener.adClicked(shown), () -> {
      playbackListener.videoPlaybackEnded(shown, 100, true);
      // The reward is always granted when the ad closes, however little was watched, while the
      // SDK's reward listener can also hear of a rejected reward, an exceeded quota or a failed
      // validation.
      if (rewardListener != null) rewardListener.userRewardVerified(shown);
      displayListener.adHidden(shown);
    });
  }
}
