/*
 * Stand-in for the Facebook Bidding Kit AppLovin bidder, which is not served:
 * an AppLovin bid: its price in cents, the ad token to load and its currency.
 */
package g.c.a.d;

public class AppLovinBid {
  private final double priceCents;
  private final String adToken;

  public AppLovinBid(double priceCents, String adToken) {
    this.priceCents = priceCents;
    this.adToken = adToken;
  }

  public double getPriceCents() {
    return priceCents;
  }

  public String getAdToken() {
    return adToken;
  }

  public String getCurrency() {
    return "USD";
  }
}
