/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit, shortened names as the code writes them), which is not served: a bidder for one placement. d() bids on the kit's executor: a placeholder
 * bid of 150 cents whose payload names the placement; no network is used.
 */
package com.facebook.biddingkit.e;

public class c_2 {
  private final String placementId;
  private final String token;

  public c_2(String placementId, String token) {
    this.placementId = placementId;
    this.token = token;
  }

  public void d(a callback) {
    com.facebook.biddingkit.o.a.d.execute(() -> callback.b(
        new com.facebook.biddingkit.i.c_2(placementId, "payload:" + placementId + ":" + token, 150)));
  }
}
