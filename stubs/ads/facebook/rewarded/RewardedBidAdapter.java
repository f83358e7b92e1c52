/* Stand-in for the ad SDK's Facebook module (Audience Network bidding): loads the creative of a won bid by its payload, as a placeholder ad. */
package ads.facebook.rewarded;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.PlaceholderAd;

public class RewardedBidAdapter extends PlaceholderAd {
  public RewardedBidAdapter(Context context, AdController ownerController, String placementId) {
    super(context, ownerController);
  }

  public void loadRewardedAd(String payload) {
    load(payload);
  }
}
