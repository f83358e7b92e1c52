/* Stand-in for the AppLovin SDK (com.applovin), which is not served. */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
  void adDisplayed(AppLovinAd ad);

  void adHidden(AppLovinAd ad);
}
