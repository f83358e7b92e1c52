/*
 * Checks ReminderNotifier's notifications as posted through NotifyFlow. The default narrow screen
 * gets the simple layout with no left action. A 411dp-wide screen and type 6 get a heads-up view,
 * the step-4 tip and an "Optimize" action. The clean notification opens SplashScreen and cancels
 * itself when tapped. A first test checks that AppHelper.isCarMode follows the car-mode state of
 * UiModeManager.
 */
package app.notify.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.NotifyFlow;
import com.file.explorer.manager.space.clean.splash.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.foundation.helper.AppHelper;
import app.prefs.KeyValueStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotifierTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private View postedView(int type) {
        ReminderNotifier.getInstance().buildAndPostReminder(app, type);
        // Returns the content view of the notification posted under the reminder ID, so the caller
        // can inspect its views.
        return NotifyFlow.contentView(NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID));
    }

    @Test
    public void carModeIsTheCarDock() {
        assertFalse(AppHelper.isCarMode(app));
        ((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).enableCarMode(0);
        assertTrue(AppHelper.isCarMode(app));
    }

    @Test
    public void narrowScreensGetTheSimpleReminder() {
        // The default 320dp screen: launcher icon, tip, no close button; an older install's text.
        KeyValueStoreProvider.getKeyValueStore("foundation").put("real_install_app_version", 140L);
        View view = postedView(4);
        // The simple layout has no left action view at all.
        assertNull(view.findViewById(R.id.tv_notify_leftactioin));
        assertEquals(app.getString(R.string.app_phone_battery_desc_used),
                ((TextView) view.findViewById(R.id.tv_reminder_tip)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void step4UsersGetTheQuietHeadsUpReminder() {
        View view = postedView(6);
        Notification notification = NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID);
        assertNotNull(notification.headsUpContentView);
        // A full-screen intent is set, but its saved intent names no component.
        assertNull(shadowOf(notification.fullScreenIntent).getSavedIntent().getComponent());
        assertEquals(app.getString(R.string.boost_charging_tip_step4),
                ((TextView) view.findViewById(R.id.tv_reminder_tip)).getText().toString());
        assertEquals("Optimize", ((TextView) view.findViewById(R.id.tv_notify_right_action)).getText().toString());
    }

    @Test
    public void cleanNotificationOpensTheSplash() {
        ReminderNotifier.getInstance().showCleanNotification(app);
        Notification notification = NotifyFlow.posted(ReminderNotifier.CLEAN_NOTIFY_ID);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        // The content intent also carries this fixed action, along with the SplashScreen target.
        assertEquals("fcm_local_test", open.getAction());
        // The auto-cancel flag is set, so tapping the notification removes it.
        assertFalse((notification.flags & Notification.FLAG_AUTO_CANCEL) == 0);
    }
}
