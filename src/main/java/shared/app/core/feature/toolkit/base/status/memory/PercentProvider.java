/*
 * Keeps one reading for five seconds of elapsed realtime unless a refresh is asked for. The method
 * is synchronized, so concurrent callers see a reading and its timestamp set together.
 */
package shared.app.core.feature.toolkit.base.status.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import androidx.arch.app.components.AppContextLike;

/**
 * Memory in use, from the activity manager's memory info.
 */
public class PercentProvider implements PercentSource.Provider {

    private static final long CACHE_MILLIS = 5_000L;

    private int percent;
    /**
     * Starting at minus the cache time makes the first call always read, since elapsedRealtime is
     * never negative.
     */
    private long readAt = -CACHE_MILLIS;

    @Override
    public synchronized int getPercent(boolean refresh) {
        if (refresh || SystemClock.elapsedRealtime() - readAt >= CACHE_MILLIS) {
            ActivityManager manager = (ActivityManager) AppContextLike.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            // Integer math truncates: 8000 MB in total with 2000 MB available gives 6000 × 100 /
            // 8000 = 75.
            percent = info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
            readAt = SystemClock.elapsedRealtime();
        }
        return percent;
    }
}
