/* Stand-in for the ad SDK core: a new parameter map for an ad statistics event. */
package app.ads.core.stat;

import java.util.HashMap;

public final class MapFactory {
  private MapFactory() {}

  public static HashMap<String, String> createParams() {
    return new HashMap<>();
  }
}
