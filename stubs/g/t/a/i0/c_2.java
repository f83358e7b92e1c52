/*
 * Stand-in for the ad SDK's network platform g.t.a.i0.c_2 in the app's ad config.
 */
package g.t.a.i0;

import com.spirit.ads.PlaceholderPlatform;

public class c_2 extends PlaceholderPlatform {
  public c_2() {
    super(50012);
  }
}
