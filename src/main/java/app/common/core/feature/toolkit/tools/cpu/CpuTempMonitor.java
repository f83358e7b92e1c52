/*
 * Keeps one shared monitor that reads the CPU temperature and remembers the last result.
 * getCpuTemperature always reads: thermal zones first, then the battery broadcast if no zone gives
 * a value strictly between 0 and 120, and finally 0 if neither source does. It stores that result
 * along with the time it was read, and getTemperature returns the stored value while it is less
 * than a minute old. Both methods are synchronized on the instance, so the value and its time
 * always change together.
 */
package app.common.core.feature.toolkit.tools.cpu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import androidx.arch.app.components.AppContextLike;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * CPU temperature in degrees Celsius, read from the kernel's thermal zones (a CPU zone first); where
 * none gives a plausible value, the battery temperature stands in. 0 means no reading.
 */
public final class CpuTempMonitor {

    private static final CpuTempMonitor INSTANCE = new CpuTempMonitor();
    private static final File THERMAL_DIR = new File("/sys/class/thermal");
    /** How long {@link #getTemperature()} reuses the last reading. */
    private static final long CACHE_MILLIS = 60_000L;

    private float lastTemperature;
    /**
     * Starting one full cache period in the past makes the first getTemperature call read fresh,
     * instead of returning the initial 0.
     */
    private long lastReadAt = -CACHE_MILLIS;

    public static CpuTempMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh reading.
     */
    public synchronized float getCpuTemperature() {
        float temperature = readThermalZones();
        if (!isPlausible(temperature)) {
            temperature = readBatteryTemperature(AppContextLike.getAppContext());
        }
        // Stored as 0 when even the battery value is out of range, so callers get 0 rather than an
        // implausible reading.
        lastTemperature = isPlausible(temperature) ? temperature : 0f;
        lastReadAt = SystemClock.elapsedRealtime();
        return lastTemperature;
    }

    /**
     * The reading of the last minute, or a fresh one.
     */
    public synchronized float getTemperature() {
        // elapsedRealtime is monotonic and keeps counting during sleep, so changes to the wall
        // clock do not affect the cache.
        if (SystemClock.elapsedRealtime() - lastReadAt < CACHE_MILLIS) {
            return lastTemperature;
        }
        return getCpuTemperature();
    }

    public String formatTemperature(float temperature) {
        // Uses the device locale, so the decimal mark can be a comma, as in "45,5°C".
        return String.format(Locale.getDefault(), "%.1f°C", temperature);
    }

    private static boolean isPlausible(float temperature) {
        // An open range: exactly 0 or exactly 120 is rejected.
        return temperature > 0f && temperature < 120f;
    }

    private static float readThermalZones() {
        // listFiles returns null when the directory is missing or cannot be read.
        File[] zones = THERMAL_DIR.listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones == null) {
            return 0f;
        }
        float any = 0f;
        for (File zone : zones) {
            float value = readMilliDegrees(new File(zone, "temp"));
            // A zone without a usable value is skipped before its type file is read.
            if (!isPlausible(value)) {
                continue;
            }
            String type = readLine(new File(zone, "type")).toLowerCase(Locale.US);
            // The first plausible zone whose type names a CPU or SoC sensor is returned at once;
            // which zone comes first follows listFiles, which sets no order.
            if (type.contains("cpu") || type.contains("tsens") || type.contains("soc") || type.contains("x86_pkg")) {
                return value;
            }
            // Otherwise, the first plausible zone of any type is kept as the answer to fall back
            // on.
            if (any == 0f) {
                any = value;
            }
        }
        return any;
    }

    private static float readMilliDegrees(File file) {
        try {
            // For example, "45000" becomes 45.0 and "45" stays 45.0. A missing or unreadable file
            // gives "", which fails to parse and yields 0.
            float value = Float.parseFloat(readLine(file));
            // Most kernels report millidegrees, a few whole degrees.
            return value > 1000f ? value / 1000f : value;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // Only the first line is used, trimmed; an empty file gives "".
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    private static float readBatteryTemperature(Context context) {
        // Reads the sticky broadcast; 315 becomes 31.5. A missing temperature extra gives 0, which
        // the caller rejects.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Reported in tenths of a degree.
        return battery == null ? 0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
