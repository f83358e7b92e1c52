/* Stand-in for the ad SDK core: an error that belongs to no ad (a failed platform start). */
package app.ads.core.log;

import app.ads.core.ad.error.AdError;

public final class LogUtil {
  private LogUtil() {}

  public static AdError createError(String message) {
    return new AdError(null, -1, message);
  }
}
