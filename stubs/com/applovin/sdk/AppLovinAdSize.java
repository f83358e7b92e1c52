/* Stand-in for the AppLovin SDK (com.applovin), which is not served: an ad size (its height in dp). */
package com.applovin.sdk;

public final class AppLovinAdSize {
  public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);
  public static final AppLovinAdSize MREC = new AppLovinAdSize(250);
  public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize(-1);

  private final int height;

  private AppLovinAdSize(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }
}
