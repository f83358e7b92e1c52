/* Stand-in for the ad SDK core: the name of an ad type id. */
package app.ads.core.naming;

public final class AdPlatformFormatter {
  private AdPlatformFormatter() {}

  public static String format(int adTypeId) {
    switch (adTypeId) {
      case 1: return "native";
      case 2: return "banner";
      case 3: return "interstitial";
      case 4: return "reward";
      default: return "adType_" + adTypeId;
    }
  }
}
