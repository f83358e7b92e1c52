/* Stand-in for the Google Mobile Ads mediation adapter class, which keys an ad request's AdMob extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
  private AdMobAdapter() {}
}
