/* Stand-in for the AppLovin SDK (com.applovin), which is not served. */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
  void userRewardVerified(AppLovinAd ad);
}
