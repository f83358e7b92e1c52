/*
 * Stand-in for the ad SDK's event reporter: an event's parameters are collected in a Bundle and
 * sent as one statistics event (the priority and the immediate flag do not matter here).
 */
package ads.util;

import android.os.Bundle;

import com.amber.lib.statistical.StatisticalManager;

import java.util.HashMap;

import app.ads.core.ad.base.AppContext;

public final class EventReporter {
  private EventReporter() {}

  public static void putParam(Bundle bundle, String key, String value) {
    if (value != null) bundle.putString(key, value);
  }

  public static void sendEvent(String name, Bundle params, int priority, boolean immediately) {
    HashMap<String, String> map = new HashMap<>();
    for (String key : params.keySet()) {
      map.put(key, String.valueOf(params.get(key)));
    }
    StatisticalManager.getInstance().sendEvent(AppContext.getAppContext(), name, map);
  }
}
