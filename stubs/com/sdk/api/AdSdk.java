/* Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served: ads load only after init(). */
package com.sdk.api;

import android.content.Context;

public final class AdSdk {
  private static boolean initialized;

  private AdSdk() {}

  public static void init(Context context, String appKey, String region, boolean personalized) {
    initialized = true;
  }

  static boolean isInitialized() {
    return initialized;
  }

  public static boolean isPersonalizationEnabled(Context context, int consent) {
    return consent == 1;
  }

  public static void enableLog() {}

  public static void setTestDataEnable(boolean enable) {}
}
