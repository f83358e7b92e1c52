/*
 * Stand-in for the ad SDK core: a controller that takes part in the SDK's auction. It takes the
 * auction's listeners (addAd or addListener, whichever it overrides), tells its price and hears
 * the auction's result.
 */
package app.ads.core.listener;

public interface ReportableAd {
  default void addAd(AdListener2 listener) {
    addListener(listener);
  }

  default void addListener(AdListener2 listener) {
    addAd(listener);
  }

  default double getPrice() {
    return -1;
  }

  default double getDuration() {
    return -1;
  }

  default void onAdShown() {}

  default void reportWin() {}

  default void notifyBidResult(String bidId, double price, String priceCurrency, double priceAccuracy) {}

  default void onBidResult(String ad, double price, String adm, double expirationWindow) {}
}
