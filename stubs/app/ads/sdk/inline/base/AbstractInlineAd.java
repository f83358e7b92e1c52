/* Stand-in for the ad SDK core: the base of an inline adapter (banner or video card shown in a layout). */
package app.ads.sdk.inline.base;

import android.content.Context;
import android.view.View;

import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;

public abstract class AbstractInlineAd extends AbstractAd {
  protected AbstractInlineAd(Context context, AdController ownerController) {
    super(context, ownerController);
  }

  protected void setView(View view) {
    setAdView(view);
  }
}
