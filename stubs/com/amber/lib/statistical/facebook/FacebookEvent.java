/*
 * Stand-in for the maker's Facebook App Events bridge (com.amber.lib.statistical.facebook), which
 * is not served: keeps the app id it was set up with and the events sent through it.
 */
package com.amber.lib.statistical.facebook;

import android.app.Application;
import android.content.Context;

import com.amber.lib.statistical.StatisticalManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookEvent implements StatisticalManager.EventAble {

  private static final FacebookEvent INSTANCE = new FacebookEvent();

  private final List<String> events = new ArrayList<>();
  private Application application;
  private String appId;

  public static FacebookEvent z() {
    return INSTANCE;
  }

  /**
   * Sets the bridge up for the app with its Facebook app id.
   */
  public void A(Application application, String appId) {
    this.application = application;
    this.appId = appId;
  }

  /**
   * Reports the app's activation, once it is set up.
   */
  public void D() {
    if (application != null) {
      sendEvent(application, "fb_mobile_activate_app", null);
    }
  }

  public String getAppId() {
    return appId;
  }

  @Override
  public synchronized void sendEvent(Context context, String eventName, Map<String, String> params) {
    events.add(eventName);
  }

  public synchronized List<String> getEvents() {
    return new ArrayList<>(events);
  }
}
