/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: a banner view. A load with an ad unit id fills it with a placeholder (first
 * attach = display, tap = click); an empty id fails (204).
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import standin.Placeholder;

public class MaxAdView extends FrameLayout {
  private final String adUnitId;
  private MaxAdViewAdListener listener;

  /**
   * The format argument is ignored here, so banner and MREC get the same placeholder, while the
   * SDK sizes the ad by its format.
   */
  public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
    super(activity);
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    Placeholder.post(() -> {
      if (TextUtils.isEmpty(adUnitId)) {
        listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill"));
        return;
      }
      MaxAd ad = new MaxAd();
      removeAllViews();
      addView(Placeholder.view(getContext(), () -> listener.onAdClicked(ad), () -> listener.onAdDisplayed(ad)));
      listener.onAdLoaded(ad);
    });
  }

  public void destroy() {
    removeAllViews();
  }
}
