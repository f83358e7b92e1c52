/*
 * Stand-in for the ad SDK's entry point (com.spirit.ads), the part the ad adapters use: the SDK's
 * test-ad switch and its platform creators by platform id.
 */
package com.spirit.ads;

import java.util.HashMap;
import java.util.Map;

import app.ads.core.AdAdapter;

public class AmberAdSdk {
  private static final AmberAdSdk INSTANCE = new AmberAdSdk();
  private final Map<Integer, AdAdapter> adPlatformCreators = new HashMap<>();
  private boolean testAd;

  public static AmberAdSdk getInstance() {
    return INSTANCE;
  }

  public boolean isTestAd() {
    return testAd;
  }

  /** The platform creators the SDK was set up with, by platform id. */
  public Map<Integer, AdAdapter> getAdPlatformCreators() {
    return adPlatformCreators;
  }
}
