/*
 * Stand-in for the ad SDK's inner implementation (com.spirit.ads.AmberAdSdkImpl): the one SDK
 * instance, and whether the user counts as new (installed within the last day).
 */
package com.spirit.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.arch.app.components.AppContextLike;

import java.util.concurrent.TimeUnit;

public class AmberAdSdkImpl extends AmberAdSdk {

  private static final AmberAdSdkImpl INSTANCE = new AmberAdSdkImpl();

  public static AmberAdSdkImpl getInnerInstance() {
    return INSTANCE;
  }

  public boolean isNewUser() {
    Context context = AppContextLike.getAppContext();
    try {
      long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
      return System.currentTimeMillis() - installTime < TimeUnit.DAYS.toMillis(1);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
