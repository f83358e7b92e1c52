/* Stand-in for the ad SDK's AdMob appopen format, which the project has no adapter for: a placeholder ad. */
package app.ads.core.admob.appopen;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.PlaceholderAd;

public class AdmobAppOpenAd extends PlaceholderAd {
  public AdmobAppOpenAd(Context context, AdController ownerController) {
    super(context, ownerController);
  }
}
