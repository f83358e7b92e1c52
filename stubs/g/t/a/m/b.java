/*
 * Stand-in for the ad SDK's network platform g.t.a.m.b in the app's ad config.
 */
package g.t.a.m;

import com.spirit.ads.PlaceholderPlatform;

public class b extends PlaceholderPlatform {
  public b() {
    super(50010);
  }
}
