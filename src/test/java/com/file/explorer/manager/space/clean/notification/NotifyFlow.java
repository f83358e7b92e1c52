/*
 * Static helpers shared by the notification and popup tests. They read posted notifications from
 * the shadow notification manager, build a notification's content view, and drain the
 * started-activity queue. They also replay a tap's intent through NotifySplashActivity and
 * DashBoard. throughSplash relies on the queue being consumed in order, so a caller that needs a
 * particular intent must drain the older ones first.
 */
package com.file.explorer.manager.space.clean.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.file.explorer.manager.space.clean.home.DashBoard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * What the notification and popup tests share: the app module's start, a posted notification's
 * views, and a tap's way through NotifySplashActivity and DashBoard.
 */
public class NotifyFlow {

    public static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with that id is posted, which tests use to check that
        // none was shown.
        return shadowOf(manager).getNotification(id);
    }

    /** The notification's own view, as the status bar shows it; its buttons send their intents. */
    public static View contentView(Notification notification) {
        Context context = RuntimeEnvironment.getApplication();
        // Inflates the RemoteViews into a throwaway FrameLayout parent so the test can find and
        // click its views.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    public static Intent nextStartedActivity() {
        // Removes and returns the oldest queued activity intent, or null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void clearStartedActivities() {
        // Keeps popping until the queue returns null.
        while (nextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * Runs a tap's intent through NotifySplashActivity and DashBoard, and returns what DashBoard
     * opened for the link (null when the route has no screen).
     */
    public static Intent throughSplash(Intent splashIntent) {
        // The tap's intent must target the splash.
        assertEquals(NotifySplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        ActivityController<NotifySplashActivity> splash =
                Robolectric.buildActivity(NotifySplashActivity.class, splashIntent).setup();
        // Advances exactly the splash timeout, so the splash moves on to DashBoard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotifySplashActivity.splashTimeoutMillis));
        Intent dashboardIntent = nextStartedActivity();
        assertEquals(DashBoard.class.getName(), dashboardIntent.getComponent().getClassName());
        // DashBoard must receive the same data URI the tap carried, since that URI is the link it
        // resolves.
        assertEquals(splashIntent.getData(), dashboardIntent.getData());
        // The splash finished itself when it opened DashBoard.
        splash.pause().stop().destroy();
        ActivityController<DashBoard> dashboard = Robolectric.buildActivity(DashBoard.class, dashboardIntent).setup();
        // Whatever DashBoard started during setup is the link's screen, or null when nothing was
        // started.
        Intent opened = nextStartedActivity();
        dashboard.pause().stop().destroy();
        return opened;
    }
}
