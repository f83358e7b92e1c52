/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: a loaded placeholder ad; its revenue is a placeholder $2 CPM. */
package com.applovin.mediation;

public class MaxAd {
  public double getRevenue() {
    return 0.002;
  }
}
