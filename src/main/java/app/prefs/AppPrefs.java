package app.prefs;

import android.content.Context;

/**
 * Smallest version for AppHelper (the lead writes the real one): experiment groups and FCM flags
 * in the "app" store.
 */
public class AppPrefs {

    private static KeyValueStore store() {
        return KeyValueStoreProvider.getKeyValueStore("app");
    }

    public static int getFirstOpenGroup(Context context) {
        return store().getInt("first_open_group", -1);
    }

    public static void setFirstOpenGroup(Context context, int group) {
        store().put("first_open_group", group);
    }

    public static boolean isFirstOpenGroupZero(Context context) {
        return getFirstOpenGroup(context) == 0;
    }

    public static boolean isFirstOpenGroupOne(Context context) {
        return getFirstOpenGroup(context) == 1;
    }

    public static boolean isFirstOpenGroupTwo(Context context) {
        return getFirstOpenGroup(context) == 2;
    }

    public static boolean isSendFcmEventEnabled(Context context) {
        return store().getBoolean("send_fcm_event");
    }

    public static boolean setSendFcmEventEnabled(Context context, boolean enabled) {
        store().put("send_fcm_event", enabled);
        return true;
    }

    public static boolean isSendFcmTopicEnabled(Context context) {
        return store().getBoolean("send_fcm_topic");
    }

    public static void setSendFcmTopicEnabled(Context context, boolean enabled) {
        store().put("send_fcm_topic", enabled);
    }
}
