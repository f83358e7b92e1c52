/* Stand-in for the ad SDK core: a placement config built by copying another config. */
package app.ads.core.ad.config;

public class RewardAdPlacement extends AdConfig {
  public static Builder<RewardAdPlacement> newBuilder(AdConfig from) {
    return new Builder<>(new RewardAdPlacement(), from);
  }
}
