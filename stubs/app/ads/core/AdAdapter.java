/*
 * Stand-in for the ad SDK core: a platform creator. The SDK keeps one per platform id (see
 * AmberAdSdk.getAdPlatformCreators()), starts its network with initSdk (by default a platform
 * with nothing to start reports success at once) and asks it for a controller per config. A
 * creator names itself by getName or getPlatformName (each overrides one of them) and reports its
 * start with onInitSuccess/onSdkReady or onInitFailed.
 */
package app.ads.core;

import android.content.Context;
import android.os.Bundle;

import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdError;
import app.ads.core.util.Logger;

public abstract class AdAdapter implements com.spirit.ads.AdPlatformCreator {
  private final Bundle extras = new Bundle();

  public abstract AdController createAd(AdContext adContext, AdConfig adConfig);

  public void initSdk(Context context, String appId) {
    onInitSuccess();
  }

  public abstract int getPlatformId();

  public int getVersionCode() {
    return 0;
  }

  public String getName() {
    return getPlatformName();
  }

  public String getPlatformName() {
    return getName();
  }

  public AdapterConfig getAdapterConfig() {
    return null;
  }

  public Bundle getExtras() {
    return extras;
  }

  protected void onInitSuccess() {
    Logger.d(getPlatformId() + " init success");
  }

  protected void onSdkReady() {
    onInitSuccess();
  }

  protected void onInitFailed(AdError error) {
    Logger.error(getPlatformId() + " init failed: " + error);
  }
}
