/*
 * Stand-in for the ad SDK's internal instance: whether the user is new, that is, installed the
 * app less than a day ago.
 */
package com.spirit.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ads.core.ad.base.AppContext;

public class AmberAdSdkImpl {
  private static final AmberAdSdkImpl INSTANCE = new AmberAdSdkImpl();
  private static final long DAY = 24L * 60 * 60 * 1000;

  public static AmberAdSdkImpl getInnerInstance() {
    return INSTANCE;
  }

  public boolean isNewUser() {
    Context context = AppContext.getAppContext();
    try {
      long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
      return System.currentTimeMillis() - installed < DAY;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
