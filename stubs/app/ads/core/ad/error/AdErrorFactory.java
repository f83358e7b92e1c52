/*
 * Stand-in for the ad SDK core: builds load and show errors. An error without a code of its own
 * gets -1. fromMessage, fromAdError and fromCode are the names some adapters call.
 */
package app.ads.core.ad.error;

import app.ads.core.ad.callback.AdCallback;

public final class AdErrorFactory {
  private AdErrorFactory() {}

  public static AdError create(AdCallback ad, int code, String message) {
    return new AdError(ad, code, message);
  }

  public static AdError create(AdCallback ad, String message) {
    return create(ad, -1, message);
  }

  public static AdError fromMessage(AdCallback ad, String message) {
    return create(ad, message);
  }

  public static AdError fromAdError(AdCallback ad, int code, String message) {
    return create(ad, code, message);
  }

  public static AdError fromCode(AdCallback ad, int code, String message) {
    return create(ad, code, message);
  }
}
