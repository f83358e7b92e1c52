/*
 * Checks TurnSwitchOnGuideActivity, a guide that shows a title and item name, animates a hand
 * turning its switch on, and finishes on its close button, on a FinishGuideEvent posted to the
 * default EventBus, after five seconds, or once all-files access is granted. Setup denies that
 * access through the shadow AppOpsManager before any activity opens. Time moves only when the main
 * looper is idled, which in Robolectric also advances SystemClock.uptimeMillis, so the timing
 * checks work on looper time rather than wall time. Every opened activity is kept so teardown can
 * destroy it.
 */
package com.file.explorer.foundation.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.file.explorer.foundation.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.shared.core.foundation.event.FinishGuideEvent;

@RunWith(RobolectricTestRunner.class)
public class TurnSwitchOnGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open is kept here, including guides that have already finished, so
     * destroy can tear them all down.
     */
    private final List<ActivityController<TurnSwitchOnGuideActivity>> opened = new ArrayList<>();

    @Before
    public void withoutAllFilesAccess() {
        // The all-files access check reads the primary shared storage, which Robolectric leaves out.
        ShadowEnvironment.addExternalDir("emulated");
        allFilesAccess(AppOpsManager.MODE_IGNORED);
    }

    private void allFilesAccess(int mode) {
        // Sets the op mode for this app's own uid and package: MODE_IGNORED reads as no access,
        // MODE_ALLOWED as granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @After
    public void destroy() {
        // Under Robolectric, finishing does not destroy an activity, so each one is destroyed
        // explicitly after the test.
        opened.forEach(ActivityController::destroy);
    }

    private TurnSwitchOnGuideActivity open() {
        ActivityController<TurnSwitchOnGuideActivity> controller = Robolectric.buildActivity(TurnSwitchOnGuideActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    private void idleUntil(long uptime) {
        // Idles for the gap between now and an absolute uptime; for example, a guide opened at
        // uptime 1000 with a target of 5500 gets 4500 ms run, with every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @Test
    public void opensWithTheHandAndClosesOnItsCloseButton() throws InterruptedException {
        TurnSwitchOnGuideActivity activity = open();
        assertEquals(app.getString(R.string.guide_request_external_permission_title), activity.title.getText().toString());
        assertEquals(app.getString(R.string.guide_request_external_permission_item_name), activity.itemName.getText().toString());
        // The animation is started from the guide's executor thread through the main handler.
        for (int i = 0; i < 200 && !activity.switchBtn.isChecked(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the hand flips the switch", activity.switchBtn.isChecked());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnFinishGuideEventAfterFiveSecondsAndOnceAccessIsGranted() {
        TurnSwitchOnGuideActivity activity = open();
        // Posting the event finishes the open guide at once, without advancing the clock.
        EventBus.getDefault().post(new FinishGuideEvent());
        assertTrue(activity.isFinishing());

        long created = SystemClock.uptimeMillis();
        activity = open();
        // Half a second before the five-second mark the guide is still open; half a second after
        // it, it has finished.
        idleUntil(created + 4500);
        assertFalse(activity.isFinishing());
        idleUntil(created + 5500);
        assertTrue(activity.isFinishing());

        created = SystemClock.uptimeMillis();
        activity = open();
        idleUntil(created + 2000);
        assertFalse(activity.isFinishing());
        // Access is granted at 2000 ms, and the guide has noticed within the next 400 ms, well
        // before its five-second timeout.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        idleUntil(created + 2400);
        assertTrue(activity.isFinishing());
    }
}
