/*
 * Stand-in for the maker's Facebook App Events bridge (com.amber.lib.statistical.facebook), which
 * is not served: once set up for the app, it logs the events sent through it.
 */
package com.amber.lib.statistical.facebook;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amber.lib.statistical.StatisticalManager;

import java.util.Map;

public class FacebookEvent implements StatisticalManager.EventAble {

  private static final FacebookEvent INSTANCE = new FacebookEvent();

  private Application application;

  public static FacebookEvent getInstance() {
    return INSTANCE;
  }

  /**
   * Sets the bridge up for the app with its Facebook app id.
   */
  public void init(Application application, String appId) {
    this.application = application;
    Log.d("FacebookEvent", "app id " + appId);
  }

  /**
   * Reports the app's activation, once it is set up.
   */
  public void activateApp() {
    if (application != null) {
      sendEvent(application, "fb_mobile_activate_app", null);
    }
  }

  @Override
  public void sendEvent(Context context, String eventName, Map<String, String> params) {
    Log.d("FacebookEvent", eventName + " " + params);
  }
}
