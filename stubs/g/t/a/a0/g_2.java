/*
 * Stand-in for the ad SDK's network platform g.t.a.a0.g_2 in the app's ad config.
 */
package g.t.a.a0;

import com.spirit.ads.PlaceholderPlatform;

public class g_2 extends PlaceholderPlatform {
  public g_2() {
    super(50011);
  }
}
