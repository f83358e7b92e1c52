/* Stand-in for the Facebook Bidding Kit AppLovin bidder, which is not served: the entry that won an auction. */
package g.c.a.d;

public interface AuctionWinner {
}
