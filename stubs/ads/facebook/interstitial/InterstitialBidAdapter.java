/* Stand-in for the ad SDK's Facebook module (Audience Network bidding): loads the creative of a won bid by its payload, as a placeholder ad. */
package ads.facebook.interstitial;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.PlaceholderAd;

public class InterstitialBidAdapter extends PlaceholderAd {
  public InterstitialBidAdapter(Context context, AdController ownerController, String placementId) {
    super(context, ownerController);
  }

  public void loadInterstitialAd(String payload) {
    load(payload);
  }
}
