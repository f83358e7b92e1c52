/*
 * Sets up the process once: onCreate stores the instance behind the static getters, clears the
 * splash flag, installs AppContextLike, gives its activity stack a ToolbarInjector, initialises
 * AppEnvironment and then installs the manifest's modules. The splash flag is set from outside
 * through setSplashStarted and read back as 0 or 1 by getAliveStatus.
 */
package com.file.explorer.manager.space.clean;

import android.app.Application;
import android.content.Context;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.Module;

import app.ui.ToolbarInjector;

/**
 * The application: sets up the app framework and installs the modules its manifest names.
 */
public class FileMasterAppContext extends Application {

  private static FileMasterAppContext sInstance;
  private static boolean sSplashStarted;

  public static FileMasterAppContext getInstance() {
    return sInstance;
  }

  public static Context getContext() {
    return sInstance;
  }

  public static void setSplashStarted(boolean started) {
    sSplashStarted = started;
  }

  /**
   * 1 when the splash already ran in this process (the app was alive), 0 on a fresh process.
   */
  public static int getAliveStatus() {
    return sSplashStarted ? 1 : 0;
  }

  public boolean isForeground() {
    return AppContextLike.getDefault().getActivityStack().isForeground();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first, so getInstance and getContext return null only before onCreate has run.
    sInstance = this;
    sSplashStarted = false;
    AppContextLike.install(this);
    AppContextLike.getDefault().getActivityStack().setActionBarInjector(new ToolbarInjector());
    AppEnvironment.init(this);
    Module.installFromManifest(this);
  }
}
