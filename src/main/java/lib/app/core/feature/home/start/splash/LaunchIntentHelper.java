/*
 * Holds the link of the last parsed intent until consumeDeepLink clears it. It also picks the
 * splash timer's timings for the kind of launch and wires each timer to the LaunchCallback given
 * at construction.
 */
package lib.app.core.feature.home.start.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Reads the launch intent: a link it carries (from a web page, a notification or another app) is
 * kept until home takes it; and makes the splash's ad timer for the kind of launch.
 */
public class LaunchIntentHelper {

  private final LaunchCallback callback;
  @Nullable
  private Uri deepLinkUri;

  public LaunchIntentHelper(Context context, LaunchCallback callback) {
    this.callback = callback;
  }

  public void parseIntent(@Nullable Intent intent) {
    // Any intent that is not a VIEW intent with data clears an earlier link, so a plain relaunch
    // does not replay it.
    deepLinkUri = isFromDeepLink(intent) ? intent.getData() : null;
  }

  public boolean isFromDeepLink(@Nullable Intent intent) {
    return intent != null && intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction());
  }

  @Nullable
  public Uri getDeepLinkUri() {
    return deepLinkUri;
  }

  public void consumeDeepLink() {
    deepLinkUri = null;
  }

  /**
   * The splash's timer: a link launch moves on after one tick; a normal launch waits at least
   * minMillis, and up to maxMillis for the ad.
   */
  public SplashAdTimer newAdTimer(SplashAdTimer.Listener listener, boolean fromLink, long tickMillis, long minMillis, long maxMillis) {
    // With tickMillis of 500, for example, a link launch's first check comes at 500 ms elapsed,
    // which already reaches the maximum of 500, so the timer finishes there whatever the ad state.
    return fromLink
        ? new SplashAdTimer(listener, callback, tickMillis, tickMillis, tickMillis)
        : new SplashAdTimer(listener, callback, tickMillis, minMillis, maxMillis);
  }
}
