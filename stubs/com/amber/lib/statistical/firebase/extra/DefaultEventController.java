/*
 * Stand-in for the maker's Firebase event controller (com.amber.lib.statistical.firebase.extra),
 * which is not served: decides whether an event is sent; by default every one is.
 */
package com.amber.lib.statistical.firebase.extra;

import android.content.Context;

public class DefaultEventController {

  public boolean shouldSendEvent(Context context, String eventName) {
    return true;
  }
}
