/* Stand-in for the ad SDK core: why a load or a show failed, and for which ad. */
package app.ads.core.ad.error;

import app.ads.core.ad.callback.AdCallback;

public class AdError {
  public final AdCallback ad;
  public final int code;
  public final String message;

  public AdError(AdCallback ad, int code, String message) {
    this.ad = ad;
    this.code = code;
    this.message = message;
  }

  @Override
  public String toString() {
    return code + ": " + message;
  }
}
