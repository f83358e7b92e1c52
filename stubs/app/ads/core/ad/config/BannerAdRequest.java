/* Stand-in for the ad SDK core: the config class the adapters rebuild interstitial configs into. */
package app.ads.core.ad.config;

public class BannerAdRequest extends AdConfig {
  public static Builder<BannerAdRequest> newBuilder(AdConfig from) {
    return new Builder<>(new BannerAdRequest(), from);
  }

  public static Builder<BannerAdRequest> from(AdConfig from) {
    return newBuilder(from);
  }
}
