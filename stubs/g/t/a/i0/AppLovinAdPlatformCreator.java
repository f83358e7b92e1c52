/*
 * Stand-in for the ad SDK's AppLovin module: the AppLovin platform (50003), whose controller is
 * the app's AppLovinController.
 */
package g.t.a.i0;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

import app.ads.applovin.AppLovinController;
import app.ads.core.AdAdapter;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.exception.AdException;

public class AppLovinAdPlatformCreator extends AdAdapter {
  @Override
  public AdController createAd(AdContext adContext, AdConfig adConfig) {
    try {
      return new AppLovinController(adContext, adConfig);
    } catch (AdException e) {
      return null;
    }
  }

  @Override
  public void initSdk(Context context, String appId) {
    AppLovinSdk.getInstance(context);
    onInitSuccess();
  }

  @Override
  public int getPlatformId() {
    return 50003;
  }

  @Override
  public String getName() {
    return "applovin";
  }
}
