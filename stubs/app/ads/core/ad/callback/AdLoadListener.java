/*
 * Stand-in for the ad SDK core: hears how a load ends. The adapters call it under several names;
 * each other name is an alias of one of the three.
 */
package app.ads.core.ad.callback;

import app.ads.core.ad.error.AdError;

public interface AdLoadListener {
  void onLoadStart(AdCallback ad);

  void onLoadSuccess(AdCallback ad);

  void onLoadFailed(AdCallback ad, AdError error);

  default void onRequest(AdCallback ad) { onLoadStart(ad); }

  default void onAdLoadStart(AdCallback ad) { onLoadStart(ad); }

  default void onLoaded(AdCallback ad) { onLoadSuccess(ad); }

  default void onAdLoaded(AdCallback ad) { onLoadSuccess(ad); }

  default void onFailed(AdCallback ad, AdError error) { onLoadFailed(ad, error); }

  default void onAdLoadFailed(AdCallback ad, AdError error) { onLoadFailed(ad, error); }

  default void onLoadFail(AdCallback ad, AdError error) { onLoadFailed(ad, error); }

  default void onAdLoadFailure(AdCallback ad, AdError error) { onLoadFailed(ad, error); }
}
