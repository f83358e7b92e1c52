/*
 * Converts dp to whole pixels using the app context's display density, rounded to the nearest
 * pixel: 1.5 dp at density 2 gives 3.
 */
package androidx.arch.utils;

import androidx.arch.app.components.AppContextLike;

/**
 * Unit conversions against the app's display.
 */
public class UnitUtils {

  public static int dp2px(float dp) {
    return Math.round(dp * AppContextLike.getAppContext().getResources().getDisplayMetrics().density);
  }
}
