/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit, shortened names as the code writes them), which is not served: a bid: its placement, payload (the creative to load) and price in cents; b() and c() report a win or a loss. */
package com.facebook.biddingkit.i;

import android.util.Log;

public class c_2 {
  private final String placementId;
  private final String payload;
  private final double priceCents;

  public c_2(String placementId, String payload, double priceCents) {
    this.placementId = placementId;
    this.payload = payload;
    this.priceCents = priceCents;
  }

  public String getPlacementId() {
    return placementId;
  }

  public String e() {
    return payload;
  }

  public double d() {
    return priceCents;
  }

  public void b() {
    Log.d("BiddingKit", "win " + placementId);
  }

  public void c() {
    Log.d("BiddingKit", "loss " + placementId);
  }
}
