/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: starting the SDK completes at once. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.Placeholder;

public final class MobileAds {
  private MobileAds() {}

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    Placeholder.post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
  }
}
