/*
 * Asks the AppLovin bidder for one bid per call and turns the answer into a callback: a null bid
 * becomes onFailure, and any other bid becomes onSuccess.
 */
package ads.bidding;

import java.util.UUID;

import g.c.a.a.AppLovinBidder;
import g.c.a.d.AppLovinBid;

/**
 * Runs one auction for a bidding ad: the bidding kit's AppLovin bidder bids for the ad's
 * placement under its app id (the AppLovin SDK key). No bid fails the request.
 */
final class BidRequester {

    private BidRequester() {
    }

    static void request(BiddingAd ad, Callback callback) {
        AppLovinBidder bidder = new AppLovinBidder(ad.getAppId(), ad.getPlacementId());
        // A new id for each request; onSuccess receives this same id and the same bidder, so the
        // caller can tie the bid to its auction.
        String auctionId = UUID.randomUUID().toString();
        bidder.requestBid(auctionId, bid -> {
            if (bid == null) {
                callback.onFailure("No bid.");
            } else {
                callback.onSuccess(bidder, auctionId, bid);
            }
        });
    }

    interface Callback {
        void onFailure(String errMsg);

        void onSuccess(AppLovinBidder appLovinBidder, String auctionID, AppLovinBid bid);
    }
}
