/* Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served: the exchange's address (no request is made). */
package com.sdk.api;

public final class Const {
  public static String BASE_URL;

  private Const() {}
}
