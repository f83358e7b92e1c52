/* Stand-in for the ad SDK core: hears an auctioned controller's bid and load. */
package app.ads.core.listener;

import app.ads.core.ad.controller.AdController;

public interface AdListener2 {
  default void onLoaded(AdController ad) {}

  default void onBidReady(AdController ad) {}

  default void onBidResponse(AdController ad) {}

  default void onBidFailed(AdController ad, String message) {}
}
