/*
 * Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served: a fill of a position id. Before AdSdk.init() every load fails (1000);
 * an empty position id has no fill (204). The price of a fill is the floor it was asked to beat.
 */
package com.sdk.api;

import android.text.TextUtils;

final class Fill {
  static final int NOT_INITIALIZED = 1000;
  static final int NO_FILL = 204;

  private Fill() {}

  /** 0 when the position fills, else the error code. */
  static int check(String posId) {
    if (!AdSdk.isInitialized()) return NOT_INITIALIZED;
    return TextUtils.isEmpty(posId) ? NO_FILL : 0;
  }
}
