/*
 * Stand-in for the ad SDK core: an adapter that hands out its statistics listener (each adapter
 * overrides one of the three names) and, for bidding, a recorder of its bid.
 */
package app.ads.core.track;

public interface AdAdapterContract {
  default AdTrackListener getAdListener() { return getTrackListener(); }

  default AdTrackListener getTrackListener() { return getAdTrackListener(); }

  default AdTrackListener getAdTrackListener() { return getAdListener(); }

  default BidRecorder getBidRecorder() { return null; }

  interface BidRecorder {
    void updateBidding(String confId, String payload, String currency);
  }
}
