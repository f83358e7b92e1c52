/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: a banner format. */
package com.applovin.mediation;

public enum MaxAdFormat {
  /**
   * Only these two formats exist here, while the SDK also has others such as interstitial and
   * rewarded.
   */
  BANNER, MREC
}
