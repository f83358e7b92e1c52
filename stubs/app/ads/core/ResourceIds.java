/*
 * Stand-in for the ad SDK's resource ids (app.ads.core.ResourceIds): the container view that holds
 * a drawn native ad.
 */
package app.ads.core;

import com.spirit.ads.core.R;

public final class ResourceIds {
  public static final int containerId = R.id.ad_container;
}
