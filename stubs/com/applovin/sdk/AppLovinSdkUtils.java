/* Stand-in for the AppLovin SDK (com.applovin), which is not served. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {
  private AppLovinSdkUtils() {}

  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
