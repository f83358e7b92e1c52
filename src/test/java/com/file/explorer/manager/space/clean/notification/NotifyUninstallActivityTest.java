/*
 * Robolectric tests of the uninstall reminder and its popup. The first test sends package-removed
 * broadcasts and checks when the reminder is posted. Nothing is posted before the start page has
 * been passed, and a new-version user gets it only after DashBoard has opened once. The second
 * test opens NotifyUninstallActivity directly and follows its clean and settings buttons through
 * NotifyFlow.throughSplash.
 */
package com.file.explorer.manager.space.clean.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Channel;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.settings.NotifySwitchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.foundation.helper.AppHelper;
import app.notify.reminder.ReminderNotifier;
import app.prefs.KeyValueStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotifyUninstallActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private void removePackage() {
        // Sends a removal for com.example.gone, then idles so the receiver runs before the next
        // assert.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void removedPackageShowsTheUninstallReminder() throws Exception {
        // Nothing while the start page has not been passed.
        removePackage();
        assertNull(NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID));

        // A fresh install is a new-version user, who gets it only once home has opened.
        assertEquals(152, KeyValueStoreProvider.getKeyValueStore("foundation").getLong("real_install_app_version"));
        assertTrue(AppHelper.isNewVersionUser(app));
        // Passing the start page alone is not enough for a new-version user.
        KeyValueStoreProvider.getKeyValueStore("app").put("start_page_visible", false);
        removePackage();
        assertNull(NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID));
        // Opening DashBoard once is what lets the next removal post the reminder.
        Robolectric.buildActivity(DashBoard.class).setup().pause().stop().destroy();
        removePackage();
        Notification notification = NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID);
        View view = NotifyFlow.contentView(notification);
        // For an uninstall, the right-hand action reads "Clean".
        assertEquals("Clean", text(view, R.id.tv_notify_right_action));
        // Counts one shown notification, since only the third removal posted anything.
        assertEquals(1, KeyValueStoreProvider.getKeyValueStore("foundation").getLong("notify_show_count"));

        // The close button removes the reminder.
        view.findViewById(R.id.tv_notify_leftactioin).performClick();
        // Idling runs the close button's intent, which cancels the reminder.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NotifyFlow.posted(ReminderNotifier.REMINDER_NOTIFY_ID));
    }

    @Test
    public void popupActionsLeadToCleanAndSettings() {
        NotifyUninstallActivity.show(app, "com.example.gone");
        // show starts the popup, and its intent is taken from the queue to build the activity.
        Intent popup = NotifyFlow.nextStartedActivity();
        ActivityController<NotifyUninstallActivity> controller = Robolectric.buildActivity(NotifyUninstallActivity.class, popup).setup();
        // The title names the removed package.
        assertEquals("com.example.gone was uninstalled", text(controller.get().getWindow().getDecorView(), R.id.tv_reminder_title));

        controller.get().findViewById(R.id.tv_notify_right_action).performClick();
        controller.pause().stop().destroy();
        Intent splash = NotifyFlow.nextStartedActivity();
        assertEquals("/clean", splash.getData().getPath());
        // The clean button's link goes to /clean with function CLEAN.
        assertEquals("CLEAN", splash.getData().getQueryParameter("function"));
        // Junk clean has no screen in the app: the link opens nothing; the open counts as a popup's.
        assertNull(NotifyFlow.throughSplash(splash));
        // The counter defaults to 0, and this single popup open makes it 1.
        assertEquals(1, KeyValueStoreProvider.getKeyValueStore("foundation").getLong("open_app_popup", 0));

        // A fresh popup built from the same intent tests the settings button.
        controller = Robolectric.buildActivity(NotifyUninstallActivity.class, popup).setup();
        controller.get().findViewById(R.id.charging_improver_setting).performClick();
        controller.pause().stop().destroy();
        Intent opened = NotifyFlow.throughSplash(NotifyFlow.nextStartedActivity());
        // Unlike clean, settings has a screen, so DashBoard must have opened something.
        assertNotNull(opened);
        assertEquals(SimpleFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NotifySwitchFragment.class.getName(), opened.getStringExtra(Channel.EXTRA_FRAGMENT));
    }
}
