/* Stand-in for the ad SDK core: the name of a platform id. */
package app.ads.core.naming;

public final class AdSdkNames {
  private AdSdkNames() {}

  public static String getName(int platformId) {
    switch (platformId) {
      case 50001: return "facebook";
      case 50002: return "admob";
      case 50003: return "applovin";
      case 50010: return "flow";
      case 50018: return "applovin_bidding";
      case 50025: return "admixer";
      default: return "platform_" + platformId;
    }
  }
}
