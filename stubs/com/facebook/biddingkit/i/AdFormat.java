/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), which is not served: the ad format a bid is for. */
package com.facebook.biddingkit.i;

public enum AdFormat {
  NATIVE, NATIVE_BANNER, INTERSTITIAL, REWARDED_VIDEO
}
