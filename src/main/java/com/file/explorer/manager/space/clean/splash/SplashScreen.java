/*
 * Startup activity that shows either a privacy fragment or a splash fragment, depending on a
 * stored flag, then sends the user to the home route. Unless the launch came from a deep link, it
 * requests an interstitial whose listener stores the loaded ad. The timer callback onAdTimeout
 * then shows that ad, defers it until resume, or goes home. The resumed and adPendingOnResume
 * fields are shared between lifecycle methods and ad callbacks to decide when showing is allowed.
 * openHome is the single exit; it forwards any pending deep link and finishes this activity.
 */
package com.file.explorer.manager.space.clean.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.spirit.ads.AmberAdSdk;

import lib.ads.sdk.ad.interstitial.InterstitialAd;
import lib.ads.sdk.ad.interstitial.InterstitialAdListener;
import lib.ads.sdk.loader.InterstitialLoader;
import app.guard.config.RemoteConfigManager;
import lib.app.core.feature.home.start.splash.LaunchCallback;
import lib.app.core.feature.home.start.splash.LaunchIntentHelper;
import lib.app.core.feature.home.start.splash.SplashAdTimer;
import app.foundation.helper.Analytics;
import app.locale.LanguageHelper;
import app.prefs.AppPrefs;
import app.prefs.KeyValueStoreProvider;

import java.util.HashMap;

/**
 * This activity is shown at startup and shows an interstitial ad when the app starts.
 */
public class SplashScreen extends FragmentActivity implements LaunchCallback, SplashAdTimer.Listener {

    public static final int SPLASH_DELAY_MS = 1000;
    public static final int MIN_SPLASH_MS = 5000;
    public static final int AD_MAX_WAIT_MS = 12000;
    public static final int AD_TIMEOUT_MS = 15000;

    /**
     * Read once in initLaunchFlow from the "app" store, defaulting to true; it picks the fragment,
     * the ad unit id, the analytics event names and the first_open extra passed to home.
     */
    public boolean startPageVisible;
    /**
     * When true, no splash interstitial is requested, so loadedAd stays null and isAdLoaded
     * reports false.
     */
    public boolean launchedFromLink;
    public LaunchIntentHelper launchHelper;
    public InterstitialLoader interstitialLoader;
    public View container;
    /**
     * Set by the interstitial listener on load and cleared only right after it is shown in
     * onAdTimeout.
     */
    public InterstitialAd loadedAd;
    /**
     * Set when the timeout finds a ready ad while the activity is paused, so onResume can finish
     * the decision.
     */
    public boolean adPendingOnResume;
    /**
     * True between onResume and onPause; showing the ad and updating the splash fragment both
     * require it.
     */
    public boolean resumed;

    private void initLaunchFlow() {
        launchHelper = new LaunchIntentHelper(this, this);
        launchHelper.parseIntent(getIntent());
        FileMasterAppContext.setSplashStarted(true);

        // Must be read before requestInterstitial, because the ad unit and placement depend on it.
        startPageVisible = KeyValueStoreProvider.getKeyValueStore("app").getBoolean("start_page_visible", true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Computed before the fragment is created, since SplashFragment.newInstance receives it.
        launchedFromLink = launchHelper.isFromDeepLink(getIntent());

        // The privacy fragment is shown when the flag is true, otherwise the splash fragment. Each
        // is tagged with its simple class name so updateFragment can look it up later.
        if (startPageVisible) {
            ft.replace(R.id.container, PrivacyFragment.newInstance(), PrivacyFragment.class.getSimpleName()).commit();
        } else {
            ft.replace(R.id.container, SplashFragment.newInstance(false, launchedFromLink), SplashFragment.class.getSimpleName()).commit();
        }
        reportAppOpen();

        if (!launchedFromLink) {
            requestInterstitial();
        }

        Analytics.logEvent(SplashScreen.this, "start_lottie_pv", "first_open", startPageVisible ? "true" : "false");

        // Fetch remote config
        fetchRemoteConfig();
    }

    /**
     * Chooses the guide-page or start-page ad unit from startPageVisible and logs request events
     * under matching names. It then builds, configures and starts the loader.
     */
    private void requestInterstitial() {
        String adUnitId;
        if (startPageVisible) {
            adUnitId = getString(R.string.PFM_GuidePage_2nd_interstitial);
        } else {
            adUnitId = getString(R.string.PFM_StartPage_interstitial);
        }
        Analytics.logEvent(this, "ad_interstitial_request", "ads_id", adUnitId);
        Analytics.logEvent(this, startPageVisible ? "first_open_2nd_request" : "app_open_interstitial_request");
        Analytics.logEvent(this, startPageVisible ? "adpv_first_open_2nd" : "adpv_app_open");

        (interstitialLoader = new InterstitialLoader(this, getString(R.string.ads_appid), adUnitId, new InterstitialAdListener() {
            @Override
            public void onAdShown(InterstitialAd ad) {
                Analytics.logEvent(SplashScreen.this, "ad_interstitial_show", "ads_id", adUnitId);
                Analytics.logEvent(SplashScreen.this, startPageVisible ? "first_open_2nd_show" : "app_open_interstitial_show");
                // Gives the container a white background behind the ad once it is shown.
                container.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onAdRequested(InterstitialAd ad) {

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Analytics.logEvent(SplashScreen.this, "ad_interstitial_loaded", "ads_id", adUnitId);
                Analytics.logEvent(SplashScreen.this, startPageVisible ? "first_open_2nd_loaded" : "app_open_interstitial_loaded");
                // Only the splash-fragment path notifies the fragment, and it passes false. The
                // update is posted to the main looper so it runs on the UI thread.
                loadedAd = ad;
                if (!startPageVisible) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        updateFragment(false);
                    });
                }
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                // Closing the shown ad is the normal route to home after a successful show.
                openHome();
            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
                Analytics.logEvent(SplashScreen.this, "ad_interstitial_click", "ads_id", adUnitId);
                Analytics.logEvent(SplashScreen.this, startPageVisible ? "first_open_2nd_click" : "app_open_interstitial_click");
            }

            @Override
            public void onError(String error) {

            }
        })).getOptions().setPlacement(startPageVisible ? "first_open_2nd_interstitial" : "app_splash_interstitial");

        interstitialLoader.load();

        // Other preloads are delayed by one second. This Handler uses the calling thread's looper,
        // which is the main thread when reached from onCreate.
        new Handler().postDelayed(() -> requestNativeAds(), 1000);
    }

    private void requestNativeAds() {
        // The delayed callback can arrive after the activity has been destroyed, so the preload is
        // skipped in that case.
        if (isDestroyed()) {
            return;
        }
        // Preload native ad for result page
        AdService adViewService = SliceComponent.getDefault().getSlice(NativeAdService.class);
        // Each preload runs only when the slice lookup returns a non-null service.
        if (adViewService != null) {
            adViewService.loadAd(SplashScreen.this, getString(R.string.PFM_ResultPage_Clean_native), true, "splash");
        }

        // Preload interstitial ad
        adViewService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (adViewService != null) {
            adViewService.loadAd(SplashScreen.this, getString(R.string.PFM_ResultPage_Clean_interstitial), true, "splash");
        }
    }

    /**
     * Adds last_update_timestamp only when the app has been updated since install. For example, a
     * fresh install has equal times and logs a plain app_open. A failed package lookup also leaves
     * the map empty.
     */
    private void reportAppOpen() {
        HashMap<String, String> dimensions = new HashMap<>();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;

            if (lastUpdateTime != firstInstallTime) {
                dimensions.put("last_update_timestamp", String.valueOf(lastUpdateTime));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (dimensions.size() > 0) {
            Analytics.logEvent(this, "app_open", dimensions);
        } else {
            Analytics.logEvent(this, "app_open");
        }
    }

    /**
     * Does nothing while paused. The lookup returns null when the privacy fragment is in the
     * container, and then nothing is updated.
     */
    private void updateFragment(boolean adReady) {
        if (!resumed) {
            return;
        }
        SplashFragment splashFragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getSimpleName());
        if (splashFragment != null) {
            splashFragment.updateAdState(adReady);
        }
    }

    /**
     * Builds the /home link with the first_open flag. A deep-link URI is attached and then
     * consumed so it is forwarded once, and finish removes the splash screen from the back stack.
     */
    private void openHome() {
        Uri data = launchHelper.getDeepLinkUri();
        PathLinker.AppLink pathLlink = Router.link("/home").with("first_open", startPageVisible);
        if (data != null) {
            pathLlink.withData(data);
            launchHelper.consumeDeepLink();
        }
        pathLlink.go(SplashScreen.this);
        finish();
    }

    /**
     * Non-null source bounds are counted as a launcher icon tap. Clearing them means a later call
     * with the same intent counts as "others". Each branch increments its own counter in the
     * "foundation" store.
     */
    public void trackOpenSource() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        HashMap<String, String> params = new HashMap();
        if (intent.getSourceBounds() != null) {
            params.put("from", "icon");
            params.put("alive_status", "" + FileMasterAppContext.getAliveStatus());

            long open_icon_count = KeyValueStoreProvider.getKeyValueStore("foundation").getLong("open_app_icon", 0);
            KeyValueStoreProvider.getKeyValueStore("foundation").put("open_app_icon", open_icon_count + 1);

            Analytics.logEvent(this, "opens_to_foreground", params);
            intent.setSourceBounds(null);
        } else {
            params.put("from", "others");
            params.put("alive_status", "" + FileMasterAppContext.getAliveStatus());
            Analytics.logEvent(this, "opens_to_foreground", params);

            long open_others_count = KeyValueStoreProvider.getKeyValueStore("foundation").getLong("open_app_others", 0);
            KeyValueStoreProvider.getKeyValueStore("foundation").put("open_app_others", open_others_count + 1);
        }
        FcmTopicUtils.subscribeOpenAppRank();
    }

    /**
     * Registers a listener that applies non-null bidding eCPM factors. The check time is stored
     * immediately on registration, not when the listener fires.
     */
    public void fetchRemoteConfig() {
        RemoteConfigManager.getInstance().setListener(remoteFactor -> {
            if (remoteFactor != null) {
                AmberAdSdk.getInstance().setBiddingEcpmFactors(remoteFactor);
            }
        });
        KeyValueStoreProvider.getKeyValueStore("app").put(
                "remote_config_last_check_time", System.currentTimeMillis());

    }

    @Override
    public boolean isAdLoaded() {
        // Checks only that an ad was delivered; readiness is checked separately in onAdTimeout and
        // onResume.
        return loadedAd != null;
    }

    /**
     * Stops any load still in progress, then takes one of three outcomes. A ready ad is shown now
     * if resumed, leaving onAdClosed to open home. If paused, the show is deferred to onResume.
     * With no ready ad, it goes home at once.
     */
    @Override
    public void onAdTimeout() {
        if (interstitialLoader != null) {
            interstitialLoader.stopLoading();
        }

        if (loadedAd != null && loadedAd.isReady()) {
            if (resumed) {
                // The reference is cleared after showing so a later timeout or resume cannot show
                // the same ad again.
                loadedAd.show(this);
                loadedAd = null;
                return;
            }

            adPendingOnResume = true;
        } else {
            openHome();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so the activity's resources use the locale chosen by
        // LanguageHelper.
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        container = findViewById(R.id.container);

        // Runs before initLaunchFlow, while the intent still has its original source bounds.
        trackOpenSource();

        initLaunchFlow();

        // The group-zero call runs only when both other group checks return false, and its return
        // value is discarded.
        if (!AppPrefs.isFirstOpenGroupOne(this) && !AppPrefs.isFirstOpenGroupTwo(this)) {
            AppPrefs.isFirstOpenGroupZero(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces and reparses the intent so openHome forwards the new deep link, not the old
        // one.
        setIntent(intent);
        launchHelper.parseIntent(intent);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        boolean reopen = false;

        // Goes home right away if the splash fragment has finished loading or privacy has already
        // been accepted. Otherwise the current flow keeps running and exits later on its own.
        if (fragment instanceof SplashFragment) {
            reopen = !((SplashFragment) fragment).isLoading();
        } else if (fragment instanceof PrivacyFragment) {
            reopen = ((PrivacyFragment) fragment).isPrivacyAccepted();
        }

        if (reopen) {
            openHome();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (!adPendingOnResume) {
            return;
        }

        // For a deferred ad that is still ready, the fragment is told the ad is ready instead of
        // showing it here. If the ad is no longer ready, the user goes home.
        if (loadedAd != null && loadedAd.isReady()) {
            updateFragment(true);
        } else {
            openHome();
        }
    }
}
