/*
 * Stand-in for the ad SDK's platform creator: one ad network that AmberAdSdk's config lists and
 * starts, keyed by its platform id.
 */
package com.spirit.ads;

import android.content.Context;

public interface AdPlatformCreator {
  int getPlatformId();

  void initSdk(Context context, String appId);
}
