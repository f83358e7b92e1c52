/*
 * Routes a load request for one configured ad to the AdMob format that handles it. The constructor
 * only hands the context and config to the base controller. loadAd first rejects a missing
 * placement ID through the load listener. It then picks a format from the config's ad type ID,
 * creates that format's object with this controller and starts its load at once.
 */
package ads.admob;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdInstanceBase;
import app.ads.core.ad.error.AdErrorFactory;
import app.ads.core.ad.options.InterstitialConfig;
import app.ads.core.admob.appopen.AdmobAppOpenAd;
import ads.admob.banner.AdmobBanner;
import ads.admob.interstitial.AdmobInterstitial;
import app.ads.core.admob.nativead.AdmobNativeAd;
import app.ads.core.admob.reward.AdmobRewardAd;
import app.ads.core.exception.AdException;
import app.ads.core.naming.AdPlatformFormatter;
import app.ads.core.naming.AdSdkNames;
import app.ads.core.util.Logger;

public class AdmobAd extends AdInstanceBase {

    public AdmobAd(@NonNull AdContext adContext, @NonNull AdConfig adConfig) throws AdException {
        super(adContext, adConfig);
    }

    @Override
    public void loadAd() {
        // An empty or null placement ID fails the load right away, so no format object is created
        // for it.
        if (TextUtils.isEmpty(placementId)) {
            Logger.error(String.format("%s %s placementId is null.", AdSdkNames.getName(platformId), AdPlatformFormatter.format(adTypeId)));
            loadListener.onLoadFailed(this, AdErrorFactory.fromMessage(this, "placementId is null"));
            return;
        }

        int adType = adConfig.adTypeId;
        switch (adType) {
            case 1:
                new AdmobNativeAd(context, this).loadAd();
                break;
            case 3:
                // Type 3 is split by the interstitial options: only options with the app-open flag
                // set go to the app-open loader, and null options fall through to a normal
                // interstitial.
                InterstitialConfig config = (InterstitialConfig) adConfig.options;
                if (config != null && config.appOpen) {
                    new AdmobAppOpenAd(context, this).loadAd();
                } else {
                    new AdmobInterstitial(context, this).loadAd();
                }
                break;
            case 2:
                new AdmobBanner(context, this).loadAd();
                break;
            case 4:
                new AdmobRewardAd(context, this).loadAd();
                break;
            default:
                // Any other type ID, such as 5, is reported as unsupported with the number in the
                // message.
                loadListener.onLoadFailed(this, AdErrorFactory.fromMessage(this, String.format("Don't support AdTypeId:%d.", adType)));
        }
    }
}
