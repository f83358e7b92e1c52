/* Stand-in for the AppLovin SDK (com.applovin), which is not served. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
  private AppLovinInterstitialAd() {}

  public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
    // The sdk argument is ignored in this stub, while the SDK ties the dialog to that instance.
    return new AppLovinInterstitialAdDialog(context);
  }
}
