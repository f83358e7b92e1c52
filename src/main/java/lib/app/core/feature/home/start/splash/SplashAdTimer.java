/*
 * Polls on the main looper. start stamps the uptime and posts the first check one tick later; each
 * check either finishes or reposts itself; finish and cancel remove the pending check. The
 * listener is called only from finish.
 */
package lib.app.core.feature.home.start.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Waits on the splash for the interstitial: checks once a tick, and tells the listener when the ad
 * has arrived after the minimum time, or when the maximum time is up.
 */
public class SplashAdTimer {

  public interface Listener {
    void onAdTimeout();
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Listener listener;
  private final LaunchCallback callback;
  private final long tickMillis;
  private final long minMillis;
  private final long maxMillis;
  private long startTime;
  private boolean running;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      long elapsed = SystemClock.uptimeMillis() - startTime;
      // For min 2000, max 8000 and tick 500: an ad loaded at 1200 ms ends the wait at the check
      // near 2000 ms, and with no ad the wait ends at the first check at or past 8000.
      if ((elapsed >= minMillis && callback.isAdLoaded()) || elapsed >= maxMillis) {
        finish();
      } else {
        handler.postDelayed(this, tickMillis);
      }
    }
  };

  public SplashAdTimer(Listener listener, LaunchCallback callback, long tickMillis, long minMillis, long maxMillis) {
    this.listener = listener;
    this.callback = callback;
    this.tickMillis = tickMillis;
    this.minMillis = minMillis;
    this.maxMillis = maxMillis;
  }

  public void start() {
    running = true;
    startTime = SystemClock.uptimeMillis();
    handler.postDelayed(tick, tickMillis);
  }

  /**
   * Stops waiting and tells the listener now.
   */
  public void finish() {
    // Cancelling first keeps a check from running after the listener has been told.
    cancel();
    listener.onAdTimeout();
  }

  public void cancel() {
    running = false;
    handler.removeCallbacks(tick);
  }

  public boolean isRunning() {
    return running;
  }
}
