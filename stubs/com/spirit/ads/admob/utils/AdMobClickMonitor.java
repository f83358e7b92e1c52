/*
 * Stand-in for the ad SDK's AdMob click monitor. While a full-screen AdMob ad is up, a tap on it
 * opens the ad's page over the app, which pauses the app's activity: each such pause is a click.
 */
package com.spirit.ads.admob.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.core.ad.base.AppContext;

public class AdMobClickMonitor implements Application.ActivityLifecycleCallbacks {
  private final Runnable onClick;
  private final Application application;

  public AdMobClickMonitor(Runnable onClick) {
    this.onClick = onClick;
    application = (Application) AppContext.getAppContext();
    application.registerActivityLifecycleCallbacks(this);
  }

  public void stop() {
    application.unregisterActivityLifecycleCallbacks(this);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    onClick.run();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle state) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
