/*
 * Stand-in base for the ad SDK's built-in network platforms that the app's config lists: each has
 * its platform id and nothing to start, since the stand-in's loaders serve placeholder ads.
 */
package com.spirit.ads;

import android.content.Context;

public class PlaceholderPlatform implements AdPlatformCreator {
  private final int platformId;

  public PlaceholderPlatform(int platformId) {
    this.platformId = platformId;
  }

  @Override
  public int getPlatformId() {
    return platformId;
  }

  @Override
  public void initSdk(Context context, String appId) {
  }
}
