/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), which is not served: a bidder
 * for one placement. requestBid() bids on the kit's executor: a placeholder bid of 150 cents whose
 * payload names the placement; no network is used.
 */
package com.facebook.biddingkit.e;

import com.facebook.biddingkit.i.Bid;
import com.facebook.biddingkit.o.BackgroundExecutor;

public class Bidder {
  private final String placementId;
  private final String token;

  public Bidder(String placementId, String token) {
    this.placementId = placementId;
    this.token = token;
  }

  public void requestBid(BidCallback callback) {
    BackgroundExecutor.INSTANCE.execute(() -> callback.onBid(
        new Bid(placementId, "payload:" + placementId + ":" + token, 150)));
  }
}
