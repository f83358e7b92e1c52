/*
 * Stand-in for the ad SDK's network platform g.t.a.t0.c_2 in the app's ad config.
 */
package g.t.a.t0;

import com.spirit.ads.PlaceholderPlatform;

public class c_2 extends PlaceholderPlatform {
  public c_2() {
    super(50015);
  }
}
