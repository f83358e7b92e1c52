/* Stand-in for the ad SDK's revenue pingback: sends the paid value as a statistics event instead of a request. */
package app.ads.core.admob.revenue;

import com.amber.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

import app.ads.core.ad.base.AppContext;

public final class PingbackClient {
  private PingbackClient() {}

  public static void sendValuePingback(String event, long valueMicros, String currency, Map<String, String> args,
                                       int precision, boolean immediately) {
    HashMap<String, String> params = new HashMap<>(args);
    params.put("value_micros", String.valueOf(valueMicros));
    params.put("currency", currency);
    params.put("precision", String.valueOf(precision));
    StatisticalManager.getInstance().sendEvent(AppContext.getAppContext(), event, params);
  }
}
