/*
 * Stand-in for the ad SDK's network platform g.t.a.o.a in the app's ad config.
 */
package g.t.a.o;

import com.spirit.ads.PlaceholderPlatform;

public class a extends PlaceholderPlatform {
  public a(boolean enabled) {
    super(50014);
  }
}
