/*
 * Reads and writes a few experiment flags in the "app_prefs" preferences file. Every accessor
 * reopens that file by name, so the class holds no state and any context of the app reaches the
 * same values.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's experiment flags: the first-open group (0, 1 or 2; -1 until assigned) and whether the
 * FCM test event and topics were sent.
 */
public class AppPrefs {

  private static final String NAME = "app_prefs";
  private static final String FIRST_OPEN_GROUP = "first_open_group";
  private static final String SEND_FCM_EVENT = "send_fcm_event";
  private static final String SEND_FCM_TOPIC = "send_fcm_topic";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

  public static int getFirstOpenGroup(Context context) {
    // The default of -1 keeps an unassigned group apart from group 0.
    return prefs(context).getInt(FIRST_OPEN_GROUP, -1);
  }

  public static void setFirstOpenGroup(Context context, int group) {
    prefs(context).edit().putInt(FIRST_OPEN_GROUP, group).apply();
  }

  /**
   * This and the next two checks are all false while the group is still -1.
   */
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
    return prefs(context).getBoolean(SEND_FCM_EVENT, false);
  }

  /**
   * Stores the flag; true when it was written.
   */
  public static boolean setSendFcmEventEnabled(Context context, boolean enabled) {
    // commit writes synchronously and reports whether the write succeeded. The other setters use
    // apply, which returns before the write reaches disk and reports nothing.
    return prefs(context).edit().putBoolean(SEND_FCM_EVENT, enabled).commit();
  }

  public static boolean isSendFcmTopicEnabled(Context context) {
    return prefs(context).getBoolean(SEND_FCM_TOPIC, false);
  }

  public static void setSendFcmTopicEnabled(Context context, boolean enabled) {
    prefs(context).edit().putBoolean(SEND_FCM_TOPIC, enabled).apply();
  }
}
