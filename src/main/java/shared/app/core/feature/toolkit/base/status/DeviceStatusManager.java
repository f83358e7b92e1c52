/*
 * Each shouldShow check reads its switch from the "app" key-value store, which defaults to on,
 * then its last-run time, and only then the device figure: the CPU temperature, the battery
 * consumer scan or a fresh memory percentage. The && chains short-circuit, so a tool that is
 * switched off or ran recently never triggers the costlier reading.
 */
package shared.app.core.feature.toolkit.base.status;

import android.content.Context;

import androidx.arch.app.components.AppContextLike;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.common.core.feature.toolkit.tools.cpu.CpuTempMonitor;
import app.core.main.feature.clean.module.battery.BatteryConsumerScanner;
import app.prefs.KeyValueStoreProvider;
import shared.app.core.feature.toolkit.base.status.memory.PercentProvider;
import shared.app.core.feature.toolkit.base.status.memory.PercentSource;

/**
 * Whether the device needs a tool now: a tool is due when its reminder is switched on (the
 * switches page), it was last run over half an hour ago (security: not yet today) and, for boost,
 * CPU cooler and battery saver, the device figure calls for it.
 */
public final class DeviceStatusManager {

    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();
    private static final long RUN_INTERVAL = TimeUnit.MINUTES.toMillis(30);
    /** Degrees Celsius from which the CPU counts as hot. */
    private static final float HOT_TEMPERATURE = 40f;
    /** Percent of memory in use from which a boost helps. */
    private static final int HIGH_MEMORY_PERCENT = 70;

    private final PercentSource.Provider memory = new PercentProvider();

    public static DeviceStatusManager getInstance() {
        return INSTANCE;
    }

    public float getCpuTemperature() {
        return CpuTempMonitor.getInstance().getCpuTemperature();
    }

    public boolean shouldShowCpuCooler() {
        // The CPU check is gated by the notify_reminder switch, and exactly 40 degrees already
        // counts as hot.
        return isOn("notify_reminder") && isDue("last_cpu_time") && getCpuTemperature() >= HOT_TEMPERATURE;
    }

    public boolean shouldShowBatterySaver() {
        return isOn("notify_battery") && isDue("last_battery_time") && !BatteryConsumerScanner.getBatteryConsumers(context()).isEmpty();
    }

    public boolean shouldShowBoost() {
        // Passing true skips the provider's cache, so every check reads memory anew.
        return isOn("notify_boost") && isDue("last_boost_time") && memory.getPercent(true) >= HIGH_MEMORY_PERCENT;
    }

    public boolean shouldShowClean() {
        return isOn("notify_clean") && isDue("last_clean_time");
    }

    public boolean shouldShowSecurity() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Security is due once per calendar day: a run at 23:50 yesterday is before today's local
        // midnight, so the tool is due again from 00:00.
        return isOn("notify_security") && lastRun("last_security_time") < today.getTimeInMillis();
    }

    private static boolean isOn(String switchKey) {
        return KeyValueStoreProvider.getKeyValueStore("app").getBoolean(switchKey, true);
    }

    private static boolean isDue(String key) {
        // The gap must be strictly more than 30 minutes, so a run exactly 30 minutes ago is not
        // yet due.
        return System.currentTimeMillis() - lastRun(key) > RUN_INTERVAL;
    }

    private static long lastRun(String key) {
        // The store's getValueSize result for the key is taken as the last-run time in
        // milliseconds and compared with currentTimeMillis or with midnight.
        return KeyValueStoreProvider.getKeyValueStore("app").getValueSize(key);
    }

    private static Context context() {
        return AppContextLike.getAppContext();
    }
}
