/*
 * Stand-in for the maker's time ticker (com.amber.lib.ticker), which is not served: runs each
 * registered runnable on the main looper at its interval, for as long as it asks to go on.
 */
package com.amber.lib.ticker;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TimeTickerManager {

  private static final TimeTickerManager INSTANCE = new TimeTickerManager();

  private final Handler handler = new Handler(Looper.getMainLooper());

  public static TimeTickerManager getInstance() {
    return INSTANCE;
  }

  /**
   * Starts ticking the runnable.
   */
  public void startTicker(Application application, AbsTimeTickerRunnable runnable) {
    handler.postDelayed(runnable, runnable.runNow ? 0 : runnable.interval);
  }

  /**
   * A ticking task. {@link #onTick} runs on each tick with the tick count; returning false stops it,
   * as does a runnable that does not repeat.
   */
  public abstract static class AbsTimeTickerRunnable implements Runnable {

    public final Context context;
    public final String name;
    final boolean runNow;
    final boolean repeat;
    final long interval;
    private int times;

    public AbsTimeTickerRunnable(Context context, String name, boolean runNow, boolean repeat, long interval) {
      this.context = context;
      this.name = name;
      this.runNow = runNow;
      this.repeat = repeat;
      this.interval = interval;
    }

    public abstract boolean onTick(Context context, int times);

    @Override
    public final void run() {
      if (onTick(context, ++times) && repeat) {
        INSTANCE.handler.postDelayed(this, interval);
      }
    }
  }
}
