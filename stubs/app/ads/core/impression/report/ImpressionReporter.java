/* Stand-in for the ad SDK core: sends an "ad_impression" statistics event for an ad. */
package app.ads.core.impression.report;

import com.amber.lib.statistical.StatisticalManager;

import java.util.HashMap;

import app.ads.core.ad.base.AppContext;

public final class ImpressionReporter {
  private static final ImpressionReporter INSTANCE = new ImpressionReporter();

  public static ImpressionReporter getInstance() {
    return INSTANCE;
  }

  public void report(AppContext ad) {
    HashMap<String, String> params = new HashMap<>();
    params.put("ad_platform", String.valueOf(ad.getPlatformId()));
    params.put("ad_placement_id", ad.getPlacementId());
    StatisticalManager.getInstance().sendEvent(AppContext.getAppContext(), "ad_impression", params);
  }
}
