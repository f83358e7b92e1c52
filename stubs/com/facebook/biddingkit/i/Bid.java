/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), which is not served: a bid: its
 * placement, payload (the creative to load) and price in cents; notifyWin() and notifyLoss()
 * report a win or a loss.
 */
package com.facebook.biddingkit.i;

import android.util.Log;

public class Bid {
  private final String placementId;
  private final String payload;
  private final double priceCents;

  public Bid(String placementId, String payload, double priceCents) {
    this.placementId = placementId;
    this.payload = payload;
    this.priceCents = priceCents;
  }

  public String getPlacementId() {
    return placementId;
  }

  public String getPayload() {
    return payload;
  }

  public double getPriceCents() {
    return priceCents;
  }

  public void notifyWin() {
    Log.d("BiddingKit", "win " + placementId);
  }

  public void notifyLoss() {
    Log.d("BiddingKit", "loss " + placementId);
  }
}
