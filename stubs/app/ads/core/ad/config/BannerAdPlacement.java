/* Stand-in for the ad SDK core: a banner config; placementTypeId is the size (1001 banner, 1003 medium rectangle). */
package app.ads.core.ad.config;

public class BannerAdPlacement extends AdConfig {
  public int placementTypeId;

  public int getBannerSize() {
    return placementTypeId;
  }

  @Override
  protected void copy(AdConfig from) {
    super.copy(from);
    if (from instanceof BannerAdPlacement) {
      placementTypeId = ((BannerAdPlacement) from).placementTypeId;
    }
  }

  public static Builder<BannerAdPlacement> newBuilder(AdConfig from) {
    return new Builder<>(new BannerAdPlacement(), from);
  }

  public static Builder<BannerAdPlacement> from(AdConfig from) {
    return newBuilder(from);
  }
}
