/*
 * Stand-in for the ad SDK core: one entry of an ad unit's config list (see g.t.a.config), the
 * network placement to load and how. adUnitId is the network's unit (placement) id; unitId is
 * the app's own ad unit. Builders copy a config into one of the placement classes.
 */
package app.ads.core.ad.config;

public class AdConfig {
  public String appId;
  public String unitId;
  public String adUnitId;
  public String confId;
  public String loadMethod;
  public int platformId;
  public int adTypeId;
  public int requestMode;
  public int step;
  public Object options;

  protected void copy(AdConfig from) {
    appId = from.appId;
    unitId = from.unitId;
    adUnitId = from.adUnitId;
    confId = from.confId;
    loadMethod = from.loadMethod;
    platformId = from.platformId;
    adTypeId = from.adTypeId;
    requestMode = from.requestMode;
    step = from.step;
    options = from.options;
  }

  public static class Builder<T extends AdConfig> {
    private final T config;

    Builder(T config, AdConfig from) {
      this.config = config;
      config.copy(from);
    }

    public Builder<T> setAppId(String appId) {
      config.appId = appId;
      return this;
    }

    public Builder<T> setPlacementId(String placementId) {
      config.adUnitId = placementId;
      return this;
    }

    public Builder<T> setAdUnitId(String adUnitId) {
      return setPlacementId(adUnitId);
    }

    public T build() {
      return config;
    }
  }
}
