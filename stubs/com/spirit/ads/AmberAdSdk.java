/*
 * Stand-in for the ad SDK's entry point (com.spirit.ads.AmberAdSdk), which is not served: it keeps
 * the config and its platforms by id, starts each platform and holds the bidding eCPM factors. It
 * serves placeholder ads only, so it is never in the networks' test-ad mode.
 */
package com.spirit.ads;

import androidx.arch.app.components.AppContextLike;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AmberAdSdk {

  private Config config;
  private final Map<Integer, AdPlatformCreator> adPlatformCreators = new LinkedHashMap<>();
  private double[] biddingEcpmFactors = {1, 1, 1};

  public static AmberAdSdk getInstance() {
    return AmberAdSdkImpl.getInnerInstance();
  }

  public synchronized void initSDK(Config config) {
    if (this.config != null) {
      return;
    }
    this.config = config;
    for (AdPlatformCreator creator : config.platforms) {
      adPlatformCreators.put(creator.getPlatformId(), creator);
      creator.initSdk(AppContextLike.getAppContext(), config.appId);
    }
  }

  public boolean isTestAd() {
    return false;
  }

  public Map<Integer, AdPlatformCreator> getAdPlatformCreators() {
    return adPlatformCreators;
  }

  public void setBiddingEcpmFactors(double... factors) {
    biddingEcpmFactors = factors.clone();
  }

  /**
   * The SDK config: the app id and the platforms in the order they were added.
   */
  public static class Config {
    final String appId;
    final List<AdPlatformCreator> platforms;

    Config(Builder builder) {
      appId = builder.appId;
      platforms = new ArrayList<>(builder.platforms);
    }

    /**
     * The boolean switches (d, e and the constructor's) turn on SDK features the stand-in does
     * not have; they are accepted and not used.
     */
    public static class Builder {
      final String appId;
      final List<AdPlatformCreator> platforms = new ArrayList<>();

      public Builder(String appId, boolean flag) {
        this.appId = appId;
      }

      public Builder addPlatform(AdPlatformCreator platform) {
        platforms.add(platform);
        return this;
      }

      public Builder d(boolean flag) {
        return this;
      }

      public Builder e(boolean flag) {
        return this;
      }

      public Config build() {
        return new Config(this);
      }
    }
  }
}
