/* Stand-in for the AppLovin SDK (com.applovin), which is not served. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
  void adReceived(AppLovinAd ad);

  void failedToReceiveAd(int errorCode);
}
