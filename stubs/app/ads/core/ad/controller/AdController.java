/*
 * Stand-in for the ad SDK core: the controller the SDK gets from a platform's AdAdapter for one
 * config. The SDK sets its listeners and calls loadAd(); the controller's adapters report to
 * them with themselves as the ad, so a loaded ad arrives ready to show.
 */
package app.ads.core.ad.controller;

import app.ads.core.ad.callback.AdCallback;
import app.ads.core.ad.callback.AdInteractionListener;
import app.ads.core.ad.callback.AdLoadListener;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.track.AdTrackListener;

public interface AdController extends AdCallback {
  void loadAd();

  void destroy();

  AdConfig getAdConfig();

  int getAdTypeId();

  int getAdPlatformId();

  String getPlacementId();

  String getPlatformName();

  boolean isReused();

  void setListeners(AdLoadListener loadListener, AdInteractionListener interactionListener, AdTrackListener trackListener);

  AdLoadListener getLoadListener();

  AdInteractionListener getInteractionListener();

  AdTrackListener getTrackListener();
}
