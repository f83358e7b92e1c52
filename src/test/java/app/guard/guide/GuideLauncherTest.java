/*
 * Checks GuideLauncher. Starting it opens GuideDialogActivity in a new task exactly one second
 * later. Guide types 1001 and 1002 open only once each, recorded in GuideState, while other types
 * open every time. A further test checks that the guide permission means this app's package
 * appearing in the enabled accessibility services setting.
 */
package app.guard.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.file.explorer.manager.space.clean.realfunction.view.GuideDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.guard.text.GuideState;

@RunWith(RobolectricTestRunner.class)
public class GuideLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A real started activity is what GuideLauncher launches from.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Starts a guide of the type and returns the activity it opened a second later, if any. */
    private Intent launch(int type) {
        new GuideLauncher(activity, type).start();
        // Idling 999 ms finds nothing started, and the final 1 ms then starts it, which pins the
        // delay to exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensTheGuideOneSecondAfterStart() {
        Intent intent = launch(1001);
        assertEquals(GuideDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The new-task flag is checked because the guide opens in its own task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        GuideDialogActivity guide = Robolectric.buildActivity(GuideDialogActivity.class, intent).setup().get();
        // A guide built from the launched intent must stay open rather than finish at once.
        assertFalse(guide.isFinishing());
    }

    @Test
    public void stopAndUninstallGuidesShowOnceEachOtherTypesAlways() {
        assertFalse(GuideState.isStopGuideShowed(app));
        assertTrue(launch(1001) != null);
        assertTrue(GuideState.isStopGuideShowed(app));
        assertFalse(GuideState.isUninstallGuideShowed(app));
        // A second launch of type 1001 opens nothing once GuideState has recorded it.
        assertNull(launch(1001));
        assertTrue(launch(1002) != null);
        assertTrue(GuideState.isUninstallGuideShowed(app));
        assertNull(launch(1002));
        // Type 0 is not recorded, so it opens on every launch.
        assertTrue(launch(0) != null);
        assertTrue(launch(0) != null);
    }

    @Test
    public void permissionIsThisAppsAccessibilityService() {
        assertTrue(GuideState.isPermissionMissing(app));
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        // The second entry's package is the app's package with an "x" in front, so it must not
        // count as a match.
        Settings.Secure.putString(app.getContentResolver(), key, "other.app/.Service:x" + app.getPackageName() + "/.S");
        assertFalse(GuideState.hasPermission(app));
        // This time an entry carries the app's exact package name, which grants the permission.
        Settings.Secure.putString(app.getContentResolver(), key, "other.app/.Service:" + app.getPackageName() + "/app.Service");
        assertTrue(GuideState.hasPermission(app));
        assertFalse(GuideState.isPermissionMissing(app));
    }
}
