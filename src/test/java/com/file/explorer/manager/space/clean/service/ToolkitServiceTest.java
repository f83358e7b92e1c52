/*
 * Checks ToolkitService's persistent notification: startedNotification idles until the app's
 * delayed start is queued, runs the service on that intent, confirms the foreground notification
 * is the one posted under NOTIFICATION_ID, and returns its content view. One test reads labels,
 * the memory ring and button visibility, then posts AppEvents that make the service rebuild the
 * notification and re-reads it. The other clicks each button and follows the started intent
 * through the splash to the screen it opens. The mocked memory in setUp fixes the ring's figure.
 */
package com.file.explorer.manager.space.clean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.flashlight.FlashlightActivity;
import com.file.explorer.manager.space.clean.notification.NotifyFlow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.event.AppEvent;
import app.prefs.KeyValueStoreProvider;
import shared.app.core.common.utils.ToolkitUtils;
import shared.app.core.feature.toolkit.base.status.DeviceStatusManager;

@RunWith(RobolectricTestRunner.class)
public class ToolkitServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        memory.availMem = 270;
        // Total 1000 with 270 available gives (1000 - 270) * 100 / 1000 = 73 percent used, the
        // "73" the ring shows.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** AppModule starts the service 15 s after install; the service posts the notification. */
    private View startedNotification() {
        // Robolectric only queues the delayed start, so the service is built from that intent by
        // hand below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ToolkitService.class.getName(), start.getComponent().getClassName());
        ServiceController<ToolkitService> service = Robolectric.buildService(ToolkitService.class, start).create().startCommand(0, 1);
        Notification notification = NotifyFlow.posted(ToolkitService.NOTIFICATION_ID);
        // The service runs in the foreground with the very notification NotifyFlow finds under
        // NOTIFICATION_ID.
        assertEquals(notification, shadowOf(service.get()).getLastForegroundNotification());
        return NotifyFlow.contentView(notification);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startedByAppModuleShowsTheToolkitNotification() {
        View view = startedNotification();
        assertEquals("Boost", text(view, R.id.tv_notify_boost));
        assertEquals("Clean", text(view, R.id.tv_notify_clean));
        assertEquals("Battery", text(view, R.id.tv_notify_battery));
        assertEquals("Security", text(view, R.id.tv_notify_security));
        assertEquals("CPU", text(view, R.id.tv_notify_cpu));
        assertEquals("Flashlight", text(view, R.id.tv_notify_flashlight));
        assertEquals("73", text(view, R.id.rowPercent));
        assertEquals(View.VISIBLE, view.findViewById(R.id.percentLayout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.batteryAction).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cpuAction).getVisibility());
        // On this install the flashlight stays hidden while the battery and CPU buttons show.
        assertEquals(View.GONE, view.findViewById(R.id.ll_flashlight).getVisibility());
        float temperature = DeviceStatusManager.getInstance().getCpuTemperature();
        boolean valid = ToolkitUtils.isValidTemperature(temperature);
        // The reading depends on the test host, so the expected visibility follows
        // ToolkitUtils.isValidTemperature: a valid reading shows the text and hides the icon, an
        // invalid one shows the icon and leaves the text invisible.
        assertEquals(valid ? View.VISIBLE : View.INVISIBLE, view.findViewById(R.id.cpu_text_layout).getVisibility());
        assertEquals(valid ? View.GONE : View.VISIBLE, view.findViewById(R.id.temperatureIcon).getVisibility());

        // A boost's new figure, then no figure: the ring gives way to the refresh icon.
        EventBus.getDefault().post(new AppEvent(1, 42));
        // Each post rebuilds the notification, so it is read afresh through NotifyFlow.posted
        // rather than from the earlier view.
        assertEquals("42", text(NotifyFlow.contentView(NotifyFlow.posted(ToolkitService.NOTIFICATION_ID)), R.id.rowPercent));
        EventBus.getDefault().post(new AppEvent(1, 0));
        view = NotifyFlow.contentView(NotifyFlow.posted(ToolkitService.NOTIFICATION_ID));
        // With a figure of 0 the ring layout turns invisible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.percentLayout).getVisibility());

        // The remote switch hides battery saver and CPU cooler for new users: the flashlight shows.
        KeyValueStoreProvider.getKeyValueStore("foundation").put("real_install_app_version", 200L);
        KeyValueStoreProvider.getKeyValueStore("app").put("remote_config_hide_bat_or_cpu", 2);
        // Both stored values are in place before this event, so the rebuild it causes reads them.
        EventBus.getDefault().post(new AppEvent(7, null));
        view = NotifyFlow.contentView(NotifyFlow.posted(ToolkitService.NOTIFICATION_ID));
        assertEquals(View.GONE, view.findViewById(R.id.batteryAction).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.cpuAction).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_flashlight).getVisibility());
    }

    @Test
    public void eachButtonEndsOnItsScreen() {
        View view = startedNotification();
        // Each pair is the expected function extra and the view id name that getIdentifier
        // resolves.
        String[][] toolkit = {{"BOOST", "boostAction"}, {"CPUCOOL", "cpuAction"}, {"BATTERY", "batteryAction"}};
        for (String[] button : toolkit) {
            NotifyFlow.clearStartedActivities();
            view.findViewById(app.getResources().getIdentifier(button[1], "id", app.getPackageName())).performClick();
            Intent splash = NotifyFlow.nextStartedActivity();
            // Every toolkit button tags its splash link with from=noticebar_light.
            assertEquals("noticebar_light", splash.getData().getQueryParameter("from"));
            Intent opened = NotifyFlow.throughSplash(splash);
            assertEquals(ToolkitMasterActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(button[0], opened.getStringExtra("function"));
        }
        // Junk clean has no screen in the app: the route opens nothing.
        view.findViewById(R.id.cleanAction).performClick();
        assertNull(NotifyFlow.throughSplash(NotifyFlow.nextStartedActivity()));
        // Four clicks so far, the three toolkit buttons and clean, each add one to
        // open_app_noticebar, including clean, which opens nothing.
        assertEquals(4, KeyValueStoreProvider.getKeyValueStore("foundation").getLong("open_app_noticebar", 0));

        view.findViewById(R.id.ll_flashlight).performClick();
        // The flashlight button also goes through the splash but lands on FlashlightActivity, not
        // the toolkit master screen.
        Intent opened = NotifyFlow.throughSplash(NotifyFlow.nextStartedActivity());
        assertNotNull(opened);
        assertEquals(FlashlightActivity.class.getName(), opened.getComponent().getClassName());
    }
}
