/*
 * Connects the admixer ad platform to the shared adapter framework. It reports the platform id and
 * name, reads the version code from config, starts the SDK and builds AdmixerNativeAd controllers.
 * initSdk assigns the endpoint host, path and base URL before calling AdSdk.init, then signals
 * readiness through onSdkReady. createAd may swap in a test ad unit id, then wraps construction so
 * that a config AdmixerNativeAd rejects yields null.
 */
package app.ads.admixer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.api.AdSdk;
import com.sdk.api.Const;
import com.spirit.ads.AmberAdSdk;

import app.ads.core.AdAdapter;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.config.BannerAdRequest;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.exception.AdException;
import app.ads.core.util.ConfigReader;
import app.ads.core.util.consent.AdConsentChecker;
import app.sdk.core.remote.config.AdSdkConfig;

public class AdmixerAdapter extends AdAdapter {

    @Override
    public int getPlatformId() {
        return AdmixerConstants.PLATFORM_ID;
    }

    @Override
    public String getName() {
        return AdmixerConstants.PLATFORM_NAME;
    }

    @Nullable
    @Override
    public AdController createAd(@NonNull AdContext context, @NonNull AdConfig config) {
        // Only the local config variable is replaced by the rebuilt one, and only for ad types 2
        // and 3. Every other type passes through unchanged.
        if (AmberAdSdk.getInstance().isTestAd()) {
            // In test mode the ad types 2 and 3 use the test ad unit.
            switch (config.adTypeId) {
                default:
                    break;
                case 2: {
                    config = BannerAdPlacement.from(config)
                            .setAdUnitId("4008")
                            .build();
                    break;
                }
                case 3: {
                    config = BannerAdRequest.from(config)
                            .setAdUnitId("4008")
                            .build();
                    break;
                }
            }
        }
        // AdmixerNativeAd throws AdException for unsupported ad or placement types, and that
        // failure surfaces here as a null result rather than an exception.
        try {
            return new AdmixerNativeAd(context, config);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public void initSdk(@Nullable Context context, String appId) {
        if (AmberAdSdk.getInstance().isTestAd()) {
            AdSdk.enableLog();
            AdSdk.setTestDataEnable(true);
        }

        // These static endpoint fields are assigned on every call, always ahead of AdSdk.init.
        AdSdkConfig.host = "adx.exchange.example";
        AdSdkConfig.path = "/sdk.aspx";

        Const.BASE_URL = "https://adx.exchange.example";

        // Region and consent both come from the consent checker using the same possibly null
        // context. The consent value decides whether personalization is enabled.
        AdSdk.init(context, "YOUR_APP_KEY", AdConsentChecker.getRegion(context),
                AdSdk.isPersonalizationEnabled(context, AdConsentChecker.getConsent(context)));
        // Called as soon as init returns, without waiting for any SDK callback.
        onSdkReady();
    }

    @Override
    public int getVersionCode() {
        return ConfigReader.readInt(AdmixerConstants.VERSION_CODE_KEY);
    }
}
