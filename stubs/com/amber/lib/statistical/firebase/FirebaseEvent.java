/*
 * Stand-in for the maker's Firebase Analytics bridge (com.amber.lib.statistical.firebase), which is
 * not served: logs the user properties set and the events that its controller lets through.
 */
package com.amber.lib.statistical.firebase;

import android.content.Context;
import android.util.Log;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.firebase.extra.DefaultEventController;

import java.util.Map;

public class FirebaseEvent implements StatisticalManager.EventAble {

  private static final FirebaseEvent INSTANCE = new FirebaseEvent();

  private DefaultEventController controller = new DefaultEventController();

  public static FirebaseEvent getInstance() {
    return INSTANCE;
  }

  /**
   * Sets the controller that decides which events are sent.
   */
  public void setEventController(DefaultEventController controller) {
    this.controller = controller;
  }

  public void setUserProperty(String name, String value) {
    Log.d("FirebaseEvent", "user property " + name + "=" + value);
  }

  @Override
  public synchronized void sendEvent(Context context, String eventName, Map<String, String> params) {
    if (controller.shouldSendEvent(context, eventName)) {
      Log.d("FirebaseEvent", eventName + " " + params);
    }
  }
}
