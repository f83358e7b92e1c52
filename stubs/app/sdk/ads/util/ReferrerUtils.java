/*
 * Stand-in for the ad SDK core: opens an ad's link outside the app, in a new task, with the
 * campaign as its utm_campaign (when there is one).
 */
package app.sdk.ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class ReferrerUtils {
  private ReferrerUtils() {}

  public static void openUrl(Context context, String url, String campaign) {
    Uri uri = Uri.parse(url);
    if (!TextUtils.isEmpty(campaign)) {
      uri = uri.buildUpon().appendQueryParameter("utm_campaign", campaign).build();
    }
    context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
