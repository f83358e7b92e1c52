/* Stand-in for the ad SDK core's resource ids (smallest version; the adsdk issue owns it): the native ad container id. */
package app.ads.core;

import android.view.View;

public final class ResourceIds {
  public static int containerId = View.NO_ID;

  private ResourceIds() {}
}
