/* Stand-in for the ad SDK's bidding chain log. */
package ads.ad.bidding.chain.log;

import android.util.Log;

public final class BiddingLogger {
  private BiddingLogger() {}

  public static void log(String message) {
    Log.d("BiddingChain", message);
  }
}
