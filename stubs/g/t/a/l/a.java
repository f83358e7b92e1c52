/*
 * Stand-in for the ad SDK's network platform g.t.a.l.a in the app's ad config.
 */
package g.t.a.l;

import com.spirit.ads.PlaceholderPlatform;

public class a extends PlaceholderPlatform {
  public a() {
    super(50025);
  }
}
