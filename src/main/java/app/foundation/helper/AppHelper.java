/*
 * Static helpers for device state, install-version tracking, notification gating, analytics
 * reporting, experiment grouping and launching store or e-mail screens. State is shared through
 * two key-value stores. The "foundation" store holds the recorded install versions and the
 * notification show time and daily count. The "app" store holds remote-config flags, per-type
 * notification toggles and first-open data. recordInstallVersion writes real_install_app_version,
 * which isNewVersionUser and isStep4Style read first before falling back to install timestamps.
 * shouldShowNotify gates a notification, while updateNotifyCount and getTodayNotifyCount keep the
 * per-day counter keyed to the stored show time.
 */
package app.foundation.helper;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amber.lib.appusage.AppUseInfo;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.tools.AppUtil;
import com.file.explorer.foundation.R;
import com.file.explorer.foundation.utils.FcmTopicUtils;

import app.keys.AppKeys;
import app.prefs.AppPrefs;
import app.prefs.KeyValueStoreProvider;
import app.prefs.KeyValueStore;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class AppHelper {

    /**
     * Compares calendar days, not a 24-hour window, by formatting both instants as yyyy-MM-dd in
     * the default time zone. A time of 0 formats to the epoch day, so a missing stored timestamp
     * gives false.
     */
    public static boolean isToday(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String day = simpleDateFormat.format(date);
        String today = simpleDateFormat.format(new Date());
        return day.equals(today);
    }

    public static boolean isCarMode(Context context) {
        return ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType()
                == Configuration.UI_MODE_TYPE_CAR;
    }

    /**
     * Only new-version users can be hidden. State 1 hides only when the install time is at or
     * after the recorded change time, so earlier installs keep the feature. State 2 hides
     * unconditionally, and any other value, including the default 0, shows it.
     */
    public static boolean shouldHideBatteryOrCpu(Context context) {
        if (isNewVersionUser(context)) {
            int batOrCpuState = KeyValueStoreProvider
                    .getKeyValueStore("app")
                    .getInt("remote_config_hide_bat_or_cpu", 0);
            long stateChangeTime = KeyValueStoreProvider
                    .getKeyValueStore("app")
                    .getLong("remote_config_state_change_time", 0L);
            long installTime = AppUseInfo.getInstance().getInstallTime();
            if (batOrCpuState == 1) {
                return installTime >= stateChangeTime;
            }
            if (batOrCpuState == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the keyguard is locked, the screen is off or the soft keyboard looks open; any one
     * is enough.
     */
    public static boolean isInteractionBlocked(Context context) {
        return isKeyguardLocked(context)
                || !isScreenOn(context)
                || AppHelper.isKeyboardVisible(context);
    }

    /**
     * Keeps three version records. real_install_app_version is written once, only on a fresh
     * install (first install time equals last update time). install_app_version is written once
     * and estimated as the current code minus 1 after an update. last_app_version follows the
     * running version on every change. A missing package is only logged.
     */
    public static void recordInstallVersion(Context context) {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");

        if (context == null) return;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // An installed package that has never been updated has equal first-install and
            // last-update times.
            boolean isUpdate = packageInfo.firstInstallTime != packageInfo.lastUpdateTime;
            long versionCode = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode()
                    : packageInfo.versionCode);
            // A stored value of 0 or less means no version has been recorded yet.
            long realInstallAppVersion = keyValueStore.getLong("real_install_app_version", 0);
            if (realInstallAppVersion <= 0 && !isUpdate) {
                keyValueStore.put("real_install_app_version", versionCode);
            }
            long installAppVersion = keyValueStore.getLong("install_app_version", 0);
            if (installAppVersion <= 0) {
                keyValueStore.put("install_app_version", (isUpdate ? versionCode - 1 : versionCode));
            }
            long lastAppVersion = keyValueStore.getLong("last_app_version", 0);
            if (lastAppVersion != versionCode) {
                keyValueStore.put("last_app_version", versionCode);
                if (isUpdate) {
                    HashMap<String, String> map = new HashMap<>();

                    // With no recorded previous version the code assumes one ten below the
                    // current, e.g. versionCode 57 gives previous_version "47".
                    if (lastAppVersion <= 0) {
                        lastAppVersion = versionCode - 10;
                    }
                    map.put("previous_version", String.valueOf(lastAppVersion));

                    long firstVersion = keyValueStore.getLong("real_install_app_version", 0);
                    if (firstVersion > 0) {
                        map.put("first_version", String.valueOf(realInstallAppVersion));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads notify_show_time but does not write it, so the daily reset depends on whoever stores
     * the show time. If that time falls today the count becomes today's count plus one; otherwise
     * it restarts at 1.
     */
    public static void updateNotifyCount(Context context) {
        KeyValueStore keyValueStore = KeyValueStoreProvider
                .getKeyValueStore("foundation");

        if (isToday(AppHelper.getNotifyShowTime())) {
            keyValueStore.put("one_day_show_notify_count", getTodayNotifyCount(context) + 1);
        } else {
            keyValueStore.put("one_day_show_notify_count", 1);
        }
    }

    /**
     * Colours only the first occurrence of subString. Color.parseColor throws
     * IllegalArgumentException for an unparsable colour string.
     */
    public static void highlightText(TextView textView, String totalString, String subString,
                               String highlightColor) {
        int start = totalString.indexOf(subString);
        int end = start + subString.length();

        // start is -1 when subString is absent. end is 0 only when an empty subString matches at
        // index 0, so nothing is spanned in either case.
        if (end == 0 || start == -1) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(totalString);
        // EXCLUSIVE_INCLUSIVE extends the colour to text later inserted right at the span's end.
        // For "Free 20MB" and "20MB", start is 5 and end is 9.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Publishes the raw remote state as a user property, "0" when never set.
     */
    public static void reportRemoteProperty() {
        int batOrCpuState = KeyValueStoreProvider
                .getKeyValueStore("app")
                .getInt("remote_config_hide_bat_or_cpu", 0);
        FirebaseEvent.getInstance().setUserProperty("saver_cooler_state",
                String.valueOf(batOrCpuState));
    }

    /**
     * Runs several independent one-time assignments, each guarded by its own preference, so
     * repeated calls re-log or re-subscribe only while that guard is still unset.
     */
    public static void assignExperimentGroups(Context context) {
        //记录首次打开APP用户方案
        int firstOpenGroup = AppPrefs.getFirstOpenGroup(context);
        // A negative stored group means none has been assigned yet. The drawn value 0–2 is saved
        // before the event is logged, so it persists even if logging fails.
        if (firstOpenGroup < 0) {
            String group;

            HashMap<String, String> ab_test = new HashMap<>();
            Random random = new Random();
            int result = random.nextInt(3);
            AppPrefs.setFirstOpenGroup(context, result);

            if (result == 0) {
                group = "A";
            } else if (result == 1) {
                group = "B";
            } else if (result == 2) {
                group = "C";
            } else {
                group = null;
            }

            // "who" separates never-updated installs from installs that have received an update.
            String type = AppHelper.isFreshInstall(context) ? "new_users" : "old_users";
            ab_test.put("group", group);
            ab_test.put("who", type);
            Analytics.logEvent(context, "new_and_old_users_first_open", ab_test);
        }

        if (!AppPrefs.isSendFcmEventEnabled(context)){
            String group;
            Random random = new Random();
            int result = random.nextInt(3);

            if (result == 0) {
                group = "A";
            } else if (result == 1) {
                group = "B";
            } else if (result == 2) {
                group = "C";
            } else {
                group = null;
            }

            // The event is logged only when persisting the flag reports success.
            if (AppPrefs.setSendFcmEventEnabled(context, true)) {
                Analytics.logEvent(context, "FCM_test_ABC_Test_" + group);
            }
        }

        if (!AppPrefs.isSendFcmEventEnabled(context)){
            String group;
            Random random = new Random();
            int result = random.nextInt(3);

            if (result == 0) {
                group = "A";
            } else if (result == 1) {
                group = "B";
            } else if (result == 2) {
                group = "C";
            } else {
                group = null;
            }

            if (AppPrefs.setSendFcmEventEnabled(context, true)) {
                Analytics.logEvent(context, "FCM_test_ABC_Test_" + group);
            }
        }

        // Two independent draws: exp_1 splits users into two topics and exp_2 into four. The flag
        // is set after subscribing so this block runs once per install.
        if (!AppPrefs.isSendFcmTopicEnabled(context)) {
            String group;
            Random random = new Random();
            int result = random.nextInt(2);

            if (result == 0) {
                group = "A";
            } else if (result == 1) {
                group = "B";
            } else {
                group = null;
            }
            if (!TextUtils.isEmpty(group)) {
                FcmTopicUtils.subscribeGroupTopic("exp_1_" + group);
            }

            Random random2 = new Random();
            int result2 = random2.nextInt(4);
            String group2;
            if (result2 == 0) {
                group2 = "A";
            } else if (result2 == 1) {
                group2 = "B";
            } else if (result2 == 2) {
                group2 = "C";
            } else if (result2 == 3) {
                group2 = "D";
            } else {
                group2 = null;
            }
            if (!TextUtils.isEmpty(group2)) {
                FcmTopicUtils.subscribeGroupTopic("exp_2_" + group2);
            }

            AppPrefs.setSendFcmTopicEnabled(context, true);
        }
    }

    /**
     * Maps the stored first-open group to A, B or C. When no group matches, the user property is
     * left untouched rather than cleared.
     */
    public static void reportUserGroup(Context context) {
        String group_name;

        if (AppPrefs.isFirstOpenGroupZero(context)) {
            group_name = "A";
        } else if (AppPrefs.isFirstOpenGroupOne(context)) {
            group_name = "B";
        } else if (AppPrefs.isFirstOpenGroupTwo(context)) {
            group_name = "C";
        } else {
            group_name = null;
        }

        if (!TextUtils.isEmpty(group_name)) {
            FirebaseEvent.getInstance().setUserProperty("User_Group", group_name);
        }
    }

    /**
     * Encodes seven toggles as a fixed-order string of 1s and 0s, each defaulting to on. With
     * everything on except battery, the value is "1111011". Reordering these appends changes what
     * each position means to whoever reads the property.
     */
    public static void reportNotifySettings(Context context) {
        StringBuilder sb = new StringBuilder();

        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("app");

        sb.append(keyValueStore.getBoolean("notify_all", true) ? 1 : 0);
        sb.append(keyValueStore.getBoolean("notify_boost", true) ? 1 : 0);
        sb.append(keyValueStore.getBoolean("notify_clean", true) ? 1 : 0);
        sb.append(keyValueStore.getBoolean("notify_reminder", true) ? 1 : 0);
        sb.append(keyValueStore.getBoolean("notify_battery", true) ? 1 : 0);
        sb.append(keyValueStore.getBoolean("notify_charging", true) ? 1 : 0);
        sb.append(keyValueStore.getBoolean("notify_uninstall", true) ? 1 : 0);

        FirebaseEvent.getInstance().setUserProperty("notification_setting", sb.toString());
    }

    /**
     * With no recorded first open the stored 0 makes the difference roughly the current epoch
     * time, so the result is false. Two hours is 7,200,000 ms, and a first-open time in the future
     * also yields true.
     */
    public static boolean isFirstOpenWithinTwoHours(Context context) {
        KeyValueStore keyValueStore = KeyValueStoreProvider.
                getKeyValueStore("app");

        long firstOpenTime = keyValueStore.getLong("first_open_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - firstOpenTime <= TimeUnit.HOURS.toMillis(2);
    }

    /**
     * Builds a mailto compose intent addressed to the feedback address resource. Body lines are
     * joined with "<br/>". Tablets receive the raw HTML string, other devices a Spanned parsed
     * from it. Nothing starts when no app resolves the intent, and every exception is swallowed.
     */
    public static void sendFeedbackEmail(Context context, float score, boolean isFiveStars) {
        String subject;
        String emailText;

        try {
            subject = AppUtil.getAppName(context) + "  Feedback";

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/html").setData(Uri.parse("mailto:")).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).
                    putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)}).
                    putExtra(Intent.EXTRA_SUBJECT, subject);

            emailText = FeedbackTextBuilder.build(context, score, isFiveStars, "<br/>");

            boolean isTablet = DeviceCapabilities.isTablet(context);

            if (isTablet) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
            } else {
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailText));
            }

            if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(emailIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the package's first install time in ms, or 0 when the package lookup fails.
     */
    public static long getAppInstallTime(Context context) {
        long installTime = 0L;
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installTime;
    }

    public static String getSimCountry(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimCountryIso();
    }

    /**
     * Eight-digit year, month, day key in the default time zone, suitable for grouping by calendar
     * day.
     */
    public static String formatDayKey(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(time);
    }

    public static long getNotifyShowTime() {
        return KeyValueStoreProvider
                .getKeyValueStore("foundation")
                .getLong("notify_show_time", 0L);
    }

    /**
     * A stored count from an earlier day is reported as 0, so callers never see a stale total.
     */
    public static int getTodayNotifyCount(Context context) {
        KeyValueStore keyValueStore = KeyValueStoreProvider
                .getKeyValueStore("foundation");

        if (isToday(AppHelper.getNotifyShowTime())) {
            return keyValueStore.getInt("one_day_show_notify_count", 0);
        } else {
            return 0;
        }
    }

    public static String getThemeName(Context context) {
        return isDarkMode(context) ? "dark" : "light";
    }

    public static void rateApp(Context context) {
        openStoreListing(context, context.getPackageName());
    }

    /**
     * Tries the Play Store app first. If starting it throws, the same listing opens as a web URL,
     * and a second failure is ignored.
     */
    public static void openStoreListing(Context context, String packageName) {
        try {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            storeIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setData(Uri.parse("market://details?id=" + packageName))
                    .setPackage("com.android.vending");
            context.startActivity(storeIntent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception ee) {
            }
        }
    }

    public static boolean hasSystemFeature(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(name);
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean hasWifi(Context context) {
        return AppHelper.hasSystemFeature(context, PackageManager.FEATURE_WIFI);
    }

    /**
     * Null, finishing or destroyed activities all count as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity != null) {
            return !(activity.isDestroyed() || activity.isFinishing());
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * A missing service or no active network gives false; a network that is still connecting
     * counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Reads the application context's configuration, so a night-mode override applied to a single
     * activity is not reflected.
     */
    public static boolean isDarkMode(Context context) {
        Context application = context.getApplicationContext();
        return (application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A null context counts as a new-version user. The recorded real install version wins when
     * present. Otherwise the install time comes from AppUseInfo, falling back to the package
     * first-install time when that is 0 or less, and is compared in seconds against the threshold.
     */
    public static boolean isNewVersionUser(Context context) {
        if (context == null) {
            return true;
        }
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");

        long realInstallVersion = keyValueStore
                .getLong("real_install_app_version", 0);

        if (realInstallVersion > 0) {
            return realInstallVersion >= AppKeys.AppLimits.LOWER_BOUND;
        } else {
            long installTime = AppUseInfo.getInstance().getInstallTime();
            if (installTime <= 0) {
                installTime = AppHelper.getAppInstallTime(context);
            }

            if (installTime < 0) {
                return false;
            }
            return installTime / 1000 > AppKeys.AppLimits.EARLY_TIMESTAMP;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what
     * startActivity would consider.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Same decision shape as isNewVersionUser but with the upper version bound and later
     * timestamp. The fallback here uses only the package install time.
     */
    public static boolean isStep4Style(Context context) {
        if (context == null) {
            return true;
        }
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");

        long realInstallVersion = keyValueStore
                .getLong("real_install_app_version", 0);

        if (realInstallVersion > 0) {
            return realInstallVersion >= AppKeys.AppLimits.UPPER_BOUND;
        } else {
            long installTime = AppHelper.getAppInstallTime(context);
            if (installTime < 0) {
                return false;
            }

            return installTime / 1000 > AppKeys.AppLimits.LATE_TIMESTAMP;
        }
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * True only for an install never updated; a failed lookup reports false.
     */
    public static boolean isFreshInstall(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The height method is looked up by name at runtime. Any failure, such as the method being
     * absent or refused, leaves the height at 0 and reports the keyboard as hidden.
     */
    public static boolean isKeyboardVisible(Context context) {
        int visibleHeight = 0;
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 通过反射调用getInputMethodWindowVisibleHeight获取输入法窗口的可见高度
            Method method = imm.getClass().getMethod("getInputMethodWindowVisibleHeight");
            method.setAccessible(true);
            visibleHeight = (int) method.invoke(imm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Heights of 100 or fewer pixels are treated as no keyboard.
        return visibleHeight > 100;
    }

    /**
     * Users who are not new-version users are always allowed. New-version users need the home
     * screen opened once, the master toggle on, at least one hour since the last show, no blocking
     * condition and no first open within two hours. They also need either no show yet today or a
     * daily count of at most 4. If updateNotifyCount runs after each show, counts 0 to 4 pass and
     * the fifth show of a day blocks the rest.
     */
    public static boolean shouldShowNotify(Context context) {
        KeyValueStore keyValueStore =
                KeyValueStoreProvider.getKeyValueStore("foundation");

        boolean isNewVersionUser = isNewVersionUser(context);

        if (isNewVersionUser) {
            boolean hasOpenedHomepage =
                    KeyValueStoreProvider
                            .getKeyValueStore("app")
                            .getBoolean("first_open_home");

            if (!hasOpenedHomepage) {
                return false;
            }

            boolean notifyState =
                    KeyValueStoreProvider.
                            getKeyValueStore("app")
                            .getBoolean("notify_all", true);

            if (!notifyState) {
                return false;
            }

            final long notifyTimeIntervalHours = 1;

            long currentTimeMilles = System.currentTimeMillis();
            long lastNotifyTimeMilles = keyValueStore.readLong("notify_show_time");
            long timeInterval = currentTimeMilles - lastNotifyTimeMilles;

            // Under an hour since the last show falls through to the final false.
            if (timeInterval >= TimeUnit.HOURS.toMillis(notifyTimeIntervalHours)) {

                boolean isInteractionBlocked = AppHelper.isInteractionBlocked(context);

                if (isInteractionBlocked) {
                    return false;
                }

                boolean isFirstOpenWithinTwoHours = AppHelper.isFirstOpenWithinTwoHours(context);

                if (isFirstOpenWithinTwoHours) {
                    return false;
                }

                return !AppHelper.isToday(keyValueStore.getLong("notify_show_time", 0))
                        || keyValueStore.readLong("one_day_show_notify_count") <= 4;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Both ends are inclusive: 25.0 and 70.0 pass, 70.1 does not.
     */
    public static boolean isInHighTempRange(float temp) {
        return temp >= 25.0f && temp <= 70.0f;
    }
}
