/* Stand-in for the ad SDK's interstitial callbacks. */
package lib.ads.sdk.ad.interstitial;

public interface InterstitialAdListener {
  void onAdRequested(InterstitialAd ad);

  void onAdLoaded(InterstitialAd ad);

  void onError(String error);

  void onAdShown(InterstitialAd ad);

  void onAdClicked(InterstitialAd ad);

  void onAdClosed(InterstitialAd ad);
}
