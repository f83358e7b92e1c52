/* Stand-in for the ad SDK's page statistics: the page an event happened on (none is tracked here) and the app version. */
package ads.stats.page;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ads.core.ad.base.AppContext;

public final class PageInfo {
  private PageInfo() {}

  public static String getPage() {
    return "";
  }

  public static String getVersion() {
    Context context = AppContext.getAppContext();
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }
}
