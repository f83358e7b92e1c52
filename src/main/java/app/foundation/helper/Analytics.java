/*
 * Builds analytics events with string parameters and sends them through the shared manager of the
 * statistical library; the named helpers fix each event name and its parameter keys.
 */
package app.foundation.helper;

import android.content.Context;

import com.amber.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events, handed to the statistical library with their parameters.
 */
public class Analytics {

  /**
   * Logs an event with parameters given as key, value, key, value, ...
   */
  public static void logEvent(Context context, String eventName, String... keyValues) {
    Map<String, String> params = new HashMap<>();
    // Pairs are read two at a time, so a trailing key without a value is dropped: ("a","1","b")
    // sends {a=1}. A repeated key keeps its last value.
    for (int i = 0; i + 1 < keyValues.length; i += 2) {
      params.put(keyValues[i], keyValues[i + 1]);
    }
    logEvent(context, eventName, params);
  }

  public static void logEvent(Context context, String eventName, Map<String, String> params) {
    StatisticalManager.getInstance().sendEvent(context, eventName, params);
  }

  /**
   * A remote config fetch: whether the saver/cooler switch changed, and how long it took.
   */
  public static void logFetchResult(Context context, boolean switchChanged, long fetchStartTime) {
    // The duration is in milliseconds, from fetchStartTime to now, both measured on the wall
    // clock.
    logEvent(context, "saver_cooler_switch_result", "changed", String.valueOf(switchChanged),
        "duration", String.valueOf(System.currentTimeMillis() - fetchStartTime));
  }

  /**
   * Each card click logs its own event name, with the source of the click under "from".
   */
  public static void logBoostCard(Context context, String from) {
    logEvent(context, "card_boost_click", "from", from);
  }

  public static void logCpuCard(Context context, String from) {
    logEvent(context, "card_cpu_click", "from", from);
  }

  public static void logBatteryCard(Context context, String from) {
    logEvent(context, "card_battery_click", "from", from);
  }

  public static void logSecurityCard(Context context, String from) {
    logEvent(context, "card_security_click", "from", from);
  }

  public static void logCleanCard(Context context, String from) {
    logEvent(context, "card_clean_click", "from", from);
  }
}
