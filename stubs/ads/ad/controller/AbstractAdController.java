/*
 * Stand-in for the ad SDK core: the base of every ad controller. It belongs to one AdContext
 * (its manager, whose controllers are its owner's), and relays its ads' load, interaction and
 * statistics events to the listeners the SDK set; a destroyed controller relays nothing.
 */
package ads.ad.controller;

import java.util.List;

import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.callback.AdCallback;
import app.ads.core.ad.callback.AdInteractionListener;
import app.ads.core.ad.callback.AdLoadListener;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdError;
import app.ads.core.naming.AdSdkNames;
import app.ads.core.track.AdTrackListener;
import app.ads.core.util.Logger;

public abstract class AbstractAdController extends AppContext implements AdController {
  private final AdContext adManager;
  private AdLoadListener sdkLoadListener;
  private AdInteractionListener sdkInteractionListener;
  private AdTrackListener sdkTrackListener = (event, ad) -> Logger.d("track " + event + " " + ad);

  private final AdLoadListener loadRelay = new AdLoadListener() {
    @Override
    public void onLoadStart(AdCallback ad) {
      if (sdkLoadListener != null) sdkLoadListener.onLoadStart(ad);
    }

    @Override
    public void onLoadSuccess(AdCallback ad) {
      if (sdkLoadListener != null) sdkLoadListener.onLoadSuccess(ad);
    }

    @Override
    public void onLoadFailed(AdCallback ad, AdError error) {
      Logger.warn(ad + " load failed: " + error);
      if (sdkLoadListener != null) sdkLoadListener.onLoadFailed(ad, error);
    }
  };

  private final AdInteractionListener interactionRelay = new AdInteractionListener() {
    @Override
    public void onAdShown(AdCallback ad) {
      if (sdkInteractionListener != null) sdkInteractionListener.onAdShown(ad);
    }

    @Override
    public void onAdClicked(AdCallback ad) {
      if (sdkInteractionListener != null) sdkInteractionListener.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(AdCallback ad) {
      if (sdkInteractionListener != null) sdkInteractionListener.onAdClosed(ad);
    }

    @Override
    public void onAdShowFailed(AdCallback ad, AdError error) {
      if (sdkInteractionListener != null) sdkInteractionListener.onAdShowFailed(ad, error);
    }

    @Override
    public void onRewarded(AdCallback ad) {
      if (sdkInteractionListener != null) sdkInteractionListener.onRewarded(ad);
    }
  };

  private final AdTrackListener trackRelay = (event, ad) -> {
    if (sdkTrackListener != null) sdkTrackListener.track(event, ad);
  };

  protected AbstractAdController(AdContext adContext, AdConfig adConfig) {
    super(adContext.context, adConfig);
    adManager = adContext;
    adContext.controllers.add(this);
  }

  public AdContext getAdManager() {
    return adManager;
  }

  /** The controllers created for the same load, this one included. */
  public List<AdController> getOwnerControllers() {
    return adManager.controllers;
  }

  @Override
  public AdConfig getAdConfig() {
    return adConfig;
  }

  @Override
  public String getPlatformName() {
    return AdSdkNames.getName(platformId);
  }

  /** Whether the SDK handed this loaded controller to a second place; this SDK never does. */
  @Override
  public boolean isReused() {
    return false;
  }

  @Override
  public void setListeners(AdLoadListener loadListener, AdInteractionListener interactionListener, AdTrackListener trackListener) {
    sdkLoadListener = loadListener;
    sdkInteractionListener = interactionListener;
    if (trackListener != null) sdkTrackListener = trackListener;
  }

  @Override
  public AdLoadListener getLoadListener() {
    return loadRelay;
  }

  @Override
  public AdInteractionListener getInteractionListener() {
    return interactionRelay;
  }

  @Override
  public AdTrackListener getTrackListener() {
    return trackRelay;
  }

  public LoadTracker getLoadTracker() {
    return () -> trackRelay.trackRequest(this);
  }

  @Override
  public void destroy() {
    sdkLoadListener = null;
    sdkInteractionListener = null;
    sdkTrackListener = null;
  }

  public interface LoadTracker {
    void markRequest();
  }
}
