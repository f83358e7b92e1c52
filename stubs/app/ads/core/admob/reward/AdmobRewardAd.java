/* Stand-in for the ad SDK's AdMob reward format, which the project has no adapter for: a placeholder ad. */
package app.ads.core.admob.reward;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.PlaceholderAd;

public class AdmobRewardAd extends PlaceholderAd {
  public AdmobRewardAd(Context context, AdController ownerController) {
    super(context, ownerController);
  }
}
