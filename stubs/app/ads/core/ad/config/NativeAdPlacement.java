/* Stand-in for the ad SDK core: a placement config built by copying another config. */
package app.ads.core.ad.config;

public class NativeAdPlacement extends AdConfig {
  public static Builder<NativeAdPlacement> newBuilder(AdConfig from) {
    return new Builder<>(new NativeAdPlacement(), from);
  }
}
