/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit, shortened names as the code writes them), which is not served: builds a Facebook bidder from the app id, placement, format and bidder token; x() sets test mode. */
package com.facebook.biddingkit.h.a;

import com.facebook.biddingkit.i.f_2;

public class c_2 {
  private final String placementId;
  private final String token;

  private c_2(String placementId, String token) {
    this.placementId = placementId;
    this.token = token;
  }

  public static c_2 b(String appId, String placementId, f_2 format, String token) {
    return new c_2(placementId, token);
  }

  public c_2 x(boolean testMode) {
    return this;
  }

  public com.facebook.biddingkit.e.c_2 c() {
    return new com.facebook.biddingkit.e.c_2(placementId, token);
  }
}
