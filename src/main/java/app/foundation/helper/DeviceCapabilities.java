package app.foundation.helper;

import android.content.Context;

/**
 * Smallest version for AppHelper (the lead writes the real one).
 */
public class DeviceCapabilities {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
