/*
 * Stand-in for the ad SDK core: hears what happens to a loaded ad. The adapters call it under
 * several names; each other name is an alias of one of the five.
 */
package app.ads.core.ad.callback;

import app.ads.core.ad.error.AdError;

public interface AdInteractionListener {
  void onAdShown(AdCallback ad);

  void onAdClicked(AdCallback ad);

  void onAdClosed(AdCallback ad);

  void onAdShowFailed(AdCallback ad, AdError error);

  default void onRewarded(AdCallback ad) {}

  default void onDisplayed(AdCallback ad) { onAdShown(ad); }

  default void onAdShow(AdCallback ad) { onAdShown(ad); }

  default void onClicked(AdCallback ad) { onAdClicked(ad); }

  default void onAdClick(AdCallback ad) { onAdClicked(ad); }

  default void onHidden(AdCallback ad) { onAdClosed(ad); }

  default void onDismissed(AdCallback ad) { onAdClosed(ad); }

  default void onAdClose(AdCallback ad) { onAdClosed(ad); }

  default void onDisplayFailed(AdCallback ad, AdError error) { onAdShowFailed(ad, error); }

  default void onAdShowFail(AdCallback ad, AdError error) { onAdShowFailed(ad, error); }
}
