/*
 * Stand-in for the ad SDK's Facebook module (Audience Network bidding): the Facebook platform (50001). It hands out the bidder token
 * bids are requested with (one per process here) and creates an FbBiddingController per config.
 */
package ads.facebook;

import java.util.UUID;

import ads.bidding.analysis.FbBiddingController;
import app.ads.core.AdAdapter;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.exception.AdException;

public class FacebookAdPlatformCreator extends AdAdapter {
  private static final String BIDDER_TOKEN = UUID.randomUUID().toString();

  @Override
  public AdController createAd(AdContext adContext, AdConfig adConfig) {
    try {
      return new FbBiddingController(adContext, adConfig);
    } catch (AdException e) {
      return null;
    }
  }

  @Override
  public int getPlatformId() {
    return 50001;
  }

  @Override
  public String getName() {
    return "facebook";
  }

  public void requestBidderToken(TokenCallback callback) {
    callback.onToken(BIDDER_TOKEN);
  }

  public interface TokenCallback {
    void onToken(String token);
  }
}
