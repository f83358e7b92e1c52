/*
 * Stand-in for the ad SDK's flow module: the flow platform (50010), web ads whose placement id is
 * the page to show; the app's WebAdapter shows it, crediting clicks to the app's ad unit id.
 */
package g.t.a.t0;

import android.text.TextUtils;

import com.spirit.ads.data.FlowAdData;

import app.ads.core.AdAdapter;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.controller.AdInstanceBase;
import app.ads.core.ad.error.AdErrorFactory;
import app.ads.core.exception.AdException;
import app.ads.web.WebAdapter;

public class FlowAdPlatformCreator extends AdAdapter {
  @Override
  public AdController createAd(AdContext adContext, AdConfig adConfig) {
    try {
      return new AdInstanceBase(adContext, adConfig) {
        @Override
        public void loadAd() {
          if (TextUtils.isEmpty(placementId)) {
            loadListener.onLoadFailed(this, AdErrorFactory.create(this, "placementId is null"));
            return;
          }
          FlowAdData data = new FlowAdData();
          data.webAdUrl = placementId;
          data.referrerCampaign = adConfig.unitId;
          new WebAdapter(context, this, data).loadAd();
        }
      };
    } catch (AdException e) {
      return null;
    }
  }

  @Override
  public int getPlatformId() {
    return 50010;
  }

  @Override
  public String getName() {
    return "flow";
  }
}
