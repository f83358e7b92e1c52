/*
 * Stand-in for the ad SDK's own network modules that the project carries no adapter for (AdMob
 * native, app-open and rewarded, Facebook bidding): a load with a unit id gives a placeholder
 * ad that shows full screen; an empty unit id fails with no fill (3).
 */
package app.ads.core.interstitial.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdErrorFactory;
import standin.Placeholder;

public class PlaceholderAd extends AbstractAd {
  private boolean ready;

  public PlaceholderAd(Context context, AdController ownerController) {
    super(context, ownerController);
  }

  @Override
  public void loadAd() {
    load(placementId);
  }

  protected void load(String unitId) {
    loadListener.onLoadStart(this);
    Placeholder.post(() -> {
      if (TextUtils.isEmpty(unitId)) {
        loadListener.onLoadFailed(this, AdErrorFactory.create(this, 3, "No fill."));
      } else {
        ready = true;
        loadListener.onLoadSuccess(this);
      }
    });
  }

  @Override
  public boolean isReady() {
    return ready;
  }

  @Override
  public void showAd(Activity activity) {
    ready = false;
    Placeholder.show(activity, () -> interactionListener.onAdShown(this),
        () -> interactionListener.onAdClicked(this), () -> interactionListener.onAdClosed(this));
  }
}
