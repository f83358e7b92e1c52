/*
 * Stand-in for the maker's keep-alive library (com.amber.lib.applive), which is not served: keeps
 * the services registered with it started.
 */
package com.amber.lib.applive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.arch.app.components.AppContextLike;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppLiveManager {

  private static final AppLiveManager INSTANCE = new AppLiveManager();

  private final Set<Class<? extends Service>> services = new LinkedHashSet<>();

  public static AppLiveManager getInstance() {
    return INSTANCE;
  }

  /**
   * Registers a service to keep alive.
   */
  public synchronized void addService(Class<? extends Service> service) {
    services.add(service);
  }

  /**
   * Starts every registered service (a running one just gets the start again).
   */
  public synchronized void startServices() {
    Context context = AppContextLike.getAppContext();
    for (Class<? extends Service> service : services) {
      ContextCompat.startForegroundService(context, new Intent(context, service));
    }
  }
}
