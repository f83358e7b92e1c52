/*
 * Stand-in for the ad SDK core: a controller that bids before it loads. The SDK's auction sets
 * the bid's result, tells it whether it won and whether to fetch its creative.
 */
package ads.bid;

public interface BiddingAd {
  void skipRequest();

  void startRequest();

  void setBidInfo(String payload, double winPrice, String currency, double lossPrice);

  void notifyWin();

  void notifyLoss();

  boolean isIntercepted();
}
