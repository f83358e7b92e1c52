/*
 * Runs the one-time startup work for the "extra" module when the module framework installs it on
 * the application. onInstall keeps the application context and registers the native and
 * interstitial ad services with the default SliceComponent, so other code can look them up by
 * their key class. It then, in order, logs a first-open event once per install, configures and
 * starts the ad SDK, starts daily activity reporting, sets up the privacy manager and subscribes
 * to FCM topics. onUninstall undoes none of this.
 */
package com.file.explorer.extra;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;

import com.amber.lib.appusage.AppUseInfo;
import com.amber.lib.statistical.privacy.PrivacyManager;
import com.file.explorer.extra.ad.AdInterstiServiceImpl;
import com.file.explorer.extra.ad.AdNativeServiceImpl;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.spirit.ads.AmberAdSdk;

import ads.admob.AdmobAdapter;
import ads.facebook.FacebookAdPlatformCreator;
import app.ads.admixer.AdmixerAdapter;

import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

import g.t.a.a0.g_2;
import g.t.a.o.a;

@Modular(flag = 2)
public class ExtraModule extends Module {
    @Override
    public String getModuleId() {
        return "extra";
    }

    public Context mApplicationContext;

    @Override
    public void onInstall(Application application) {
        mApplicationContext = application.getApplicationContext();


        // Both services are registered before the SDK starts, so a lookup made after install finds
        // them; each is keyed by what its getKeyClass returns.
        SliceComponent.getDefault().register(new AdNativeServiceImpl());
        SliceComponent.getDefault().register(new AdInterstiServiceImpl());

        activeFirstOpen(mApplicationContext);
        initAds(mApplicationContext);
        sendDayActiveReport();
        initPrivacy(mApplicationContext);
        subTopic(mApplicationContext);
    }

    @Override
    public void onUninstall(Application application) {

    }


    /**
     * The first_open_time event with the install timestamp is sent only while "is_active" in the
     * "app" store is false. The flag is written before the event is logged, so later launches skip
     * the event even if logging the first one failed.
     */
    private void activeFirstOpen(Context context) {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("app");
        if (!keyValueStore.getBoolean("is_active")) {
            KeyValueStoreProvider.getKeyValueStore("app").put("is_active", true);

            String installTime = String.valueOf(AppHelper.getAppInstallTime(context));
            Analytics.logEvent(context, "first_open_time", "first_install_timestamp", installTime);

        }
    }

    /**
     * From Android P on, WebView data directories can't be shared between processes of one app. So
     * in any process whose name differs from the package name (the main process), the process name
     * becomes a directory suffix. The call throws if a WebView was already used in this process,
     * so the exception is only printed.
     */
    private void checkWebView(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.equals(processName, context.getPackageName())) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initAds(Context context) {
        // Runs before the SDK is initialised, because the suffix has to be set before any WebView
        // exists in the process.
        checkWebView(context);

        // The config takes the ad app id from resources plus every ad platform added below, and is
        // built once and passed to initSDK.
        AmberAdSdk.Config config = new AmberAdSdk.Config.Builder(context.getString(R.string.ads_appid), true)
                .addPlatform(new AdmobAdapter())
                .addPlatform(new g_2())
                .addPlatform(new g.t.a.i0.AppLovinAdPlatformCreator())
                .addPlatform(new AdmixerAdapter())
                .addPlatform(new FacebookAdPlatformCreator())
                .addPlatform(new a(true))
                .addPlatform(new g.t.a.t0.FlowAdPlatformCreator())
                .addPlatform(new g.t.a.y0.AppLovinBiddingAdPlatformCreator())
                .d(true)
                .e(true)
                .build();
        AmberAdSdk.getInstance().initSDK(config);
        AmberAdSdk.getInstance().setBiddingEcpmFactors(1,1,1);
    }

    private void initPrivacy(Context context) {
        PrivacyManager.getInstance()
                .init(context)
                .setIconRes(R.mipmap.ic_launcher_round)
                .setNameRes(R.string.app_name)

                .setPrivacyLevel(context, 2)
                .setPrivacyUrl(context.getString(R.string.privacy_url))
                .setTermsOfUse(context.getString(R.string.terms_url));
    }

    /**
     * The AppUseInfo singleton is configured first, so that startWork runs with the zone offset
     * and report controller already set; the referrer is sent last.
     */
    public void sendDayActiveReport() {
        AppUseInfo.getInstance().setDefaultZoneOffset(-25200000);
        AppUseInfo.getInstance().setActiveReportController(2, 8, 15, 31);
        AppUseInfo.getInstance().startWork("daily_active", "daily_report");
        AppUseInfo.getInstance().sendReferrer();
    }

    /**
     * Subscribes to the timezone, device model and language topics on every launch. Each FCM key
     * in the "foundation" store that is still empty then gets its default topic, such as "rate_0"
     * for "fcm_RATE", so a key that already holds a value keeps its own subscription.
     */
    private void subTopic(Context context) {
        FcmTopicUtils.subscribeTimezoneTopic(context);
        FcmTopicUtils.subscribeModelTopic();
        FcmTopicUtils.subscribeLanguageTopic(context);
        KeyValueStore kvStore = KeyValueStoreProvider.getKeyValueStore("foundation");
        if (TextUtils.isEmpty(kvStore.getString("fcm_most_function"))) {
            FcmTopicUtils.subscribeIfChanged("result_most_unknown", "fcm_most_function");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_least_function"))) {
            FcmTopicUtils.subscribeIfChanged("result_least_unknown", "fcm_least_function");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_most_peroid"))) {
            FcmTopicUtils.subscribeIfChanged("period_most_unknown", "fcm_most_peroid");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_least_peroid"))) {
            FcmTopicUtils.subscribeIfChanged("period_least_unknown", "fcm_least_peroid");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_most_open"))) {
            FcmTopicUtils.subscribeIfChanged("open_from_most_unknown", "fcm_most_open");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_least_open"))) {
            FcmTopicUtils.subscribeIfChanged("open_from_least_unknown", "fcm_least_open");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_notice_tap"))) {
            FcmTopicUtils.subscribeIfChanged("notice_tap_not_enough_unknown", "fcm_notice_tap");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_RATE"))) {
            FcmTopicUtils.subscribeIfChanged("rate_0", "fcm_RATE");
        }
        if (TextUtils.isEmpty(kvStore.getString("fcm_latest_result_time"))) {
            FcmTopicUtils.subscribeIfChanged("result_date_latest_unknown", "fcm_latest_result_time");
        }
    }
}
