/*
 * Each method forwards one-to-one to AppHelper and adds no logic of its own, so the modes and
 * ranges are decided there. These methods give the toolkit its own names for those answers.
 */
package shared.app.core.common.utils;

import android.content.Context;

import app.foundation.helper.AppHelper;

/**
 * The notification and popup modes of the toolkit, on the app's user groups and switches.
 */
public class ToolkitUtils {

    /**
     * New-version users get popups as notifications, at most one an hour and a few a day (see
     * AppHelper.shouldShowNotify).
     */
    public static boolean isIntervalMode(Context context) {
        return AppHelper.isNewVersionUser(context);
    }

    /**
     * The remote switch hides the battery saver and CPU cooler; the flashlight takes their place.
     */
    public static boolean isLiteMode(Context context) {
        return AppHelper.shouldHideBatteryOrCpu(context);
    }

    /**
     * Gives the same answer as AppHelper.isDarkMode, under the toolkit's name.
     */
    public static boolean isDarkMode(Context context) {
        return AppHelper.isDarkMode(context);
    }

    /**
     * A CPU temperature worth showing (0 means no reading).
     */
    public static boolean isValidTemperature(float temperature) {
        // No range is checked here; the bounds are whatever AppHelper.isInHighTempRange applies.
        return AppHelper.isInHighTempRange(temperature);
    }

    /**
     * "dark" or "light", as the popups report their color.
     */
    public static String getNotifyColor(Context context) {
        return AppHelper.getThemeName(context);
    }

    /**
     * Counts a shown popup for today; call before notify_show_time is updated.
     */
    public static void recordIntervalShow(Context context) {
        // Only forwards the call; keeping the order with notify_show_time is up to the caller.
        AppHelper.updateNotifyCount(context);
    }
}
