/* Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served. */
package com.sdk.api;

public interface InterstitialAdListener {
  void onAdLoaded();

  void onAdDisplayed();

  void onAdDismissed();

  void onAdLoadFailed(int errorCode);

  void onAdClicked();
}
