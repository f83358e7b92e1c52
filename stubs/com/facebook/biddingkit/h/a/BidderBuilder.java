/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), which is not served: builds a
 * Facebook bidder from the app id, placement, format and bidder token; setTestMode() sets test
 * mode.
 */
package com.facebook.biddingkit.h.a;

import com.facebook.biddingkit.e.Bidder;
import com.facebook.biddingkit.i.AdFormat;

public class BidderBuilder {
  private final String placementId;
  private final String token;

  private BidderBuilder(String placementId, String token) {
    this.placementId = placementId;
    this.token = token;
  }

  /**
   * appId and format are dropped here, and the built bidder keeps only the placement and token.
   */
  public static BidderBuilder create(String appId, String placementId, AdFormat format, String token) {
    return new BidderBuilder(placementId, token);
  }

  public BidderBuilder setTestMode(boolean testMode) {
    return this;
  }

  public Bidder build() {
    return new Bidder(placementId, token);
  }
}
