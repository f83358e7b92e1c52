/*
 * Robolectric test of the charging reminder. A power-connected broadcast posts the reminder
 * notification. Its full-screen intent opens ChargingImproverActivity, which analyses for five
 * seconds, and the popup's two buttons each lead through NotifyFlow.throughSplash to a screen.
 * setUp marks the start page as passed and stores an older install version, so the reminder takes
 * its full-screen form.
 */
package com.file.explorer.manager.space.clean.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Channel;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.settings.NotifySwitchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.notify.reminder.ReminderNotifier;
import app.prefs.KeyValueStoreProvider;

/**
 * Fixes the screen size for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChargingImproverActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Puts start_page_visible at false, so the reminder is not held back for the start page.
        KeyValueStoreProvider.getKeyValueStore("app").put("start_page_visible", false);
        // An older install, whose reminder opens the popup full screen.
        KeyValueStoreProvider.getKeyValueStore("foundation").put("real_install_app_version", 140L);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void powerConnectedShowsTheChargingPopupAndItsActionsLeadOn() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling runs the broadcast receiver, which posts the reminder.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID);
        View reminder = NotifyFlow.contentView(notification);
        assertEquals(app.getString(R.string.boost_charging_tip), text(reminder, R.id.tv_reminder_tip));
        // For charging, the right-hand action reads "Optimize".
        assertEquals("Optimize", text(reminder, R.id.tv_notify_right_action));

        // Empties the queue so the next started activity is the one the full-screen intent opens.
        NotifyFlow.clearStartedActivities();
        notification.fullScreenIntent.send();
        Intent popup = NotifyFlow.nextStartedActivity();
        assertEquals(ChargingImproverActivity.class.getName(), popup.getComponent().getClassName());
        ActivityController<ChargingImproverActivity> popupController =
                Robolectric.buildActivity(ChargingImproverActivity.class, popup).create().start().resume();
        ChargingImproverActivity activity = popupController.get();
        // While the analysis runs, only the progress bar shows.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.improverView.getVisibility());

        // After the 5-second analysis the improve button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.improverView.getVisibility());
        assertEquals(View.VISIBLE, activity.buttonParent.getVisibility());
        // The status text matches the tip the notification showed.
        assertEquals(app.getString(R.string.boost_charging_tip), activity.statusText.getText().toString());

        activity.improverView.performClick();
        // The popup is destroyed before its started intent is followed.
        popupController.pause().stop().destroy();
        Intent opened = NotifyFlow.throughSplash(NotifyFlow.nextStartedActivity());
        assertEquals(ToolkitMasterActivity.class.getName(), opened.getComponent().getClassName());
        // The tap opens the toolkit with the BATTERY function.
        assertEquals("BATTERY", opened.getStringExtra("function"));

        // A fresh popup built from the same intent tests the second button.
        popupController = Robolectric.buildActivity(ChargingImproverActivity.class, popup).setup();
        popupController.get().settingButton.performClick();
        popupController.pause().stop().destroy();
        opened = NotifyFlow.throughSplash(NotifyFlow.nextStartedActivity());
        assertEquals(SimpleFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NotifySwitchFragment.class.getName(), opened.getStringExtra(Channel.EXTRA_FRAGMENT));
        // The settings screen opens on the charging switch.
        assertEquals("charging", opened.getStringExtra("notify_setting"));
    }
}
