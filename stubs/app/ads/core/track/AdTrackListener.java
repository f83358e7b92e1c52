/*
 * Stand-in for the ad SDK core: the ad statistics an adapter reports (request, fill, impression,
 * click). Every event reaches track(); the other names are the ones the adapters call.
 */
package app.ads.core.track;

import app.ads.core.ad.callback.AdCallback;

public interface AdTrackListener {
  void track(String event, AdCallback ad);

  default void trackRequest(AdCallback ad) { track("request", ad); }

  default void trackLoaded(AdCallback ad) { track("loaded", ad); }

  default void trackImpression(AdCallback ad) { track("impression", ad); }

  default void trackClick(AdCallback ad) { track("click", ad); }

  default void trackImpression(String adUnitId, String bidId, String price) {
    track("impression " + adUnitId, null);
  }

  default void onImpression(AdCallback ad) { trackImpression(ad); }

  default void onDisplayed(AdCallback ad) { trackImpression(ad); }

  default void trackShow(AdCallback ad) { trackImpression(ad); }

  default void onClicked(AdCallback ad) { trackClick(ad); }
}
