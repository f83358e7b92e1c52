/*
 * Finds third-party apps that appear to be running and stops their background processes.
 * getRunningApps merges the activity manager's process list with the installed-app list and blocks
 * while it does, so the shown caller runs it off the main thread. start kills the chosen packages
 * on an io thread, then posts AppCountEvent on the main thread no earlier than MIN_RUN_MILLIS
 * after the call. The singleton holds only a main-thread Handler, so calls from different threads
 * share no mutable state.
 */
package app.shared.core.feature.clean.tool.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.foundation.helper.Analytics;
import app.shared.core.feature.clean.tool.manager.event.AppCountEvent;
import app.shared.core.feature.clean.tool.model.AppItem;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the apps running besides this one and stops the chosen ones' background processes.
 */
public final class ToolkitManager {

    private static final ToolkitManager INSTANCE = new ToolkitManager();
    /** A run lasts at least this long, so that its page can play. */
    private static final long MIN_RUN_MILLIS = 1500L;

    /**
     * Bound to the main looper, so postAtTime delivers the event on the main thread whatever
     * thread start ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToolkitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Installed user apps other than this one that run now: those the activity manager names, and,
     * since Android lists only the caller's own processes, those not force-stopped. Sorted by label.
     */
    public List<AppItem> getRunningApps(Context context) {
        PackageManager pm = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> running = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, so this guards it.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String name : process.pkgList) {
                        running.add(name);
                    }
                }
            }
        }
        List<AppItem> items = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Skips this app and every app flagged as a system app. Updated system apps keep
            // FLAG_SYSTEM, so they are skipped too.
            if (info.packageName.equals(context.getPackageName()) || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // FLAG_STOPPED is set while a package is force-stopped or has never been launched. An
            // app therefore counts as running when it is listed or when it is not stopped.
            if (running.contains(info.packageName) || (info.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                items.add(new AppItem(info.packageName, String.valueOf(info.loadLabel(pm))));
            }
        }
        // Ignores case, and the sort is stable, so labels differing only in case keep the
        // installed-list order.
        items.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        return items;
    }

    /**
     * Stops the apps' background processes off the main thread, then posts {@link AppCountEvent}
     * with their number on the main thread.
     */
    public void start(Context context, List<AppItem> apps, String fromSource, String selectType) {
        // A copy, so later changes to the caller's list don't alter what is killed or counted.
        List<AppItem> chosen = new ArrayList<>(apps);
        // uptimeMillis is the clock postAtTime uses. If the kills take 300 ms, the event still
        // waits until 1500 ms after the call. If they take longer than 1500 ms, it posts right
        // away.
        long finishAt = SystemClock.uptimeMillis() + MIN_RUN_MILLIS;
        Analytics.logEvent(context, "toolkit_run", "from", fromSource, "select", selectType,
                "count", String.valueOf(chosen.size()));
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Schedulers.io().scheduleDirect(() -> {
            for (AppItem item : chosen) {
                // Needs the KILL_BACKGROUND_PROCESSES permission, and the platform leaves
                // foreground processes alone.
                am.killBackgroundProcesses(item.packageName);
            }
            // The count is the number of packages handed to start, whatever
            // killBackgroundProcesses did with each.
            mainHandler.postAtTime(() -> EventBus.getDefault().post(new AppCountEvent(chosen.size())), finishAt);
        });
    }
}
