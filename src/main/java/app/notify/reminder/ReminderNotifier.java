/*
 * Builds and posts a custom reminder notification whose text, icon and buttons depend on an
 * integer type, and separately posts a plain clean notification. showReminder posts the reminder
 * through buildAndPostReminder on Android P and later, and below P starts NotifyToolkitActivity
 * instead. buildAndPostReminder cancels the previous reminder, picks a layout and full-screen
 * PendingIntent, lets bindReminderViews fill the RemoteViews (it calls bindReminderTip when no
 * fixed tip exists), then hands everything to postReminderNotification. The openType strings map
 * the types: 2 clean, 3 cpu, 4 saver, 5 uninstall, 6 charge, 7 security, and any other type,
 * including 1, boost. All reminders share REMINDER_NOTIFY_ID, so a new one replaces the one shown.
 */
package app.notify.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.arch.router.service.Router;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.file.explorer.R;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;
import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationCleanActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationCleanReceiver;
import com.file.explorer.manager.space.clean.splash.SplashScreen;

import app.prefs.KeyValueStoreProvider;
import app.foundation.helper.DeviceCapabilities;
import app.foundation.helper.AppHelper;
import app.guard.text.GuideState;
import app.common.core.feature.toolkit.tools.cpu.CpuTempMonitor;
import app.core.main.feature.clean.module.battery.BatteryConsumerScanner;

public class ReminderNotifier {

    public static final String CHANNEL_NAME = "noti_push_channel";
    /**
     * Channel used by every reminder; it is created or re-registered in postReminderNotification
     * before each post on Android O and later.
     */
    public static final String CHANNEL_ID = "11000";
    /**
     * Single id shared by every reminder type; it is also passed as the "notifyID" extra to
     * NotificationCleanActivity and NotificationCleanReceiver.
     */
    public static final int REMINDER_NOTIFY_ID = 101;
    /**
     * Request code for the full-screen PendingIntent; FLAG_UPDATE_CURRENT with this fixed code
     * reuses one PendingIntent and replaces its extras on each post.
     */
    public static final int REMINDER_REQUEST_CODE = 10000;
    public static final String CLEAN_CHANNEL_ID = "clean_notification";
    /**
     * Kept apart from REMINDER_NOTIFY_ID so the clean notification and a reminder can be shown
     * together.
     */
    public static final int CLEAN_NOTIFY_ID = 222;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    public static volatile ReminderNotifier instance;

    /** 在通知按钮上构建 "去设置" action 的 PendingIntent 参数（指向 NotifySplashActivity） */
    private Intent[] createSettingsIntents(Context context, String from, String function, String notifySetting) {
        // Returns two intents for PendingIntent.getActivities, which starts the last one,
        // NotificationCleanActivity, on top with NotifySplashActivity under it in the back stack.
        // The "charging" title is used only when step4 style is off; notifySetting must be
        // non-null because equals is called on it.
        String gotoSettingTitle;
        Intent gotoSettingIntent = new Intent(context, NotifySplashActivity.class);
        if (!AppHelper.isStep4Style(context) && notifySetting.equals("charging")) {
            gotoSettingTitle = context.getString(R.string.app_settings_charge);
        } else {
            gotoSettingTitle = context.getString(R.string.app_settings_notification);
        }
        gotoSettingIntent.setData(Router.link("/notify_switch")
                .addQuery("notify_setting", notifySetting)
                .addQuery("from", AppHelper.isDarkMode(context) ? "notice_dark" : "notice_light")
                .addQuery("title", gotoSettingTitle)
                .toUri());
        gotoSettingIntent.setSourceBounds(new Rect());
        // FLAG_ACTIVITY_NEW_TASK is needed because these activities start from outside any activity
        // task.
        gotoSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Carries the button's source and function to NotificationCleanActivity together with the
        // id of the reminder to act on.
        Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
        cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cleanIntent.putExtra("from", from);
        cleanIntent.putExtra("function", function);
        cleanIntent.putExtra("notifyID", REMINDER_NOTIFY_ID);

        return new Intent[]{gotoSettingIntent, cleanIntent};
    }

    /**
     * Same two-intent shape as createSettingsIntents, but the lower intent deep-links to mainPath.
     * The source query keeps "charge" and "uninstall" as given and replaces any other value with
     * the theme, so from "cpu" in dark mode becomes "notice_dark". reportType goes in through
     * with("_id") and the other values through addQuery.
     */
    private Intent[] createCleanIntents(Context context, String mainPath, String function, String from, int reportType) {
        Intent targetIntent = new Intent(context, NotifySplashActivity.class);
        String source = from;
        if (!TextUtils.equals(from, "charge") && !TextUtils.equals(from, "uninstall")) {
            source = AppHelper.isDarkMode(context) ? "notice_dark" : "notice_light";
        }
        targetIntent.setData(Router.link(mainPath)
                .addQuery("from", source)
                .addQuery("to_result_type", "outapp")
                .with("_id", reportType)
                .addQuery("function", function)
                .toUri());
        targetIntent.setSourceBounds(new Rect());
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
        cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cleanIntent.putExtra("from", from);
        cleanIntent.putExtra("function", function);
        cleanIntent.putExtra("notifyID", REMINDER_NOTIFY_ID);

        return new Intent[]{targetIntent, cleanIntent};
    }

    /**
     * Lazy creation with double-checked locking; the second null test inside the lock stops two
     * threads from each building an instance.
     */
    public static ReminderNotifier getInstance() {
        if (instance == null) {
            synchronized (ReminderNotifier.class) {
                if (instance == null) {
                    instance = new ReminderNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Picks a format string and an optional argument for the tip from the type and the step4
     * style. Types 2 and 6 are not handled here because bindReminderViews sets their tip directly.
     * Types 1 and 5 give only a format, so their text is shown unformatted.
     */
    private void bindReminderTip(Context context, int type, RemoteViews rv) {
        String format = null;
        String arg = null;
        boolean showStep4 = AppHelper.isStep4Style(context);

        switch (type) {
            case 1:
                format = showStep4
                    ? context.getString(R.string.notify_boost_tip_step4)
                    : context.getString(R.string.notify_boost_tip);
                break;
            case 3:
                CpuTempMonitor monitor = CpuTempMonitor.getInstance();
                float temp = monitor.getTemperature();
                if (showStep4) {
                    // A temperature outside the high range gets a generic message with no number,
                    // and arg stays null.
                    if (!AppHelper.isInHighTempRange(temp)) {
                        format = context.getString(R.string.app_phone_cpu_temp_out_of_range_step4);
                    } else {
                        arg = monitor.formatTemperature(temp);
                        format = context.getString(R.string.notify_cpu_tip_step4);
                    }
                } else if (!AppHelper.isInHighTempRange(temp)) {
                    format = context.getString(R.string.app_phone_cpu_temp_out_of_range);
                } else {
                    arg = monitor.formatTemperature(temp);
                    format = context.getString(R.string.notify_cpu_tip);
                }
                break;
            case 4: {
                int size = BatteryConsumerScanner.getBatteryConsumers(context).size();
                if (showStep4) {
                    if (size <= 0) {
                        format = context.getString(R.string.app_phone_battery_desc_used_step4);
                    } else {
                        // The argument is the count followed by a space, so three battery
                        // consumers give "3 ".
                        arg = size + " ";
                        format = context.getString(R.string.notify_battery_tip_step4);
                    }
                } else if (size <= 0) {
                    format = context.getString(R.string.app_phone_battery_desc_used);
                } else {
                    arg = size + " ";
                    format = context.getString(R.string.notify_battery_tip);
                }
                break;
            }
            case 7: {
                long firstOpenTs = KeyValueStoreProvider.getKeyValueStore("app").getLong("first_open_time");
                // Within 24 hours of first_open_time the try text is shown. For example, an app
                // first opened five hours ago gets app_phone_security_desc_try, and after that the
                // format is filled with "2".
                if (System.currentTimeMillis() - firstOpenTs < DateUtils.DAY_IN_MILLIS) {
                    format = context.getString(R.string.app_phone_security_desc_try);
                } else {
                    arg = String.valueOf(2);
                    format = context.getString(R.string.app_phone_security_desc);
                }
                break;
            }
            case 5:
                boolean noPermission = GuideState.isPermissionMissing(context);
                if (noPermission) {
                    format = context.getString(R.string.notify_uninstall_tip_no_permission);
                } else {
                    format = context.getString(R.string.notify_uninstall_tip);
                }
                break;
            default:
                break;
        }

        // Format and argument are applied only when both are non-empty. A format alone is set as
        // is, and when no format was chosen the tip view keeps its layout text.
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(arg)) {
            rv.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_reminder_tip, String.format(format, arg));
        } else if (!TextUtils.isEmpty(format)) {
            rv.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_reminder_tip, format);
        }
    }

    /**
     * Every switch branch sets iconRes, openType, rightIntents and action, and only types 2 and 6
     * also set a fixed tip. The three buttons get separate request codes (0, 1 and 2). Both
     * activity PendingIntents end in the same NotificationCleanActivity intent with no data, and
     * with a shared code FLAG_UPDATE_CURRENT would merge them and overwrite one button's extras
     * with the other's.
     */
    private void bindReminderViews(Context context, int type, RemoteViews rv, boolean isSimpleRemind) {
        String buttonClose = context.getString(R.string.notify_action_close);
        boolean showStep4 = AppHelper.isStep4Style(context);
        // Empty by default so that the check below falls back to bindReminderTip for types without
        // a fixed tip.
        String tip = "";
        int iconRes;
        String openType;
        Intent[] rightIntents;
        String action;

        switch (type) {
            case 2:
                if (showStep4) {
                    tip = GuideState.isPermissionMissing(context)
                        ? context.getString(R.string.notify_clean_tip_no_permission_step4)
                        : context.getString(R.string.notify_clean_tip_step4);
                    action = context.getString(R.string.clean_clean_action);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_clean_step4;
                } else {
                    tip = GuideState.isPermissionMissing(context)
                        ? context.getString(R.string.notify_clean_tip_no_permission)
                        : context.getString(R.string.notify_clean_tip);
                    action = context.getString(R.string.notify_action_clean_now);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_clean;
                }
                openType = "clean";
                // The clean and uninstall types open "/clean" with report type 0. The cpu,
                // battery, charge and boost types open "/toolkit_master" with 4, 3, 3 and 1, and
                // security opens "/security" with 2.
                rightIntents = createCleanIntents(context, "/clean", "CLEAN", "clean", 0);
                break;
            case 3:
                iconRes = showStep4 ? com.file.explorer.manager.space.clean.R.mipmap.ic_notify_cpu_step4
                        : com.file.explorer.manager.space.clean.R.mipmap.ic_notify_cpu;
                openType = "cpu";
                rightIntents = createCleanIntents(context, "/toolkit_master", "CPUCOOL", "cpu", 4);
                action = context.getString(R.string.notify_action_optimize);
                break;
            case 4:
                if (showStep4) {
                    action = context.getString(R.string.notify_button_manage);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_battery_01_step4;
                } else {
                    action = context.getString(R.string.notify_action_optimize);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_battery_notify;
                }
                openType = "saver";
                rightIntents = createCleanIntents(context, "/toolkit_master", "BATTERY", "saver", 3);
                break;
            case 5:
                if (showStep4) {
                    action = context.getString(R.string.clean_clean_action);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_uninstall_step4;
                } else {
                    action = context.getString(R.string.notify_action_clean_now);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_clean;
                }
                openType = "uninstall";
                rightIntents = createCleanIntents(context, "/clean", "CLEAN", "uninstall", 0);
                break;
            case 6:
                if (showStep4) {
                    tip = context.getString(R.string.boost_charging_tip_step4);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_notify_battery_02_step4;
                } else {
                    tip = context.getString(R.string.boost_charging_tip);
                    iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_battery_notify;
                }
                openType = "charge";
                rightIntents = createCleanIntents(context, "/toolkit_master", "BATTERY", "charge", 3);
                action = context.getString(R.string.notify_action_optimize);
                break;
            case 7:
                iconRes = com.file.explorer.manager.space.clean.R.mipmap.ic_security_notify;
                openType = "security";
                rightIntents = createCleanIntents(context, "/security", "SECURITY", "security", 2);
                action = context.getString(R.string.app_card_action_scan);
                break;
            default:
                action = context.getString(R.string.app_notify_boost);
                iconRes = showStep4 ? com.file.explorer.manager.space.clean.R.mipmap.ic_notify_boost_step4
                        : com.file.explorer.manager.space.clean.R.mipmap.ic_notify_boost;
                openType = "boost";
                rightIntents = createCleanIntents(context, "/toolkit_master", "BOOST", "boost", 1);
                break;
        }

        // 没有固定文案时按类型生成提示文案
        if (!TextUtils.isEmpty(tip)) {
            rv.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_reminder_tip, tip);
        } else {
            bindReminderTip(context, type, rv);
        }

        if (!TextUtils.isEmpty(action)) {
            rv.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_notify_right_action, action);
        }
        rv.setTextViewText(com.file.explorer.manager.space.clean.R.id.tv_notify_leftactioin, buttonClose);

        // The simple layout shows the launcher icon instead of the type icon.
        if (isSimpleRemind) {
            iconRes = R.mipmap.ic_launcher_round;
        }
        // A zero resource id leaves the layout's own image in place.
        if (iconRes != 0) {
            rv.setImageViewResource(com.file.explorer.manager.space.clean.R.id.reminder_image, iconRes);
        }

        // 1. 主按钮行为
        rv.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.tv_notify_right_action,
                PendingIntent.getActivities(context, 0, rightIntents, PendingIntent.FLAG_UPDATE_CURRENT));

        // 2. “去设置” 按钮行为
        rv.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.charging_improver_setting,
                PendingIntent.getActivities(context, 2, createSettingsIntents(context, "setting", openType,
                        (type == 6 ? "charging" : "reminder")),
                PendingIntent.FLAG_UPDATE_CURRENT));

        // 3. “关闭” 按钮行为
        if (!isSimpleRemind) {
            // Wired only on the full layout. FLAG_CANCEL_CURRENT drops the earlier broadcast
            // PendingIntent with request code 1 before a new one is made.
            Intent closeIntent = new Intent(context, NotificationCleanReceiver.class);
            closeIntent.putExtra("notifyID", REMINDER_NOTIFY_ID);
            rv.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.tv_notify_leftactioin,
                    PendingIntent.getBroadcast(context, 1, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    /**
     * Registers the channel on O and later, then posts rv as the custom content under
     * REMINDER_NOTIFY_ID together with the given full-screen intent. A null nm skips both the
     * channel and the post, while the builder is still created.
     */
    private void postReminderNotification(Context context, NotificationManagerCompat nm, RemoteViews rv, PendingIntent fullPendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets the reminder appear as a heads-up.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Android keeps a channel's sound and vibration from its first creation, so these
            // calls take effect only when the channel is first created while step4 style is on.
            if (AppHelper.isStep4Style(context)) {
                channel.setSound(null, null);
                channel.enableVibration(false);
            }
            channel.setDescription("Remind Notify");
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(fullPendingIntent, true);
        // step4 时同时作为 heads-up 视图，并关闭震动与声音
        if (AppHelper.isStep4Style(context)) {
            builder.setCustomHeadsUpContentView(rv);
            builder.setCustomContentView(rv);
            builder.setVibrate(null).setSound(null);
        } else {
            builder.setCustomContentView(rv);
        }

        Notification n = builder.build();
        if (nm != null) nm.notify(REMINDER_NOTIFY_ID, n);
    }

    public void showCleanNotification(Context context) {
        // Separate channel at default importance, so this notification does not use the reminder's
        // high-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CLEAN_CHANNEL_ID,
                    "Clean Notification",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Remind Notify");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        // A tap opens SplashScreen with this action, and setAutoCancel removes the notification
        // after the tap.
        Intent intent = new Intent(context, SplashScreen.class);
        intent.setAction("fcm_local_test");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CLEAN_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(CLEAN_NOTIFY_ID, builder.build());
    }

    public void buildAndPostReminder(Context context, int type) {
        Intent pendingIntent;
        // The full-screen target depends on the type: 6 opens ChargingImproverActivity, 5 opens
        // NotifyUninstallActivity and every other type opens NotifyToolkitActivity. Each gets the
        // type as an extra.
        if (type == 6) {
            pendingIntent = new Intent(context, ChargingImproverActivity.class);
        } else if (type == 5) {
            pendingIntent = new Intent(context, NotifyUninstallActivity.class);
        } else {
            pendingIntent = new Intent(context, NotifyToolkitActivity.class);
        }
        pendingIntent.putExtra("type", type);
        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean showStep4 = AppHelper.isStep4Style(context);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Removes any reminder already shown under the shared id before the new one is built and
        // posted.
        notificationManager.cancel(REMINDER_NOTIFY_ID);

        PendingIntent fullPendingIntent;
        // With step4 style the full-screen PendingIntent wraps an intent with no component or
        // action. Otherwise it launches the activity chosen above for this type.
        if (showStep4) {
            Intent emptyIntent = new Intent();
            emptyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fullPendingIntent = PendingIntent.getActivity(context, REMINDER_REQUEST_CODE, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            fullPendingIntent = PendingIntent.getActivities(context, REMINDER_REQUEST_CODE, new Intent[]{pendingIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        int layoutId;
        boolean isSimpleRemind = false;
        // The full layout needs a device that does not call for simple notifications, and for
        // step4 style it also needs API 28 or later. For example, step4 style on API 27 falls
        // through to the simple layout with isSimpleRemind true.
        if (!DeviceCapabilities.needsSimpleNotification(context) && (!showStep4 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
            layoutId = showStep4 ? com.file.explorer.manager.space.clean.R.layout.notify_reminder_reminder_step4
                    : com.file.explorer.manager.space.clean.R.layout.notify_reminder_reminder;
            isSimpleRemind = false;
        } else {
            layoutId = com.file.explorer.manager.space.clean.R.layout.notify_remind_window_simple;
            isSimpleRemind = true;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
        // Clears any click handler on the root layout, so taps act only through the buttons bound
        // below.
        rv.setOnClickPendingIntent(com.file.explorer.manager.space.clean.R.id.remind_notification_layout, null);
        bindReminderViews(context, type, rv, isSimpleRemind);

        postReminderNotification(context, notificationManager, rv, fullPendingIntent);
    }

    public void showReminder(Context context, int type) {
        // Below Android P no notification is posted, and the toolkit activity is started directly
        // with the type.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            getInstance().buildAndPostReminder(context, type);
        }else{
            NotifyToolkitActivity.start(context,type);
        }

    }
}
