/*
 * Stand-in for the ad SDK core: reads a platform's build values (version codes) from the app's
 * manifest meta-data; a value that is not there is 0.
 */
package app.ads.core.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.ads.core.ad.base.AppContext;

public final class ConfigReader {
  private ConfigReader() {}

  public static int getInt(String key) {
    try {
      ApplicationInfo info = AppContext.getAppContext().getPackageManager().getApplicationInfo(
          AppContext.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData == null ? 0 : info.metaData.getInt(key, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  public static int readInt(String key) {
    return getInt(key);
  }
}
