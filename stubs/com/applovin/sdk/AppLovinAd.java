/* Stand-in for the AppLovin SDK (com.applovin), which is not served: a loaded placeholder ad of one size. */
package com.applovin.sdk;

public class AppLovinAd {
  private final AppLovinAdSize size;

  public AppLovinAd(AppLovinAdSize size) {
    this.size = size;
  }

  public AppLovinAdSize getSize() {
    return size;
  }
}
