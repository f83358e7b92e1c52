/* Stand-in for the ad SDK's AdMob revenue log. */
package app.ads.core.admob.revenue;

import com.google.android.gms.ads.AdValue;

import app.ads.core.util.Logger;

public final class AdValueReporter {
  private static final AdValueReporter INSTANCE = new AdValueReporter();

  public static AdValueReporter getInstance() {
    return INSTANCE;
  }

  public void record(AdValue value) {
    Logger.d("paid " + value.getValueMicros() + " " + value.getCurrencyCode());
  }
}
