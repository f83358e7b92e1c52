/*
 * Stand-in for the ad SDK's logger (app.ads.core.util.Logger).
 */
package app.ads.core.util;

import android.util.Log;

public class Logger {
  public static void error(String message) {
    Log.e("AdSdk", message);
  }
}
