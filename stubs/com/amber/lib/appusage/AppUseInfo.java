/*
 * Stand-in for the maker's app-usage library (com.amber.lib.appusage), which is not served.
 * Minimal version for AppHelper; the remote-config work owns the full one.
 */
package com.amber.lib.appusage;

import android.content.pm.PackageManager;

import androidx.arch.app.components.AppContextLike;

public class AppUseInfo {

  private static final AppUseInfo INSTANCE = new AppUseInfo();

  public static AppUseInfo getInstance() {
    return INSTANCE;
  }

  /**
   * When the app was first installed, 0 when unknown.
   */
  public long getInstallTime() {
    try {
      return AppContextLike.getAppContext().getPackageManager()
          .getPackageInfo(AppContextLike.getAppContext().getPackageName(), 0).firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
