/*
 * Stand-in for the ad SDK's interstitial callbacks (lib.ads.sdk.ad.interstitial
 * .InterstitialAdListener; the files also name it g.t.a.e0.b.d_2).
 */
package lib.ads.sdk.ad.interstitial;

public interface InterstitialAdListener {
  void onAdRequested(InterstitialAd ad);

  void onAdLoaded(InterstitialAd ad);

  void onError(String error);

  void onAdShown(InterstitialAd ad);

  void onAdClicked(InterstitialAd ad);

  void onAdClosed(InterstitialAd ad);
}
