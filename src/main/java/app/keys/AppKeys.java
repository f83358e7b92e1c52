/*
 * Groups app-wide constants as nested types inside one interface: small integer code sets, string
 * keys for stored settings and feature counters, and numeric limits with two timestamps in
 * seconds. Every member is an implicitly public static final constant with no behavior, so code
 * that reads one must be rebuilt when its value changes.
 */
package app.keys;

public interface AppKeys {
    /**
     * An annotation type is used here only to hold constants; fields in an annotation type are
     * implicitly public static final, and these codes run from 0 to 3.
     */
    @interface StatusCodes {
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    /**
     * Same pattern as StatusCodes with two codes, 0 and 1; both numbers also appear in
     * StatusCodes, so a bare int does not tell which set it came from.
     */
    @interface ResultCodes {
        int ZERO = 0;
        int ONE = 1;
    }

    /**
     * Each value is the literal key string; changing a value changes the key itself, so anything
     * already stored under the old string no longer matches.
     */
    interface PrefKeys {
        String FIRST_SECURITY = "first_security";
        String FIRST_APP_OPEN = "first_app_open";
        String FUNCTION_TIMES_CLEAN = "function_times_clean";
        String FUNCTION_TIMES_BOOST = "function_times_boost";
        String FUNCTION_TIMES_SECURITY = "function_times_security";
        String FUNCTION_TIMES_BATTERY = "function_times_battery";
        String FUNCTION_TIMES_CPU = "function_times_cpu";
        /**
         * Unlike its neighbours, this value ends in an underscore, so an exact-match lookup must
         * include that trailing character.
         */
        String FUNCTION_PEROID_COUNT = "function_peroid_count_";
        String FUNCTION_MOST_PEROID = "function_most_peroid";
        String FUNCTION_LEAST_PEROID = "function_least_peroid";
        String HAS_SEND_CPU_TEMPERATURE = "has_send_cpu_temperature";
        String FIRST_REQUEST_MANAGE_STORAGE_PERMISSION = "first_request_manage_storage_permission";
        String FIRST_REQUEST_STORAGE_PERMISSION_ASK_AGAIN = "first_request_storage_permission_ask_again";
        String SURVEY_ITEM_SHOW = "survey_item_show";
        String REMOTE_CONFIG_SURVEY_SHOW = "remote_config_survey_show";
        String REMOTE_CONFIG_LAST_CHECK_TIME = "remote_config_last_check_time";
        String REMOTE_CONFIG_HIDE_BAT_OR_CPU = "remote_config_hide_bat_or_cpu";
        String REMOTE_CONFIG_STATE_CHANGE_TIME = "remote_config_state_change_time";
        String LATEST_RESULT_TIME = "latest_result_time";
        String OPEN_APP_ICON = "open_app_icon";
        String OPEN_APP_POPUP = "open_app_popup";
        String OPEN_APP_NOTICEBAR = "open_app_noticebar";
        String OPEN_APP_OTHERS = "open_app_others";
        String NOTIFY_SHOW_COUNT = "notify_show_count";
        String NOTIFY_SHOW_TIME = "notify_show_time";
        String REAL_INSTALL_APP_VERSION = "real_install_app_version";
        String IS_ACTIVE = "is_active";
        String INSTALL_APP_VERSION = "install_app_version";
        /**
         * This value and fileOrder, showHiddenFiles and showRecentMedias are camelCase while most
         * keys are snake_case; the string, not the constant name, is what matches.
         */
        String LAYOUT_MODE = "layoutMode";
        String LAST_APP_VERSION = "last_app_version";
        String FILE_ORDER = "fileOrder";
        String UNINSTALL_NOTIFY_SHOW_TIME = "uninstall_notify_show_time";
        String SHOW_HIDDEN_FILES = "showHiddenFiles";
        String CHARGING_NOTIFY_SHOW_TIME = "charging_notify_show_time";
        String SHOW_RECENT_MEDIAS = "showRecentMedias";
        String NOTIFY_CLICK_COUNT = "notify_click_count";
        String ASK_CONFIRM = "ask_confirm";
        String ONE_DAY_SHOW_NOTIFY_COUNT = "one_day_show_notify_count";
        String CLEAN_CACHE_SIZE = "clean_cache_size";
        String FCM_FIRST_OPEN_SEND = "fcm_first_open_send";
        String CLEAN_LAST_TIME = "clean_last_time";
        String FCM_GEO_COUNTRY = "fcm_geo_country";
        String SECURITY_SCAN = "security_scan";
        String FCM_GEO_TIMEZONE = "fcm_geo_timezone";
        String START_PAGE_VISIBLE = "start_page_visible";
        String FCM_LANGUAGE = "fcm_language";
        String FIRST_OPEN_TIME = "first_open_time";
        String FCM_LATEST_RESULT_TIME = "fcm_latest_result_time";
        String LAST_BOOST_TIME = "last_boost_time";
        String FCM_MOST_FUNCTION = "fcm_most_function";
        String LAST_BATTERY_TIME = "last_battery_time";
        String FCM_LEAST_FUNCTION = "fcm_least_function";
        String LAST_CPU_TIME = "last_cpu_time";
        String FCM_MOST_PEROID = "fcm_most_peroid";
        String LAST_CLEAN_TIME = "last_clean_time";
        String FCM_LEAST_PEROID = "fcm_least_peroid";
        String LAST_SECURITY_TIME = "last_security_time";
        String FCM_MOST_OPEN = "fcm_most_open";
        String CURRENT_CPU_TEMP = "current_cpu_temp";
        String FCM_LEAST_OPEN = "fcm_least_open";
        String NOTIFY_CPU_SHOW_TIME = "notify_cpu_show_time";
        String FCM_NOTICE_TAP = "fcm_notice_tap";
        String NOTIFY_BOOST_SHOW_TIME = "notify_boost_show_time";
        /**
         * The value mixes cases as fcm_RATE; string keys compare case-sensitively, so fcm_rate
         * would be a different key.
         */
        String FCM_RATE = "fcm_RATE";
        String NOTIFY_BATTERY_SHOW_TIME = "notify_battery_show_time";
        String FIRST_OPEN_HOME = "first_open_home";
        String NOTIFY_CLEAN_SHOW_TIME = "notify_clean_show_time";
        String NOTIFY_SECURITY_SHOW_TIME = "notify_security_show_time";
        String LAST_NOTIFY_CHECK_TIME = "last_notify_check_time";
        String LAST_EXIT_DIALOG_SHOW_TIME = "last_exit_dialog_show_time";
        String SELECT_LANGUAGE = "select_language";
        String IS_FIRST_RESULT = "is_first_result";
    }

    /**
     * Numeric limits; LOWER_BOUND (146) stays below UPPER_BOUND (152), a span of six between them.
     */
    interface AppLimits {
        int LIMIT = 5;
        int LOWER_BOUND = 146;
        int UPPER_BOUND = 152;
        // timestamps in seconds
        long LATE_TIMESTAMP = 1651075200L;
        /**
         * LATE_TIMESTAMP exceeds this by 5,875,200 seconds, exactly 68 days; compare both against
         * System.currentTimeMillis() / 1000, not raw milliseconds.
         */
        long EARLY_TIMESTAMP = 1645200000L;
    }
}
