/*
 * Stand-in for the ad SDK's consent store: whether the user allowed personalized ads (allowed
 * until set otherwise), as a flag and as the consent code 1 or 0, and the user's region.
 */
package app.ads.core.util.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class AdConsentChecker {
  private static final String PREFS = "lib_ad_consent";
  private static final String KEY_PERSONALIZED = "personalized";

  private AdConsentChecker() {}

  private static SharedPreferences prefs(Context context) {
    return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static boolean canPersonalize(Context context) {
    return prefs(context).getBoolean(KEY_PERSONALIZED, true);
  }

  public static int getConsent(Context context) {
    return canPersonalize(context) ? 1 : 0;
  }

  public static String getRegion(Context context) {
    return context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ROOT);
  }
}
