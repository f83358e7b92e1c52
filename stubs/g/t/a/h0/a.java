/* Stand-in for the ad SDK's AppLovin MAX module info (shortened name as ExtraModule writes it): its version code. */
package g.t.a.h0;

import app.ads.core.util.ConfigReader;

public final class a {
  private static final a INSTANCE = new a();

  public static a e() {
    return INSTANCE;
  }

  public int g() {
    return ConfigReader.getInt("LIB_AD_APPLOVIN_MAX_VERSION_CODE");
  }
}
