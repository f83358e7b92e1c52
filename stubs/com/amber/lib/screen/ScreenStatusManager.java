/*
 * Stand-in for the maker's screen status manager (com.amber.lib.screen), which is not served: a
 * receiver for the system's screen on and off broadcasts that tells the registered listeners.
 */
package com.amber.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.arch.app.components.AppContextLike;

import java.util.ArrayList;
import java.util.List;

public class ScreenStatusManager {

  private static final ScreenStatusManager INSTANCE = new ScreenStatusManager();

  private final List<OnScreenStatusListener> listeners = new ArrayList<>();
  private Context registeredContext;

  public static ScreenStatusManager getInstance() {
    return INSTANCE;
  }

  /**
   * Adds a listener for screen on and off.
   */
  public synchronized void addListener(OnScreenStatusListener listener) {
    Context context = AppContextLike.getAppContext();
    if (registeredContext != context) {
      // A new application (a new test's): the earlier one's listeners went with it.
      listeners.clear();
      registeredContext = context;
      IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      context.registerReceiver(new ScreenReceiver(), filter);
    }
    listeners.add(listener);
  }

  private synchronized List<OnScreenStatusListener> snapshot() {
    return new ArrayList<>(listeners);
  }

  private class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
      for (OnScreenStatusListener listener : snapshot()) {
        if (on) {
          listener.onScreenOn(context);
        } else {
          listener.onScreenOff(context);
        }
      }
    }
  }
}
