/* Stand-in for the ad SDK core: an adapter that can prepare its ad before it is shown. */
package app.ads.sdk.load;

public interface AdLoadable {
  void prepare();
}
