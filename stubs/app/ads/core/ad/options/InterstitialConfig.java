/* Stand-in for the ad SDK core: the options of an interstitial config; appOpen asks for an app-open ad. */
package app.ads.core.ad.options;

public class InterstitialConfig {
  public boolean appOpen;
}
