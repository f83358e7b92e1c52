/* Stand-in for the ad SDK's AppLovin MAX module info: its version code. */
package g.t.a.h0;

import app.ads.core.util.ConfigReader;

public final class MaxModuleInfo {
  private static final MaxModuleInfo INSTANCE = new MaxModuleInfo();

  public static MaxModuleInfo getInstance() {
    return INSTANCE;
  }

  public int getVersionCode() {
    return ConfigReader.getInt("LIB_AD_APPLOVIN_MAX_VERSION_CODE");
  }
}
