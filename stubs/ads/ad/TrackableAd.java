/* Stand-in for the ad SDK core: an ad that records the bid it was loaded for. */
package ads.ad;

public interface TrackableAd {
  BidTracker getBidTracker();

  interface BidTracker {
    void recordBidding(String confId, String payload, String currency);
  }
}
