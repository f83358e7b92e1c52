/* Stand-in for the ad SDK's network helper: the active network's type ("wifi", "mobile", "other") or "none". */
package ads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
  private NetworkUtils() {}

  public static String getNetworkType(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) return "none";
    switch (info.getType()) {
      case ConnectivityManager.TYPE_WIFI: return "wifi";
      case ConnectivityManager.TYPE_MOBILE: return "mobile";
      default: return "other";
    }
  }
}
