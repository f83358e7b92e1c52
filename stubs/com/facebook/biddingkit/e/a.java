/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit, shortened names as the code writes them), which is not served: hears a bid request's outcome: a(message) on failure, b(bid) on a bid. */
package com.facebook.biddingkit.e;

public interface a {
  void a(String message);

  void b(com.facebook.biddingkit.i.c_2 bid);
}
