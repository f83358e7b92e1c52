/*
 * Global name and version strings that stay empty until init fills them from the package manager.
 */
package androidx.arch.core.config;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's name and version, read from the package when the application starts.
 */
public class AppEnvironment {

  public static String APPLICATION_NAME = "";
  public static String VERSION_NAME = "";

  public static void init(Context context) {
    APPLICATION_NAME = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    try {
      // versionName may be null when the package declares none; a failed lookup sets it to empty
      // instead.
      VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      VERSION_NAME = "";
    }
  }
}
