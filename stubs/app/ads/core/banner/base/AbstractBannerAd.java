/* Stand-in for the ad SDK core: the base of a banner adapter, whose loaded view is its ad. */
package app.ads.core.banner.base;

import android.content.Context;
import android.view.View;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;

public abstract class AbstractBannerAd extends AbstractAd {
  protected AbstractBannerAd(Context context, AdController ownerController) {
    super(context, ownerController);
  }

  protected void setBannerView(View view) {
    setAdView(view);
  }
}
