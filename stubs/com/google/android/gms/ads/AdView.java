/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: a banner view. A load with an ad unit id fills it with a placeholder;
 * an empty id fails (1). Its first attach to a window is the impression (with a paid event of 0);
 * a tap is a click that opens and closes the ad's page.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import standin.Placeholder;

public class AdView extends FrameLayout {
  private AdSize adSize = AdSize.BANNER;
  private String adUnitId;
  private AdListener adListener = new AdListener() {};
  private OnPaidEventListener paidListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    paidListener = listener;
  }

  /**
   * An ad unit id that was never set fails with code 1 here and an unset size stays BANNER,
   * whereas the SDK throws IllegalStateException for either.
   */
  public void loadAd(AdRequest request) {
    Placeholder.post(() -> {
      if (TextUtils.isEmpty(adUnitId)) {
        adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id."));
        return;
      }
      removeAllViews();
      addView(Placeholder.view(getContext(), () -> {
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdClosed();
      }, () -> {
        adListener.onAdImpression();
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, "USD", 0));
      }), new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
      adListener.onAdLoaded();
    });
  }

  public void destroy() {
    removeAllViews();
  }
}
