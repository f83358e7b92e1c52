/*
 * An immutable record of an auction's winning bid, its price and its currency, handed to the
 * bidder as an AuctionWinner.
 */
package ads.bidding;

import g.c.a.d.AppLovinBid;
import g.c.a.d.AuctionWinner;

/**
 * The winner of an auction, as the AppLovin bidder is told of it: the bid, its price in cents
 * and its currency.
 */
final class WinningBid implements AuctionWinner {

    final AppLovinBid bid;
    final double priceCents;
    final String currency;

    WinningBid(AppLovinBid bid, double priceCents, String currency) {
        this.bid = bid;
        this.priceCents = priceCents;
        this.currency = currency;
    }

    @Override
    public String toString() {
        // For example, a price of 150.0 cents in USD prints the ad token followed by " at 150.0
        // USD".
        return bid.getAdToken() + " at " + priceCents + " " + currency;
    }
}
