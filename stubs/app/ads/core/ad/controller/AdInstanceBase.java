/*
 * Stand-in for the ad SDK core: a platform's controller for one config. The controllers written
 * against it name its members in several ways; each name below is kept as an alias of one value
 * (the context, placement, platform, ad type, config and load listener).
 */
package app.ads.core.ad.controller;

import android.content.Context;

import ads.ad.controller.AbstractAdController;
import app.ads.core.ad.callback.AdLoadListener;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.exception.AdException;

public abstract class AdInstanceBase extends AbstractAdController {
  protected final Context mOriginContext;
  protected final String mSdkPlacementId;
  protected final String mAppId;
  protected final int platformName;
  protected final int sdkType;
  protected final int mAdPlatformId;
  protected final int adType;
  protected final int platformType;
  protected final int mAdTypeId;
  protected final AdConfig config;
  protected final AdConfig adInfo;
  protected final AdConfig mAdConfig;
  protected final AdLoadListener loadListener;
  protected final AdLoadListener controller;
  protected final AdLoadListener adListener;
  protected final AdLoadListener mLoadListener;

  protected AdInstanceBase(AdContext adContext, AdConfig adConfig) throws AdException {
    super(adContext, checked(adConfig));
    mOriginContext = context;
    mSdkPlacementId = placementId;
    mAppId = adConfig.appId;
    platformName = sdkType = mAdPlatformId = platformId;
    adType = platformType = mAdTypeId = adTypeId;
    config = adInfo = mAdConfig = adConfig;
    loadListener = controller = adListener = mLoadListener = getLoadListener();
  }

  private static AdConfig checked(AdConfig adConfig) throws AdException {
    if (adConfig == null) {
      throw new AdException("AdConfig is null.");
    }
    return adConfig;
  }

  public String getSdkAppId() {
    return mAppId;
  }

  public String getSdkPlacementId() {
    return mSdkPlacementId;
  }

  protected String logPrefix() {
    return getPlatformName() + " " + placementId;
  }

  public void release() {
    destroy();
  }
}
