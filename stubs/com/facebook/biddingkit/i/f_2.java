/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit, shortened names as the code writes them), which is not served: the ad format a bid is for. */
package com.facebook.biddingkit.i;

public enum f_2 {
  NATIVE, NATIVE_BANNER, INTERSTITIAL, REWARDED_VIDEO
}
