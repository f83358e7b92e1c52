/*
 * Stand-in for the ad SDK's AppLovin bidding module: the AppLovin bidding platform (50018), whose
 * controller is the app's BiddingAd.
 */
package g.t.a.y0;

import ads.bidding.BiddingAd;
import app.ads.core.AdAdapter;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.exception.AdException;

public class AppLovinBiddingAdPlatformCreator extends AdAdapter {
  @Override
  public AdController createAd(AdContext adContext, AdConfig adConfig) {
    try {
      return new BiddingAd(adContext, adConfig);
    } catch (AdException e) {
      return null;
    }
  }

  @Override
  public int getPlatformId() {
    return 50018;
  }

  @Override
  public String getName() {
    return "applovin_bidding";
  }
}
