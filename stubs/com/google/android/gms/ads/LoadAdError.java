/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: why a load failed (1 invalid request, 3 no fill). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  public LoadAdError(int code, String message) {
    super(code, message);
  }
}
