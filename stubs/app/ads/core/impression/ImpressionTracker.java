/* Stand-in for the ad SDK core's impression log. */
package app.ads.core.impression;

import app.ads.core.ad.base.AppContext;
import app.ads.core.util.Logger;

public final class ImpressionTracker {
  private ImpressionTracker() {}

  public static void track(AppContext ad) {
    Logger.d("impression " + ad);
  }
}
