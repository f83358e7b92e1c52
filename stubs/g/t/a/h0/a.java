/*
 * Stand-in for the ad SDK's AppLovin MAX platform info (g.t.a.h0.a): the stand-in bundles no MAX
 * adapter, so its version code is 0.
 */
package g.t.a.h0;

public class a {
  private static final a INSTANCE = new a();

  public static a e() {
    return INSTANCE;
  }

  public int g() {
    return 0;
  }
}
