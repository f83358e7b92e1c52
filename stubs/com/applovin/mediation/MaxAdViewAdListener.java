/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
  void onAdExpanded(MaxAd ad);

  void onAdCollapsed(MaxAd ad);
}
