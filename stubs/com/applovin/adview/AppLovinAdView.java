/* Stand-in for the AppLovin SDK (com.applovin), which is not served: a banner view; loaded, it holds a placeholder whose tap is a click. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import standin.Placeholder;

public class AppLovinAdView extends FrameLayout {
  private final AppLovinAdSize size;
  private AppLovinAdLoadListener loadListener;
  private AppLovinAdClickListener clickListener;

  public AppLovinAdView(AppLovinAdSize size, Context context) {
    super(context);
    this.size = size;
  }

  public void setAdLoadListener(AppLovinAdLoadListener listener) {
    loadListener = listener;
  }

  public void setAdClickListener(AppLovinAdClickListener listener) {
    clickListener = listener;
  }

  public void loadNextAd() {
    AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
      @Override
      public void adReceived(AppLovinAd ad) {
        removeAllViews();
        addView(Placeholder.view(getContext(), () -> clickListener.adClicked(ad), null));
        loadListener.adReceived(ad);
      }

      @Override
      public void failedToReceiveAd(int errorCode) {
        loadListener.failedToReceiveAd(errorCode);
      }
    });
  }

  /**
   * In this stub, destroy only removes the placeholder view; the real SDK's destroy also releases
   * the view's ad and its resources.
   */
  public void destroy() {
    removeAllViews();
  }
}
