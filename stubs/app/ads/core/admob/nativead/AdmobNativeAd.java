/* Stand-in for the ad SDK's AdMob nativead format, which the project has no adapter for: a placeholder ad. */
package app.ads.core.admob.nativead;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.PlaceholderAd;

public class AdmobNativeAd extends PlaceholderAd {
  public AdmobNativeAd(Context context, AdController ownerController) {
    super(context, ownerController);
  }
}
