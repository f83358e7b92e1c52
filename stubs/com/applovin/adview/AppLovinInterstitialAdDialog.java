/* Stand-in for the AppLovin SDK (com.applovin), which is not served: shows a loaded interstitial full screen (a placeholder: tap = click, closing hides it). */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.Placeholder;

public class AppLovinInterstitialAdDialog {
  private final Context context;
  private AppLovinAdDisplayListener displayListener;
  private AppLovinAdClickListener clickListener;
  private boolean showing;

  AppLovinInterstitialAdDialog(Context context) {
    this.context = context;
  }

  public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    displayListener = listener;
  }

  public void setAdClickListener(AppLovinAdClickListener listener) {
    clickListener = listener;
  }

  public boolean isAdReadyToDisplay() {
    return !showing;
  }

  public void showAndRender(AppLovinAd ad) {
    showing = true;
    Placeholder.show(context, () -> displayListener.adDisplayed(ad), () -> clickListener.adClicked(ad), () -> {
      showing = false;
      displayListener.adHidden(ad);
    });
  }
}
