/*
 * Stand-in for the maker's statistical library (com.amber.lib.statistical), which is not served:
 * it logs each event and hands it to the registered event sinks (Firebase, Facebook stand-ins).
 */
package com.amber.lib.statistical;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticalManager {

  private static final StatisticalManager INSTANCE = new StatisticalManager();

  private final List<EventAble> eventAbles = new ArrayList<>();

  public static StatisticalManager getInstance() {
    return INSTANCE;
  }

  public synchronized void addEventAble(EventAble eventAble) {
    if (!eventAbles.contains(eventAble)) {
      eventAbles.add(eventAble);
    }
  }

  public void sendEvent(Context context, String eventName, Map<String, String> params) {
    Map<String, String> copy = params == null ? new HashMap<>() : new HashMap<>(params);
    Log.d("Statistical", eventName + " " + copy);
    List<EventAble> sinks;
    synchronized (this) {
      sinks = new ArrayList<>(eventAbles);
    }
    for (EventAble eventAble : sinks) {
      eventAble.sendEvent(context, eventName, copy);
    }
  }

  /**
   * A sink that events are sent to.
   */
  public interface EventAble {
    void sendEvent(Context context, String eventName, Map<String, String> params);
  }
}
