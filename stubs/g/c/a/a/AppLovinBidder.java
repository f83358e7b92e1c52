/*
 * Stand-in for the Facebook Bidding Kit AppLovin bidder, which is not served:
 * bids for a placement under an SDK key. requestBid() answers on the main thread with a
 * placeholder bid of 200 cents whose ad token names the placement, or null for an empty placement
 * or key; notifyWinner() is told the auction's winner. No network is used.
 */
package g.c.a.a;

import android.text.TextUtils;
import android.util.Log;

import java.util.function.Consumer;

import g.c.a.d.AppLovinBid;
import g.c.a.d.AuctionWinner;
import standin.Placeholder;

public class AppLovinBidder {
  private final String sdkKey;
  private final String placementId;

  public AppLovinBidder(String sdkKey, String placementId) {
    this.sdkKey = sdkKey;
    this.placementId = placementId;
  }

  public void requestBid(String auctionId, Consumer<AppLovinBid> callback) {
    Placeholder.post(() -> callback.accept(TextUtils.isEmpty(sdkKey) || TextUtils.isEmpty(placementId)
        ? null : new AppLovinBid(200, "token:" + placementId + ":" + auctionId)));
  }

  public void notifyWinner(String notice, AuctionWinner winner, String auctionId) {
    Log.d("BiddingKit", "auction " + auctionId + " won by " + winner);
  }
}
