package ads.bidding;

/**
 * The winner of an auction, as the AppLovin bidder is told of it: the bid, its price in cents
 * and its currency.
 */
final class WinningBid implements g.c.a.d.c {

    final g.c.a.d.b bid;
    final double priceCents;
    final String currency;

    WinningBid(g.c.a.d.b bid, double priceCents, String currency) {
        this.bid = bid;
        this.priceCents = priceCents;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return bid.e() + " at " + priceCents + " " + currency;
    }
}
