/*
 * Opens GuideDialogActivity three times and checks each way it finishes: a click on its close
 * layout, a GuideCloseEvent posted on the default EventBus, and its own timer, which fires between
 * 7.5 and 8.5 seconds after the activity is created. Every controller that open() builds is kept,
 * so the @After hook destroys all of them, including those already finishing.
 */
package com.file.explorer.manager.space.clean.realfunction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.file.explorer.manager.space.clean.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shared.app.core.feature.toolkit.base.guide.event.GuideCloseEvent;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open() and emptied by nothing; destroy() walks it after each test so no activity
     * outlives the test.
     */
    private final List<ActivityController<GuideDialogActivity>> opened = new ArrayList<>();

    private GuideDialogActivity open() {
        ActivityController<GuideDialogActivity> controller = Robolectric.buildActivity(GuideDialogActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the given uptime. */
    private void idleUntil(long uptime) {
        // idleFor takes a span, not a target time, so the target uptime becomes the time still to
        // run: if created is 1000 and uptime is now 1200, idleUntil(8500) idles 8500 + 1000 - 1200
        // = 8300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @After
    public void destroy() {
        opened.forEach(ActivityController::destroy);
    }

    @Test
    public void closesOnItsCloseLayoutOnGuideCloseEventAndAfterEightSeconds() {
        GuideDialogActivity activity = open();
        String appName = app.getString(R.string.app_name);
        assertEquals(String.format(app.getString(R.string.find_app_to_give_permission), appName), activity.msgText.getText().toString());
        assertEquals(appName, activity.turnLockerText.getText().toString());
        activity.closeLayout.performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        // Posted once the second activity is up; the first is already finishing, so the assertion
        // only tests this one's reaction to the event.
        EventBus.getDefault().post(new GuideCloseEvent());
        assertTrue(activity.isFinishing());

        // Taken before open() so both marks are measured from no later than setup, which is when
        // the activity's timer starts.
        long created = SystemClock.uptimeMillis();
        activity = open();
        idleUntil(created + 7500);
        assertFalse(activity.isFinishing());
        idleUntil(created + 8500);
        assertTrue(activity.isFinishing());
    }
}
