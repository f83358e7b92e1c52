/* Stand-in for MoPub's AdMob native renderer: it renders native ads in one native ad style. */
package com.mopub.nativeads;

import app.ads.nativeview.NativeAdStyle;

public class GooglePlayServicesAdRendererCompat {
  public final NativeAdStyle adStyle;

  public GooglePlayServicesAdRendererCompat(NativeAdStyle adStyle) {
    this.adStyle = adStyle;
  }
}
