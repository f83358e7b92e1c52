/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package androidx.arch.log.track;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogTracker {

  private static final String TAG = "FileMaster";

  public static void d(String message) {
    Log.d(TAG, message);
  }
}
