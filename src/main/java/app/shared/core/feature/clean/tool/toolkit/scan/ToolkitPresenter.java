/*
 * Runs a toolkit scan and plays the result back at a fixed pace. start loads the apps once on an
 * io thread. On the main thread, step then hands one app per tick to every Listener fragment, and
 * finally delivers the whole list. Each tick lasts SCAN_MILLIS divided by one more than the app
 * count. pause and resume cancel and re-post the pending tick, and setConfirmed(true) makes pause
 * ignored and stops destroy from logging a quit. init must come before start, since the scan reads
 * the stored context, and destroy drops pending ticks and the running scan.
 */
package app.shared.core.feature.clean.tool.toolkit.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.main.feature.clean.module.battery.BatteryConsumerScanner;
import app.foundation.helper.Analytics;
import app.shared.core.feature.clean.tool.manager.ToolkitManager;
import app.shared.core.feature.clean.tool.model.AppItem;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the scan of a toolkit function: finds the apps off the main thread (the battery saver's
 * are the power-consuming ones, the others' the running ones), then hands them to the view's
 * {@link ScanResultContract.Listener} fragments one by one over {@link #SCAN_MILLIS}, and then
 * as a whole. The dialog over the scan pauses and resumes it.
 */
public class ToolkitPresenter {

    static final long SCAN_MILLIS = 2400L;

    private final ScanResultContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(step) can find and cancel the tick already
     * posted.
     */
    private final Runnable step = this::step;
    private final List<AppItem> items = new ArrayList<>();

    private Context context;
    private String resultType;
    private Disposable scan;
    /**
     * scanned turns true when the load ends, with results or with an error. finished turns true
     * just before onScanFinished goes out.
     */
    private boolean scanned, paused, confirmed, finished;
    /**
     * Index of the next item to hand out. It only grows.
     */
    private int shown;

    public ToolkitPresenter(ScanResultContract.View view) {
        this.view = view;
    }

    public void init(Context context, String resultType) {
        // The application context, so the background scan doesn't hold on to the activity.
        this.context = context.getApplicationContext();
        this.resultType = resultType;
    }

    public void start() {
        // A second start is ignored once a subscription exists, even a completed one, so the scan
        // runs once per presenter.
        if (scan != null) {
            return;
        }
        String function = view.getFunction();
        // A case-sensitive match on "BATTERY". Every other function lists running apps.
        scan = Single.fromCallable(() -> "BATTERY".equals(function)
                        ? BatteryConsumerScanner.getBatteryConsumers(context)
                        : ToolkitManager.getInstance().getRunningApps(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    items.addAll(found);
                    scanned = true;
                    // If the scan ends during a pause, the first tick is left for resume to post.
                    if (!paused) {
                        handler.postDelayed(step, stepMillis());
                    }
                }, error -> {
                    Log.w("ToolkitPresenter", "Scan failed", error);
                    scanned = true;
                    // A failed scan skips the ticks and calls step at once. step finds no items
                    // and delivers an empty onScanFinished, even while paused.
                    step();
                });
    }

    public void pause() {
        // Ignored once confirmed or finished, so the pending tick keeps its schedule.
        if (!confirmed && !finished) {
            paused = true;
            handler.removeCallbacks(step);
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Resuming before the scan ends only clears the flag. The scan callback then posts the
            // first tick itself.
            if (scanned && !finished) {
                handler.postDelayed(step, stepMillis());
            }
        }
    }

    public void destroy() {
        handler.removeCallbacks(step);
        if (scan != null) {
            scan.dispose();
        }
        // Logs a quit unless setConfirmed(true) came first. Without init, context is null and
        // nothing is logged.
        if (!confirmed && context != null) {
            Analytics.logEvent(context, "toolkit_scan_quit", "function", view.getFunction(), "type", resultType);
        }
    }

    public List<AppItem> getItems() {
        // A read-only view backed by items, so it also shows items added later.
        return Collections.unmodifiableList(items);
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    private long stepMillis() {
        // With 5 items each tick is 2400/6 = 400 ms. There are five ticks to show items plus one
        // to finish, so playback lasts 2400 ms whatever the count. Integer division trims a
        // little: 6 items give 342 ms ticks and 2394 ms in all. 0 items wait the full 2400 ms.
        return SCAN_MILLIS / (items.size() + 1);
    }

    private void step() {
        if (shown < items.size()) {
            // shown is incremented before the listeners are called, so they receive a 1-based
            // count.
            AppItem item = items.get(shown++);
            for (ScanResultContract.Listener listener : listeners()) {
                listener.onScanProgress(item, shown, items.size());
            }
            handler.postDelayed(step, stepMillis());
            return;
        }
        // Set before the listeners are notified, so a pause from their callbacks is ignored.
        finished = true;
        Analytics.logEvent(context, "toolkit_scan_done", "function", view.getFunction(), "type", resultType,
                "count", String.valueOf(items.size()));
        for (ScanResultContract.Listener listener : listeners()) {
            listener.onScanFinished(getItems());
        }
    }

    private List<ScanResultContract.Listener> listeners() {
        List<ScanResultContract.Listener> listeners = new ArrayList<>();
        // A finishing activity yields no listeners. The ticks keep running and the done event is
        // still logged, but no fragment hears of it.
        if (view.getActivity().isFinishing()) {
            return listeners;
        }
        // Looked up afresh on each tick, so fragments added or replaced mid-scan receive the later
        // calls. Only fragments of the activity's own manager count, not child fragments.
        for (Fragment fragment : view.getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScanResultContract.Listener) {
                listeners.add((ScanResultContract.Listener) fragment);
            }
        }
        return listeners;
    }
}
