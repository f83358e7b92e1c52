/*
 * Stand-in for the Facebook Bidding Kit AppLovin bidder (shortened names), which is not served: bids for a placement under an SDK key. b() answers on the main thread with
 * a placeholder bid of 200 cents whose ad token names the placement, or null for an empty
 * placement or key; e() is told the auction's winner. No network is used.
 */
package g.c.a.a;

import android.text.TextUtils;
import android.util.Log;

import java.util.function.Consumer;

import standin.Placeholder;

public class a {
  private final String sdkKey;
  private final String placementId;

  public a(String sdkKey, String placementId) {
    this.sdkKey = sdkKey;
    this.placementId = placementId;
  }

  public void b(String auctionId, Consumer<g.c.a.d.b> callback) {
    Placeholder.post(() -> callback.accept(TextUtils.isEmpty(sdkKey) || TextUtils.isEmpty(placementId)
        ? null : new g.c.a.d.b(200, "token:" + placementId + ":" + auctionId)));
  }

  public void e(String notice, g.c.a.d.c winner, String auctionId) {
    Log.d("BiddingKit", "auction " + auctionId + " won by " + winner);
  }
}
