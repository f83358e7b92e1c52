/*
 * Holds notification channel identifiers as plain strings; every value equals its constant's name
 * in lower case.
 */
package app.keys;

public interface NotifyChannels {
    String NOTIFY_ALL = "notify_all"; //通知栏所有
    String NOTIFY_REMINDER = "notify_reminder"; //提醒
    String NOTIFY_BOOST = "notify_boost"; //加速提醒
    String NOTIFY_CLEAN = "notify_clean"; //清理提醒
    String NOTIFY_SECURITY = "notify_security"; //安全提醒
    String NOTIFY_BATTERY = "notify_battery"; //省电提醒
    String NOTIFY_CHARGING = "notify_charging"; //充电提醒
    String NOTIFY_UNINSTALL = "notify_uninstall"; //卸载提醒
}
