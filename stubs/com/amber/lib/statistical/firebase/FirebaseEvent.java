/*
 * Stand-in for the maker's Firebase event sink (com.amber.lib.statistical.firebase). Smallest
 * version for AppHelper; the lead writes the real one.
 */
package com.amber.lib.statistical.firebase;

import android.util.Log;

public class FirebaseEvent {

  private static final FirebaseEvent INSTANCE = new FirebaseEvent();

  public static FirebaseEvent getInstance() {
    return INSTANCE;
  }

  public void setUserProperty(String name, String value) {
    Log.d("FirebaseEvent", name + "=" + value);
  }
}
