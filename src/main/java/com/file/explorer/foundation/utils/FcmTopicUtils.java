/*
 * Subscribes the device to Firebase Cloud Messaging topics built from the SIM country, time zone,
 * model, SDK level, language, open counts, tap rate and dates. Most calls go through
 * subscribeIfChanged, which keeps the last topic for each store key in the "foundation"
 * KeyValueStore and, only when the new topic differs, unsubscribes the old one and subscribes the
 * new one. Repeated calls with the same value therefore cost nothing. subscribeTimezoneTopic and
 * subscribeMostPeriod repeat that compare-and-swap inline. subscribeModelTopic,
 * subscribeFirstOpenDate, subscribeGroupTopic and subscribeTopic subscribe directly and store
 * nothing.
 */
package com.file.explorer.foundation.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import app.locale.LanguageHelper;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;
import app.shared.core.foundation.rank.OpenRankItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FcmTopicUtils {
    public static final String TAG = "FcmTopicUtils";



    public static void subscribeTimezoneTopic(Context context) {
        String geoCountry = getGeoCountry(context);
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");
        subscribeIfChanged(geoCountry, "fcm_geo_country");
        // ZONE_OFFSET is the raw offset in milliseconds and leaves daylight saving out.
        int timezoneOffset = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET);
        // Integer division truncates toward zero, so +5:30 (19800000 ms) gives 5 and
        // "geo_timezone_UTC_5", and −3:30 gives −3.
        int hour = timezoneOffset / 60 / 60 / 1000;
        String topicTimeZone = "geo_timezone_UTC_" + hour;
        int savedTimeZone = keyValueStore.getInt("fcm_geo_timezone", 0);
        // The timezone hour is stored as an int under its own key rather than as a topic string,
        // so subscribeIfChanged cannot be reused here.
        if (savedTimeZone != hour) {
            if (savedTimeZone != 0) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("geo_timezone_UTC_" + savedTimeZone);
            }
            FirebaseMessaging.getInstance().subscribeToTopic(topicTimeZone);
            keyValueStore.put("fcm_geo_timezone", hour);
        }
    }

    public static void subscribeModelTopic() {
        String model = Build.MODEL;
        String model2 = TextUtils.isEmpty(model) ? "model_name_unknown" : "model_name_" + model;
        // Spaces are stripped because they are not allowed in topic names, so a model "Model X 2"
        // becomes "model_name_ModelX2".
        model2 = model2.replaceAll(" ", "");
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(model2);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // For example, SDK level 33 yields "target_version_33".
        String sdkTopic = "target_version_" + (sdkInt == 0 ? "unknown" : sdkInt);
        FirebaseMessaging.getInstance().subscribeToTopic(sdkTopic);
    }

    public static void subscribeFirstOpenDate(long timestamp) {
        // Locale.ENGLISH keeps the digits ASCII, and UTC makes the eight-digit year-month-day
        // string the same on every device for a given timestamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = simpleDateFormat.format(new Date(timestamp));
        String topicFirstOpenDate = "first_open_date_" + dateStr;
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topicFirstOpenDate);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void subscribeGroupTopic(String groupTopic) {
        FirebaseMessaging.getInstance().subscribeToTopic(groupTopic);
    }
    public static void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }


    public static String getGeoCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM country becomes "unknown", giving "geo_country_unknown".
        String country = telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = "unknown";
        }
        return "geo_country_" + country;
    }

    public static void subscribeIfChanged(String topic, String sign) {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");
        String lastSubscribeTopic = keyValueStore.getString(sign);
        try {
            // TextUtils.equals treats two nulls as equal and a null against text as different, so
            // the first call with a non-null topic always subscribes.
            if (!TextUtils.equals(lastSubscribeTopic,topic)) {
                // An empty or missing previous topic means nothing to unsubscribe from.
                if (!TextUtils.isEmpty(lastSubscribeTopic)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(lastSubscribeTopic);
                }
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
                // Stored only after a successful subscribe; if either call throws, the old value
                // stays and the next call tries again.
                keyValueStore.put(sign, topic);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void subscribeLanguageTopic(Context context) {
        Locale currentLocale = LanguageHelper.getCurrentLocale(context);
        // The language code is used alone, so a locale "en" yields "device_language_en" whatever
        // the region.
        String language = currentLocale.getLanguage();
        String topicLanguage = "device_language_" + language;

        subscribeIfChanged(topicLanguage, "fcm_language");
    }

    public static void subscribeLeastOpen(String openName) {
        String topic = "open_from_least_" + openName;
        subscribeIfChanged(topic, "fcm_least_open");
    }

    public static void subscribeMostOpen(String openName) {
        String topic = "open_from_most_" + openName;
        subscribeIfChanged(topic, "fcm_most_open");
    }


    public static void subscribeMostPeriod(String periodName) {
        String storeKey = "fcm_most_peroid";
        String topic = "period_most_" + periodName;
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");
        String lastSub = keyValueStore.getString(storeKey);

        // Same compare-and-swap as subscribeIfChanged but with no catch, so an invalid topic's
        // IllegalArgumentException reaches the caller.
        if (!TextUtils.equals(lastSub, topic)) {
            if (!TextUtils.isEmpty(lastSub)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(lastSub);
            }
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            keyValueStore.put(storeKey, topic);

        }
    }

    public static void subscribeLeastPeriod(String periodName) {
        String topic = "period_least_" + periodName;
        String storeKey = "fcm_least_peroid";
        subscribeIfChanged(topic, storeKey);

    }

    public static void subscribeOpenAppRank() {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");

        // The last argument is a tie-break priority: popup 5, noticebar 4, icon 3, others 2.
        OpenRankItem iconCount = new OpenRankItem("icon", keyValueStore.getLong("open_app_icon", 0), 3);
        OpenRankItem otherCount = new OpenRankItem("others", keyValueStore.getLong("open_app_others", 0), 2);
        OpenRankItem popCount = new OpenRankItem("popup", keyValueStore.getLong("open_app_popup", 0), 5);
        OpenRankItem noticeCount = new OpenRankItem("noticebar", keyValueStore.getLong("open_app_noticebar", 0), 4);

        List<OpenRankItem> openRankItems = new ArrayList<>();
        openRankItems.add(popCount);
        openRankItems.add(noticeCount);
        openRankItems.add(iconCount);
        openRankItems.add(otherCount);

        // Highest count first; equal counts put the higher priority first.
        Collections.sort(openRankItems, (o1, o2) -> {
            if (o1.getCount() != o2.getCount()) {
                return (int) (o2.getCount() - o1.getCount());
            }
            return o2.getPriority() - o1.getPriority();

        });

        String mostOpenName = openRankItems.get(0).getName();

        subscribeMostOpen(mostOpenName);

        // Lowest count first, and ties again favour the higher priority. With icon 7, noticebar 7,
        // popup 0 and others 0, the most-opened is noticebar (4 beats 3) and the least is popup (5
        // beats 2).
        Collections.sort(openRankItems, (o1, o2) -> {
            if (o1.getCount() != o2.getCount()) {
                return (int) (o1.getCount() - o2.getCount());
            }
            return o2.getPriority() - o1.getPriority();
        });

        String leastOpenName = openRankItems.get(0).getName();

        subscribeLeastOpen(leastOpenName);


    }

    public static void onPopupClicked() {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");
        long clickCount = keyValueStore.getValueSize("notify_click_count");
        clickCount++;
        keyValueStore.put("notify_click_count", clickCount);
        long showCount = keyValueStore.getValueSize("notify_show_count");
        // A zero show count is treated as 1 so the rate division never divides by zero.
        if (showCount == 0) {
            showCount = 1;
        }
        // Percentage in whole numbers; 2 clicks over 50 shows gives 200 / 50 = 4.
        long clickRate = clickCount * 100 / showCount;

        // Buckets the rate into 1, 3, 5 or 100, so the example 4 lands in 5 and the topic becomes
        // "notice_tap_not_enough_5".
        if (clickRate <= 1) {
            clickRate = 1;
        } else if (clickRate <= 3) {
            clickRate = 3;
        } else if (clickRate <= 5) {
            clickRate = 5;
        } else {
            clickRate = 100;
        }
        String topic = "notice_tap_not_enough_" + clickRate;

        String storeKey = "fcm_notice_tap";

        subscribeIfChanged(topic, storeKey);

    }

    public static void subscribeLeastFunction(String name) {
        String storeKey = "fcm_least_function";

        // The name is used as the topic exactly as given, with no prefix.
        subscribeIfChanged(name, storeKey);

    }

    public static void subscribeMostFunction(String function) {
        String storeKey = "fcm_most_function";

        subscribeIfChanged(function, storeKey);

    }

    public static void subscribeRate(int rate) {
        String storeKey = "fcm_RATE";

        // For example, 4 yields "rate_4".
        subscribeIfChanged("rate_" + rate, storeKey);
    }

    public static void subscribeLatestResultDate(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = simpleDateFormat.format(new Date(timestamp));
        // The topic holds only the UTC day, so further calls within the same day change nothing.
        String topicFirstOpenDate = "result_date_latest_" + dateStr;

        String storeKey = "fcm_latest_result_time";

        subscribeIfChanged(topicFirstOpenDate, storeKey);

    }
}
