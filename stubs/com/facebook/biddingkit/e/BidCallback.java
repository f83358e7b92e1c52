/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), which is not served: hears a
 * bid request's outcome: onFailure(message) on failure, onBid(bid) on a bid.
 */
package com.facebook.biddingkit.e;

import com.facebook.biddingkit.i.Bid;

public interface BidCallback {
  void onFailure(String message);

  void onBid(Bid bid);
}
