/*
 * Wraps a Firebase Remote Config singleton whose first getInstance call applies a six-hour minimum
 * fetch interval. setListener stores a static listener and starts a fetch. When fetchAndActivate
 * succeeds, the cooler switch JSON is compared with values in the app key-value store, changes are
 * saved and announced over EventBus, and the bidding weights and survey flag are passed on. The
 * volatile fetching flag lets only one fetch run at a time.
 */
package app.guard.config;

import android.content.Context;

import com.amber.lib.config.GlobalConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.event.AppEvent;
import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.prefs.KeyValueStoreProvider;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class RemoteConfigManager {

    public static final String tag = "RemoteConfig";

    /**
     * Six hours is 21600 seconds, the shortest gap Firebase allows between network fetches.
     */
    public static final long FETCH_INTERVAL_SECONDS = TimeUnit.HOURS.toSeconds(6);

    public static ConfigListener listener;

    public static FirebaseRemoteConfig remoteConfig;

    public static volatile RemoteConfigManager instance;

    public static volatile boolean fetching = false;
    public boolean stateChanged;

    public RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_SECONDS)
                .build();
        remoteConfig.setConfigSettingsAsync(settings);
    }

    /**
     * remoteConfig is set only in the constructor, so getInstance must run before these static
     * getters or they hit a null reference.
     */
    public static boolean getFlag(final String key) {
        return remoteConfig.getBoolean(key);
    }

    public static RemoteConfigManager getInstance() {
        if (null == instance) {
            synchronized (RemoteConfigManager.class) {
                if (null == instance) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public static String getString(String key) {
        return remoteConfig.getString(key);
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
        fetch();
    }


    /**
     * Returns true once the JSON parsed fully, and false if the value is null or a key is missing.
     * Example: stored state 0 and remote {"state":1,"state_change_to_1_time":5} with stored time 3
     * saves state 1 and time 5, sets stateChanged and posts event 7. A JSON error on the second
     * key still leaves the state already saved.
     */
    private boolean applyCoolerSwitch() {
        String json = getString("saver_cooler_function_switch");
        if (json != null) {
            try {
                JSONObject config = new JSONObject(json);
                int state = config.getInt("state");
                int oldState = KeyValueStoreProvider.getKeyValueStore("app").getInt("remote_config_hide_bat_or_cpu");
                if (oldState != state) {
                    KeyValueStoreProvider.getKeyValueStore("app").put("remote_config_hide_bat_or_cpu", state);
                    stateChanged = true;
                    AppHelper.reportRemoteProperty();
                }
                long newChangeTime = config.getLong("state_change_to_1_time");
                long oldChangeTime = KeyValueStoreProvider.getKeyValueStore("app").getLong("remote_config_state_change_time");
                if (newChangeTime != oldChangeTime) {
                    // 如果关闭以后又开启，则需要重新计算，所以把这个值存下来
                    if (state == 1) {
                        stateChanged = true;
                    }
                    KeyValueStoreProvider.getKeyValueStore("app").put("remote_config_state_change_time", newChangeTime);
                }
                if (stateChanged) {
                    EventBus.getDefault().post(new AppEvent(7, null));
                }
            } catch (JSONException ignore) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Weights start at 1.0 and are overwritten in order p1, p2, p3, and a parse error stops there.
     * Example: {"p1":0.5,"p2":0.3} gives [0.5, 0.3, 1.0].
     */
    public static double[] parseProbabilities(String config) {
        double weight1 = 1.0f;
        double weight2 = 1.0f;
        double weight3 = 1.0f;
        try {
            JSONObject json = new JSONObject(config);
            weight1 = json.getDouble("p1");
            weight2 = json.getDouble("p2");
            weight3 = json.getDouble("p3");
        } catch (JSONException ignore) {
        }
        return new double[]{weight1, weight2, weight3};
    }

    public static volatile long lastFetchTime = 0L;

    public void fetch() {
        // stateChanged is cleared here so applyCoolerSwitch posts its event only for changes found
        // by this fetch.
        if (fetching || remoteConfig == null) return;
        stateChanged = false;
        fetching = true;
        final Context pkgContext = GlobalConfig.getInstance().getGlobalContext();
        lastFetchTime = System.currentTimeMillis();
        Analytics.logEvent(pkgContext, "saver_cooler_switch_request");
        remoteConfig.fetchAndActivate()
                .addOnSuccessListener(aBoolean -> {
                    Analytics.logFetchResult(pkgContext, false, lastFetchTime);
                    fetching = false;
                })
                .addOnCanceledListener(() -> {
                    Analytics.logFetchResult(pkgContext, false, lastFetchTime);
                    fetching = false;
                })
                .addOnCompleteListener((task -> {
                    fetching = false;
                    if (task.isSuccessful()) {
                        Analytics.logFetchResult(pkgContext, applyCoolerSwitch(), lastFetchTime);
                        String value = getString("FB_bidding_config_v6_1");
                        // Weights and the survey flag are only handled when a listener is set.
                        if (value != null && listener != null) {
                            double[] probabilities = parseProbabilities(value);
                            if (probabilities != null) {
                                listener.onProbabilities(probabilities);
                            }
                            boolean surveyDialogEnable = getFlag("uninstall_feedback");
                            KeyValueStoreProvider.getKeyValueStore("app").put("remote_config_survey_show", surveyDialogEnable);
                        }
                    }
                }));
    }

}
