/* Stand-in for the Facebook Bidding Kit AppLovin bidder (shortened names), which is not served: the entry that won an auction. */
package g.c.a.d;

public interface c {
}
