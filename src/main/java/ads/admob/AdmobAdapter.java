/*
 * Plugs the Google Mobile Ads SDK into the ad core. It reports the platform's name, ID and version
 * code, starts the SDK, and creates an AdmobAd controller for each ad config. Construction
 * measures the full-width adaptive banner height once and stores it in the adapter's extras. In
 * test-ad mode, createAd swaps the config's app and placement IDs for fixed values per ad type
 * before building the controller. getAdapterConfig supplies the native renderer and the adapter
 * configuration class name.
 */
package ads.admob;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.nativeads.GooglePlayServicesAdRendererCompat;
import com.spirit.ads.AmberAdSdk;

import app.ads.core.AdAdapter;
import app.ads.core.AdapterConfig;
import app.ads.core.BaseAdapterConfig;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.config.BannerAdRequest;
import app.ads.core.ad.config.NativeAdPlacement;
import app.ads.core.ad.config.RewardAdPlacement;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.exception.AdException;
import app.ads.core.log.LogUtil;
import app.ads.nativeview.NativeAdStyle;
import app.ads.core.util.ConfigReader;

import java.util.Arrays;
import java.util.List;

public class AdmobAdapter extends AdAdapter {

    /**
     * Extras key under which the constructor stores the adaptive banner height in pixels.
     */
    public static final String ADAPTIVE_AD_SIZE_HEIGHT_KEY = "key_admob_adaptive_ad_size_height";

    public AdmobAdapter() {
        // The global application context is used because none is passed in; the height is computed
        // once here from the screen width at construction time.
        Context context = GlobalConfig.getInstance().getGlobalContext();
        int height = AdmobUtils.getAdaptiveBannerSize(context).getHeightInPixels(context);
        getExtras().putInt(ADAPTIVE_AD_SIZE_HEIGHT_KEY, height);
    }

    @Override
    public AdController createAd(@NonNull AdContext adContext, @NonNull AdConfig adConfig) {
        // Only in test-ad mode: each of types 1 to 4 gets a new config built from the original
        // with a fixed app ID and a placement ID per type, while any other type keeps its config
        // unchanged.
        if (AmberAdSdk.getInstance().isTestAd()) {
            //判断广告类型
            switch (adConfig.adTypeId) {
                case 1: //原生广告
                    adConfig = NativeAdPlacement.newBuilder(adConfig)
                            .setAppId("ca-app-pub-3940256099942544")
                            .setPlacementId("ca-app-pub-3940256099942544/2247696110")
                            .build();
                    break;
                case 2: //banner广告
                    adConfig = BannerAdPlacement.newBuilder(adConfig)
                            .setAppId("ca-app-pub-3940256099942544")
                            .setPlacementId("ca-app-pub-3940256099942544/6300978111")
                            .build();
                    break;
                case 3: //插页式广告
                    adConfig = BannerAdRequest.newBuilder(adConfig)
                            .setAppId("ca-app-pub-3940256099942544")
                            .setPlacementId("ca-app-pub-3940256099942544/1033173712")
                            .build();
                    break;
                case 4: //激励视频广告
                    adConfig = RewardAdPlacement.newBuilder(adConfig)
                            .setAppId("ca-app-pub-3940256099942544")
                            .setPlacementId("ca-app-pub-3940256099942544/5224354917")
                            .build();
                    break;
            }
        }
        // A controller that fails to construct yields null instead of an exception, so callers
        // must check the result.
        try {
            return new AdmobAd(adContext, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public void initSdk(@Nullable Context context, @Nullable String appId) {
        try {
            // onInitSuccess runs from the SDK's completion callback, so success is reported
            // asynchronously; only an exception thrown by the initialize call itself is reported
            // as a failure.
            MobileAds.initialize(context, status -> onInitSuccess());
        } catch (Exception e) {
            onInitFailed(LogUtil.createError("Init Exception"));
        }
    }

    @Override
    public int getVersionCode() {
        return ConfigReader.getInt(AdmobConstants.VERSION_CODE_KEY);
    }

    @Override
    public String getPlatformName() {
        return AdmobConstants.PLATFORM_NAME;
    }

    @Override
    public int getPlatformId() {
        return AdmobConstants.PLATFORM_ID;
    }

    @Nullable
    @Override
    public AdapterConfig getAdapterConfig() {
        // A new configuration object is built on each call, and getRenderers wraps the given
        // native style in a single renderer.
        return new BaseAdapterConfig() {
            @Nullable
            @Override
            public List<Object> getRenderers(@NonNull NativeAdStyle adStyle) {
                return Arrays.asList(new GooglePlayServicesAdRendererCompat(adStyle));
            }

            @Nullable
            @Override
            public String getAdapterConfigurationClassName() {
                return GooglePlayServicesAdapterConfiguration.class.getName();
            }
        };
    }
}
