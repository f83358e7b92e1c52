/* Stand-in for the Facebook Bidding Kit AppLovin bidder (shortened names), which is not served: an AppLovin bid: its price in cents (d), the ad token to load (e) and its currency (a). */
package g.c.a.d;

public class b {
  private final double priceCents;
  private final String adToken;

  public b(double priceCents, String adToken) {
    this.priceCents = priceCents;
    this.adToken = adToken;
  }

  public double d() {
    return priceCents;
  }

  public String e() {
    return adToken;
  }

  public String a() {
    return "USD";
  }
}
