/*
 * Narrows the running apps from ToolkitManager to those whose manifest requests at least one of
 * four permissions, reading each app's requested permissions through PackageManager. Each app is
 * added at most once, in the order of the running-app list.
 */
package app.core.main.feature.clean.module.battery;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.shared.core.feature.clean.tool.manager.ToolkitManager;
import app.shared.core.feature.clean.tool.model.AppItem;

/**
 * Finds the running apps that drain the battery: those that may keep the device awake, start at
 * boot, track location or run in the foreground.
 */
public final class BatteryConsumerScanner {

    /**
     * Matched against what an app requests, not what it was granted: an app counts if it asks for
     * one of these.
     */
    private static final List<String> DRAINING_PERMISSIONS = Arrays.asList(
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE);

    private BatteryConsumerScanner() {
    }

    public static List<AppItem> getBatteryConsumers(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppItem> consumers = new ArrayList<>();
        for (AppItem item : ToolkitManager.getInstance().getRunningApps(context)) {
            try {
                PackageInfo info = pm.getPackageInfo(item.packageName, PackageManager.GET_PERMISSIONS);
                // An app that requests no permissions has a null array here, not an empty one.
                if (info.requestedPermissions == null) {
                    continue;
                }
                for (String permission : info.requestedPermissions) {
                    if (DRAINING_PERMISSIONS.contains(permission)) {
                        consumers.add(item);
                        // Stops at the first match, so each app is listed only once.
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // Uninstalled since the list was taken.
            }
        }
        return consumers;
    }
}
