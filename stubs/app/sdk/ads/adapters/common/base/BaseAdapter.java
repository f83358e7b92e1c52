/* Stand-in for the ad SDK core: the base of a full-screen adapter that sets its listeners up itself. */
package app.sdk.ads.adapters.common.base;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;

public abstract class BaseAdapter extends AbstractAd {
  protected BaseAdapter(Context context, AdController ownerController) {
    super(context, ownerController);
  }

  public void setupListener() {
  }
}
