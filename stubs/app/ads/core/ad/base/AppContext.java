/*
 * Stand-in for the ad SDK core: what every ad knows of itself (its config, placement, platform,
 * type and price) and, statically, the application context. The price setters are the names
 * the adapters use for one eCPM.
 */
package app.ads.core.ad.base;

import android.content.Context;

import com.amber.lib.config.GlobalConfig;

import app.ads.core.ad.callback.AdCallback;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;

public abstract class AppContext implements AdCallback {
  public final Context context;
  public final AdConfig adConfig;
  public final String placementId;
  public final int platformId;
  public final int adTypeId;
  /** Banner size of a banner config (1003 is the medium rectangle), else 0. */
  public final int styleId;
  private double ecpm = -1;

  protected AppContext(Context context, AdConfig adConfig) {
    this.context = context;
    this.adConfig = adConfig;
    placementId = adConfig.adUnitId;
    platformId = adConfig.platformId;
    adTypeId = adConfig.adTypeId;
    styleId = adConfig instanceof BannerAdPlacement ? ((BannerAdPlacement) adConfig).placementTypeId : 0;
  }

  public static Context getAppContext() {
    return GlobalConfig.getInstance().getGlobalContext();
  }

  public static Context getContext() {
    return getAppContext();
  }

  public String getAppId() { return adConfig.appId; }

  public String getPlacementId() { return placementId; }

  public String getAdUnitId() { return placementId; }

  public int getPlatformId() { return platformId; }

  public int getAdPlatformId() { return platformId; }

  public int getAdTypeId() { return adTypeId; }

  public String getAdStyle() { return String.valueOf(styleId); }

  public int getStep() { return adConfig.step; }

  public LoadMethod getLoadMethod() { return new LoadMethod(adConfig.loadMethod); }

  public double getEcpm() { return ecpm; }

  public double getCpm() { return ecpm; }

  public void setEcpm(double ecpm) { this.ecpm = ecpm; }

  public void setCpm(double cpm) { setEcpm(cpm); }

  public void setPrice(double price) { setEcpm(price); }

  public void setRevenue(double revenue) { setEcpm(revenue); }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + platformId + "/" + adTypeId + " " + placementId + "]";
  }

  public static class LoadMethod {
    public final String value;

    LoadMethod(String value) {
      this.value = value;
    }
  }
}
