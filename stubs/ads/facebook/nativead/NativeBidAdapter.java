/* Stand-in for the ad SDK's Facebook module (Audience Network bidding): loads the creative of a won bid by its payload, as a placeholder ad. */
package ads.facebook.nativead;

import android.content.Context;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.PlaceholderAd;

public class NativeBidAdapter extends PlaceholderAd {
  public NativeBidAdapter(Context context, AdController ownerController, String placementId) {
    super(context, ownerController);
  }

  public void loadNativeAd(String payload) {
    load(payload);
  }
}
