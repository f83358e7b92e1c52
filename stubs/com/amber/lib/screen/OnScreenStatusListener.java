/*
 * Stand-in for the maker's screen listener (com.amber.lib.screen), which is not served.
 */
package com.amber.lib.screen;

import android.content.Context;

public interface OnScreenStatusListener {

  /** The screen turned on. */
  void onScreenOn(Context context);

  /** The screen turned off. */
  void onScreenOff(Context context);
}
