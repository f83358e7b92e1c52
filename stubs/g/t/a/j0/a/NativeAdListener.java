/*
 * Stand-in for the ad SDK's native ad callbacks: the request sent, the ad loaded, the load failed,
 * the ad's view drawn, its impression, a click and its close.
 */
package g.t.a.j0.a;

import g.t.a.g0.AdLoader;

public interface NativeAdListener {
  void onAdRequested(AdLoader loader);

  void onAdLoaded(NativeAd ad);

  void onError(String error);

  void onAdRendered(NativeAd ad);

  void onAdShown(NativeAd ad);

  void onAdClicked(NativeAd ad);

  void onAdClosed(NativeAd ad);
}
