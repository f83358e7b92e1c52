/* Stand-in for the ad SDK core: the base of a banner adapter that renders its view into a container. */
package adview.banner;

import android.content.Context;
import android.view.View;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;

public abstract class BannerAdBase extends AbstractAd {
  protected BannerAdBase(Context context, AdController ownerController) {
    super(context, ownerController);
  }

  public void initAdView() {
  }

  protected void renderView(View view) {
    setAdView(view);
  }
}
