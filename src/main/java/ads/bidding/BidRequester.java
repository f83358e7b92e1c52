package ads.bidding;

import java.util.UUID;

/**
 * Runs one auction for a bidding ad: the bidding kit's AppLovin bidder bids for the ad's
 * placement under its app id (the AppLovin SDK key). No bid fails the request.
 */
final class BidRequester {

    private BidRequester() {
    }

    static void request(BiddingAd ad, Callback callback) {
        g.c.a.a.a bidder = new g.c.a.a.a(ad.getAppId(), ad.getPlacementId());
        String auctionId = UUID.randomUUID().toString();
        bidder.b(auctionId, bid -> {
            if (bid == null) {
                callback.onFailure("No bid.");
            } else {
                callback.onSuccess(bidder, auctionId, bid);
            }
        });
    }

    interface Callback {
        void onFailure(String errMsg);

        void onSuccess(g.c.a.a.a appLovinBidder, String auctionID, g.c.a.d.b bid);
    }
}
