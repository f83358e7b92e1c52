/* Stand-in for the ad SDK core's logger: every level goes to logcat under one tag. */
package app.ads.core.util;

import android.util.Log;

public final class Logger {
  private static final String TAG = "AdSdk";

  private Logger() {}

  public static void debug(String message) { Log.d(TAG, message); }

  public static void d(String message) { debug(message); }

  public static void log(String message) { debug(message); }

  public static void info(String message) { Log.i(TAG, message); }

  public static void warn(String message) { Log.w(TAG, message); }

  public static void error(String message) { Log.e(TAG, message); }
}
