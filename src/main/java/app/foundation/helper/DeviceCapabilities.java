/*
 * Answers layout questions from the current screen configuration, measured in dp.
 */
package app.foundation.helper;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What the device's screen can show.
 */
public class DeviceCapabilities {

  public static boolean isTablet(Context context) {
    // The smallest width ignores rotation, so a phone held in landscape still does not count as a
    // tablet.
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  /**
   * Whether reminders take the simple layout: the full one needs a screen at least 360dp wide.
   */
  public static boolean needsSimpleNotification(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    // The current width changes with orientation, so the answer can differ between portrait and
    // landscape.
    return configuration.screenWidthDp < 360;
  }
}
