/*
 * Drives the reminder ticker by idling the main looper a minute at a time and collecting the
 * ticker's start intent, which arrives either directly or as a COMMAND_DELIVER command that
 * nextTickDelivery runs through ToolkitService first. setUp writes the prefs and memory figures
 * that make a boost reminder due. Each test then handles the tick by calling onHandleIntent itself
 * and checks the posted reminder, its full-screen popup and action routes, a switched-off reminder
 * falling back to another, and ticks held while the screen is off. All tests share the "app" and
 * "foundation" key-value stores and the forwarded flag.
 */
package com.file.explorer.manager.space.clean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.notification.NotifyFlow;
import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationCleanActivity;
import com.file.explorer.manager.space.clean.settings.NotifySwitchFragment;

import androidx.arch.router.service.Channel;
import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.Logs;

import app.foundation.helper.AppHelper;
import app.notify.reminder.ReminderNotifier;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotifyTimeTickerServiceTest {

    private Application app;
    private KeyValueStore appStore;
    /**
     * Set by nextTickDelivery when any delivery goes through ToolkitService; nothing resets it, so
     * each test relies on the false that its fresh instance starts with.
     */
    private boolean forwarded;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        appStore = KeyValueStoreProvider.getKeyValueStore("app");
        appStore.put("start_page_visible", false);
        // An older install, whose reminders open their popup full screen.
        KeyValueStoreProvider.getKeyValueStore("foundation").put("real_install_app_version", 140L);
        // Stored against System.currentTimeMillis, the same wall clock the app reads for its
        // stored times.
        appStore.put("first_open_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3));
        // The CPU and battery were seen to lately; memory is 90% used, so a boost is due.
        appStore.put("last_cpu_time", System.currentTimeMillis());
        appStore.put("last_battery_time", System.currentTimeMillis());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        memory.availMem = 100;
        // The shadow ActivityManager hands this MemoryInfo to every memory query the app makes
        // during the test.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Idles to the next tick and returns the ticker's intent as ToolkitService delivers it. */
    private Intent nextTickDelivery() {
        // One minute of looper time lets the ticker's next scheduled start fire; every service
        // start queued in that time is then drained below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent started;
        // Takes starts in queue order: deliveries are run through ToolkitService, which can queue
        // the ticker start that a later pass of the loop returns, and other starts are dropped. A
        // null result means the queue emptied with no ticker start, which is how the tests show
        // that a tick was held.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (ToolkitService.COMMAND_DELIVER.equals(started.getStringExtra(ToolkitService.EXTRA_COMMAND))) {
                forwarded = true;
                // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, so the
                // command is handled at once.
                Robolectric.buildService(ToolkitService.class, started).create().startCommand(0, 1);
            } else if (NotifyTimeTickerService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tickShowsTheBoostReminderAndItsActionsLeadOn() throws Exception {
        Intent tick = nextTickDelivery();
        // The intent is handled by calling onHandleIntent directly, so the reminder is posted
        // before the next line runs.
        Robolectric.buildService(NotifyTimeTickerService.class, tick).create().get().onHandleIntent(tick);

        Notification notification = NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID);
        View view = NotifyFlow.contentView(notification);
        assertEquals(app.getString(R.string.notify_boost_tip), text(view, R.id.tv_reminder_tip));
        assertEquals("Boost", text(view, R.id.tv_notify_right_action));
        assertEquals("Close", text(view, R.id.tv_notify_leftactioin));
        // The "foundation" store counts reminders shown; one handled tick makes exactly one.
        assertEquals(1, KeyValueStoreProvider.getKeyValueStore("foundation").getLong("notify_show_count"));
        // Logs.of returns the lines recorded under a tag; one popup_show line must name boost as
        // its source.
        assertTrue(Logs.of("Statistical").stream().anyMatch(e -> e.startsWith("popup_show ") && e.contains("from=boost")));

        // Its full-screen intent is the toolkit popup, whose right action opens the boost too.
        NotifyFlow.clearStartedActivities();
        // Sending the PendingIntent records an activity start; the list was cleared just before,
        // so the next start read is the popup's.
        notification.fullScreenIntent.send();
        ActivityController<NotifyToolkitActivity> popup =
                Robolectric.buildActivity(NotifyToolkitActivity.class, NotifyFlow.nextStartedActivity()).setup();
        // The popup takes its computed width, narrower than the screen.
        assertTrue(popup.get().getWindow().getAttributes().width > 0);
        assertEquals(app.getString(R.string.notify_boost_tip), popup.get().reminderTipText.getText().toString());
        popup.get().rightActionText.performClick();
        // Runs the popup through its whole lifecycle so the start its click made can be read next.
        popup.pause().stop().destroy();
        // The popup's action starts a router link, not a class: the path names the toolkit master
        // screen and the query names the function.
        Uri link = NotifyFlow.nextStartedActivity().getData();
        assertEquals("/toolkit_master", link.getPath());
        assertEquals("BOOST", link.getQueryParameter("function"));

        // The reminder's right action opens the boost through the splash, clearing the notification.
        view.findViewById(R.id.tv_notify_right_action).performClick();
        // The click queues two starts, the clean activity first and then the splash, so they are
        // taken in that order.
        Intent clean = NotifyFlow.nextStartedActivity();
        Intent splash = NotifyFlow.nextStartedActivity();
        assertEquals(NotificationCleanActivity.class.getName(), clean.getComponent().getClassName());
        // Creating NotificationCleanActivity is what removes the reminder, as the null check right
        // after shows.
        Robolectric.buildActivity(NotificationCleanActivity.class, clean).create();
        assertNull(NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID));
        // throughSplash runs the splash intent and returns the start it makes, the screen the user
        // lands on.
        Intent opened = NotifyFlow.throughSplash(splash);
        assertEquals(ToolkitMasterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("BOOST", opened.getStringExtra("function"));

        // The settings link opens the reminder switches.
        view.findViewById(R.id.charging_improver_setting).performClick();
        // The first start from this click is discarded; the second goes through the splash to the
        // switches page.
        NotifyFlow.nextStartedActivity();
        opened = NotifyFlow.throughSplash(NotifyFlow.nextStartedActivity());
        assertEquals(SimpleFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NotifySwitchFragment.class.getName(), opened.getStringExtra(Channel.EXTRA_FRAGMENT));
        assertEquals("reminder", opened.getStringExtra("notify_setting"));
    }

    /** Idles to the tick's delivery and handles it; returns the posted reminder's tip. */
    private String tickReminder() {
        Intent tick = nextTickDelivery();
        Robolectric.buildService(NotifyTimeTickerService.class, tick).create().get().onHandleIntent(tick);
        // The tip text is what tells which reminder kind was chosen.
        return text(NotifyFlow.contentView(NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID)), R.id.tv_reminder_tip);
    }

    @Test
    public void theTickGoesThroughToolkitServiceWhileItRuns() {
        // No ToolkitService is listed as running yet, so the ticker start comes directly and
        // forwarded stays false.
        assertNotNull(nextTickDelivery());
        assertFalse(forwarded);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ToolkitService.class);
        // Listing ToolkitService among the running services makes the next tick go out as a
        // delivery command instead.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Clears the last check time so the second tick is not held back by the check the first
        // one stored.
        appStore.put("last_notify_check_time", 0L);
        assertNotNull(nextTickDelivery());
        assertTrue(forwarded);
    }

    @Test
    public void newVersionUsersGetAReminderAnHour() {
        KeyValueStore foundation = KeyValueStoreProvider.getKeyValueStore("foundation");
        // Version 152 with home already opened makes this a new-version user, who gets the
        // step-four boost tip.
        foundation.put("real_install_app_version", 152L);
        appStore.put("first_open_home", true);
        assertEquals(app.getString(R.string.notify_boost_tip_step4), tickReminder());
        // Within a minute of a reminder, no ticker start comes.
        assertNull(nextTickDelivery());
        // An hour later (the app's clock is the wall clock: the stored times go back an hour).
        long hourAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
        foundation.put("notify_show_time", hourAgo);
        appStore.put("last_notify_check_time", hourAgo);
        tickReminder();
        // Before 1 am the hour before was yesterday, which starts a new count.
        assertEquals(AppHelper.isToday(hourAgo) ? 2 : 1, foundation.getInt("one_day_show_notify_count", 0));
    }

    @Test
    public void aReminderSwitchedOffOnTheSwitchesPageIsSkipped() {
        // Opens the switches page the way settings does, so the click below changes the switch
        // value the ticker reads.
        Router.link("/notify_switch").addQuery("notify_setting", "reminder").go(app);
        ActivityController<SimpleFragmentActivity> page =
                Robolectric.buildActivity(SimpleFragmentActivity.class, NotifyFlow.nextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView switches = page.get().findViewById(R.id.notify_setting_list);
        // Row 0 of the reminder list is the switch that NotifySwitchFragmentTest shows writing
        // NOTIFY_BOOST.
        switches.getChildAt(0).findViewById(R.id.switch_reminder).performClick();
        page.pause().stop().destroy();
        // Boost is due but off: the clean reminder comes instead.
        assertEquals(app.getString(R.string.notify_clean_tip_no_permission), tickReminder());
    }

    @Test
    public void screenOffOrJustOnHoldsTheTick() {
        // After the screen-off broadcast, a minute of idling yields no ticker start.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextTickDelivery());
        // On again: the tick waits until the screen has been on for a few seconds.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(nextTickDelivery());
        // Neither held tick stored a check time, so the default 0 comes back.
        assertEquals(0, appStore.getLong("last_notify_check_time", 0));
    }
}
