/*
 * A Robolectric test of the rules that decide when each toolkit card (boost, battery saver,
 * security) is due. The rules combine live device figures with the last run time of each tool,
 * which is kept in the "app" key-value store. Robolectric shadows set the figures: memory info,
 * installed packages and battery capacity. The test changes one input at a time and calls the
 * singleton again, which shows that each check reads its inputs at call time.
 */
package shared.app.core.feature.toolkit.base.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.feature.toolkit.tools.battery.BatteryUtils;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton; its answers change within one test, so it must not cache the
     * figures it reads.
     */
    private final DeviceStatusManager status = DeviceStatusManager.getInstance();
    private final KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("app");

    /**
     * Makes the shadow ActivityManager report these total and available byte counts.
     */
    private void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void toolsAreDueFromTheDeviceFiguresAndTheirLastRun() {
        // The time is read once so that every stored timestamp is measured against the same
        // instant.
        long now = System.currentTimeMillis();

        // Boost: memory from 70 % in use, unless boosted within the half hour.
        memory(1000, 200);
        assertTrue(status.shouldShowBoost());
        memory(1000, 400);
        assertFalse(status.shouldShowBoost());
        memory(1000, 200);
        // Even at 80 % in use, a boost recorded at the current time keeps the card hidden.
        store.put("last_boost_time", now);
        assertFalse(status.shouldShowBoost());

        // Battery saver: a running app that keeps the device awake.
        assertFalse(status.shouldShowBatterySaver());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tracker";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // A package that requests WAKE_LOCK counts as power-consuming once it is installed.
        info.requestedPermissions = new String[]{Manifest.permission.WAKE_LOCK};
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(status.shouldShowBatterySaver());
        assertEquals(1, BatteryUtils.getPowerConsumingApps(app).size());
        // A battery run ten minutes ago is still recent enough to hide the card.
        store.put("last_battery_time", now - 10 * 60_000L);
        assertFalse(status.shouldShowBatterySaver());

        // Security: not scanned yet today.
        store.put("last_security_time", now - 2 * 86_400_000L);
        assertTrue(status.shouldShowSecurity());
        store.put("last_security_time", now);
        assertFalse(status.shouldShowSecurity());

        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // The shadow BatteryManager returns 57 for the capacity property, and getBatteryPercent
        // passes it through unchanged.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        assertEquals(57, BatteryUtils.getBatteryPercent(app));
    }
}
