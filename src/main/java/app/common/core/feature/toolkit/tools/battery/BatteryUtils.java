/*
 * Reads the battery charge level, first from BatteryManager and then from the sticky battery
 * broadcast, and turns the scan for battery-draining apps into a list of package names.
 */
package app.common.core.feature.toolkit.tools.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

import app.core.main.feature.clean.module.battery.BatteryConsumerScanner;
import app.shared.core.feature.clean.tool.model.AppItem;

/**
 * Battery figures: the charge level and the apps that drain it.
 */
public final class BatteryUtils {

    private BatteryUtils() {
    }

    /**
     * The charge level in percent, 0 when unknown.
     */
    public static int getBatteryPercent(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Only values from 1 to 100 are accepted; anything else, including the 0 used when there
        // is no manager, moves on to the broadcast.
        int capacity = manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (capacity > 0 && capacity <= 100) {
            return capacity;
        }
        // With a null receiver, this only reads the last sticky ACTION_BATTERY_CHANGED intent, and
        // nothing stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scaled to percent with integer division: level 37 on scale 50 gives 74. A missing extra
        // or a zero scale gives 0.
        return level < 0 || scale <= 0 ? 0 : level * 100 / scale;
    }

    /**
     * Package names of the running apps that drain the battery.
     */
    public static List<String> getPowerConsumingApps(Context context) {
        List<String> packages = new ArrayList<>();
        // Order and any duplicates follow the scanner's list.
        for (AppItem item : BatteryConsumerScanner.getBatteryConsumers(context)) {
            packages.add(item.packageName);
        }
        return packages;
    }
}
