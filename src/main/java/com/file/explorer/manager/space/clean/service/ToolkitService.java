/*
 * Runs a foreground service whose ongoing notification is a custom RemoteViews panel. The panel
 * holds a memory-percent ring, the CPU temperature and shortcut buttons. onCreate creates the
 * silent channel, registers for AppEvent posts and enters the foreground with a freshly built
 * notification. Matching events rebuild the notification and post it again under the same
 * NOTIFICATION_ID. Each shortcut is a PendingIntent to NotifySplashActivity that carries a router
 * URI for its target screen. onStartCommand also relays intents sent through deliverIntent and
 * starts them from inside the running service.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.arch.router.service.Router;
import androidx.arch.utils.UnitUtils;
import androidx.core.app.NotificationCompat;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

import shared.app.core.common.context.ContextHelper;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;
import app.foundation.helper.Analytics;
import app.event.AppEvent;
import shared.app.core.common.utils.ServiceUtils;
import shared.app.core.common.utils.ToolkitUtils;
import shared.app.core.feature.toolkit.base.status.DeviceStatusManager;
import shared.app.core.feature.toolkit.base.status.memory.PercentProvider;
import shared.app.core.feature.toolkit.base.status.memory.PercentSource;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Foreground service that holds the ongoing toolkit notification. The notification is rebuilt on
 * each handled AppEvent.
 */
public class ToolkitService extends Service {

    /**
     * createNotificationChannel registers the channel with these values, and every notification is
     * built against CHANNEL_ID_NO_SOUND.
     */
    public static final String CHANNEL_NAME_NO_SOUND = "service_tools_no_sound";
    public static final String CHANNEL_ID_NO_SOUND = "server_channel_no_sound";
    public static final String CHANNEL_DESCRIPTION_NO_SOUND = "Tools_no_sound";

    /**
     * One id serves every post, so each rebuild replaces the shown notification instead of adding
     * a second one.
     */
    public static final int NOTIFICATION_ID = 3;
    public static final String EXTRA_FOREGROUND_FLAG = "EXTRA_FOREGROUND";
    /**
     * These are the keys of the relay command: deliverIntent writes EXTRA_COMMAND=COMMAND_DELIVER
     * and puts the target under EXTRA_TARGET_INTENT, and onStartCommand reads both back.
     */
    public static final String EXTRA_COMMAND = "COMMAND";
    public static final String EXTRA_TARGET_INTENT = "extra_target_intent";
    public static final String COMMAND_DELIVER = "deliver";

    /**
     * Assigned in createNotificationChannel on every API level. onCreate runs that before
     * registering with EventBus, so onStatusEvent finds the field set.
     */
    public NotificationManager notificationManager;

    /**
     * Supplies the memory percentage whenever buildNotification is given a negative percent.
     */
    public final PercentSource.Provider percentProvider = new PercentProvider();

    /**
     * The channel has no sound and no vibration, with a single 0 ms pattern. The second
     * setDescription call replaces the empty description. Android keeps the sound and vibration
     * settings of an existing channel id, so repeated calls do not change them.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NO_SOUND, CHANNEL_NAME_NO_SOUND, importance);
            channel.setDescription("");
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            channel.setDescription(CHANNEL_DESCRIPTION_NO_SOUND);
            // Register the channel with the system
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds the whole notification from scratch on each call. A negative percent is replaced by
     * the provider's value. A result of 0 or less hides the percent row and shows a refresh icon.
     * Otherwise the ring bitmap and the number are shown; for example, 63 draws an arc of 226.8
     * degrees and the text "63".
     */
    private Notification buildNotification(int percent, float heat) {
        String language = "";
        // The language code chosen here decides the label text size further down.
        if (getResources().getConfiguration() != null
                && getResources().getConfiguration().locale != null) {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_server);
        if(percent < 0) {
            percent = percentProvider.getPercent(false);
        }
        if (percent <= 0) {
            bigView.setViewVisibility(R.id.percentLayout, View.INVISIBLE);
            bigView.setImageViewResource(R.id.boostIcon, R.drawable.ic_notify_refresh);
        } else {
            bigView.setBitmap(R.id.boostIcon, "setImageBitmap", createPercentIcon(percent));
            bigView.setTextViewText(R.id.rowPercent, String.valueOf(percent));
            bigView.setViewVisibility(R.id.percentLayout, View.VISIBLE);
        }

        float temperature = DeviceStatusManager.getInstance().getCpuTemperature();
        boolean isValidTemp = ToolkitUtils.isValidTemperature(temperature);

            // Logs the validity of the temperature reading the first time the flag in the "app"
            // store is unset, then sets the flag so later rebuilds skip the event. The temperature
            // value is added only when it is valid.
            KeyValueStore appStore = KeyValueStoreProvider.getKeyValueStore("app");
            boolean hasSend = appStore.getBoolean("has_send_cpu_temperature", false);
            if (!hasSend) {
                appStore.put("has_send_cpu_temperature", true);
                HashMap<String, String> map = new HashMap<>();
                map.put("valid", String.valueOf(isValidTemp));
                if(isValidTemp) {
                    map.put("temp", String.valueOf(temperature));
                }

                Analytics.logEvent(this,"cooler_temperature_get", map);
            }

        // For an invalid reading, the number is hidden and a generic temperature icon is shown.
        // For a valid one, the value is truncated to an int; for example, 41.7 shows "41".
        if (!isValidTemp) {
            bigView.setViewVisibility(R.id.cpu_text_layout, View.INVISIBLE);
            bigView.setViewVisibility(R.id.temperatureIcon, View.VISIBLE);
        } else {
            bigView.setViewVisibility(R.id.cpu_text_layout, View.VISIBLE);
        bigView.setTextViewText(R.id.cpuIcon, String.valueOf((int)temperature));
            bigView.setViewVisibility(R.id.temperatureIcon, View.GONE);
        }

        // Lite mode swaps the battery and CPU buttons for the flashlight button; the security
        // button is visible in both modes.
        if(ToolkitUtils.isLiteMode(this)){
            //显示手电
            bigView.setViewVisibility(R.id.ll_flashlight, View.VISIBLE);
            bigView.setViewVisibility(R.id.batteryAction, View.GONE);
            bigView.setViewVisibility(R.id.cpuAction, View.GONE);
        }else{
            bigView.setViewVisibility(R.id.ll_flashlight, View.GONE);
            bigView.setViewVisibility(R.id.batteryAction, View.VISIBLE);
            bigView.setViewVisibility(R.id.cpuAction, View.VISIBLE);
        }
        bigView.setViewVisibility(R.id.securityAction, View.VISIBLE);

        // Labels are read from resources on every build, so a rebuild after LANGUAGE_CHANGED shows
        // the current strings.
        bigView.setOnClickPendingIntent(R.id.boostAction, ToolkitService.boostPendingIntent(this));
        bigView.setTextViewText(R.id.tv_notify_boost,getResources().getString(R.string.app_notify_boost));
        bigView.setTextViewText(R.id.tv_notify_clean,getResources().getString(R.string.app_notify_clean));
        bigView.setTextViewText(R.id.tv_notify_battery,getResources().getString(R.string.app_notify_battery));
        bigView.setTextViewText(R.id.tv_notify_security,getResources().getString(R.string.app_notify_security));
        bigView.setTextViewText(R.id.tv_notify_cpu,getResources().getString(R.string.app_notify_cpu));
        bigView.setTextViewText(R.id.tv_notify_flashlight,getResources().getString(R.string.flashlight));
        bigView.setOnClickPendingIntent(R.id.cpuAction, ToolkitService.cpuCoolerPendingIntent(this));
        bigView.setOnClickPendingIntent(R.id.cleanAction, ToolkitService.cleanPendingIntent(this));
        bigView.setOnClickPendingIntent(R.id.batteryAction, ToolkitService.batterySaverPendingIntent(this));
        bigView.setOnClickPendingIntent(R.id.securityAction, ToolkitService.securityPendingIntent(this));
        bigView.setOnClickPendingIntent(R.id.ll_flashlight, ToolkitService.flashlightPendingIntent(this));

        // Labels shrink from 12 dp to 8 dp when the language code is ar, ru or th.
        float textSize = 12;
        if (TextUtils.equals(language, "ar") || TextUtils.equals(language, "ru") || TextUtils.equals(language, "th")) {
            textSize = 8;
        }
        bigView.setTextViewTextSize(R.id.tv_notify_cpu, TypedValue.COMPLEX_UNIT_DIP, textSize);
        bigView.setTextViewTextSize(R.id.tv_notify_boost, TypedValue.COMPLEX_UNIT_DIP, textSize);
        bigView.setTextViewTextSize(R.id.tv_notify_clean, TypedValue.COMPLEX_UNIT_DIP, textSize);
        bigView.setTextViewTextSize(R.id.tv_notify_security, TypedValue.COMPLEX_UNIT_DIP, textSize);
        bigView.setTextViewTextSize(R.id.tv_notify_battery, TypedValue.COMPLEX_UNIT_DIP, textSize);
        bigView.setTextViewTextSize(R.id.tv_notify_flashlight, TypedValue.COMPLEX_UNIT_DIP, textSize);

        // Sound and vibration are also cleared on the builder itself, because below API 26 there
        // is no channel to carry those settings.
        return new NotificationCompat.Builder(this, CHANNEL_ID_NO_SOUND)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setCustomContentView(bigView)
                .setOngoing(true)
                .setSound(null)
                .setVibrate(null)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
    }

    /**
     * Draws into a 32 dp square bitmap with a 4 dp stroke; insetting the oval by half the stroke
     * keeps the stroke inside the bitmap. A translucent full circle forms the track. An opaque arc
     * then starts at the 3 o'clock position and sweeps clockwise 360*percent/100 degrees, so 50
     * gives 180 and 100 gives a full ring.
     */
    public static Bitmap createPercentIcon(int percent) {
        int size = UnitUtils.dp2px(32);
        Bitmap bgMap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bgMap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        int stroke = UnitUtils.dp2px(4);
        float padding = stroke / 2f;
        paint.setStrokeWidth(stroke);

        paint.setColor(0x4FFF7D4F);
        RectF oval = new RectF(padding, padding, size - padding, size - padding);
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(0xFFFF7D4F);
        float sweepAngle = 360 * percent / 100f;
        canvas.drawArc(oval, 0, sweepAngle, false, paint);

        return bgMap;
    }

    /**
     * Any Throwable from startService is caught and dropped, including the IllegalStateException
     * that API 26+ raises for starts from the background, so callers get no failure signal.
     */
    public static void startToolkitService(Context context) {
        Intent intent = new Intent(context, ToolkitService.class);
        try {
            context.startService(intent);
        } catch (Throwable e) {}
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound; binding returns null.
        return null;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Resources used while building notifications are resolved through the context that
        // ContextHelper.wrap returns.
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    /**
     * For type 1, event.data must be a non-null Integer holding the new percent, because it is
     * cast and unboxed. LANGUAGE_CHANGED and type 7 pass -1, so the percent is read again from the
     * provider. Other types are ignored.
     */
    @Subscribe
    public void onStatusEvent(AppEvent event) {
        switch (event.type) {
            case 1:
                notificationManager.notify(NOTIFICATION_ID, buildNotification((Integer) event.data, -126));
                break;
            case AppEvent.LANGUAGE_CHANGED: {
                notificationManager.notify(NOTIFICATION_ID, buildNotification(-1, -126));
            }
            break;
            case 7:
                notificationManager.notify(NOTIFICATION_ID, buildNotification(-1, -126));
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before the first startForeground on API 26+, and
        // notificationManager must be set before any event can arrive.
        createNotificationChannel();
        EventBus.getDefault().register(this);
        Notification notification = buildNotification(-1, -126);
        // On API 26+ the service also sends a start to itself with the foreground flag.
        // onStartCommand answers that start with another startForeground under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, ToolkitService.class);
            intent.putExtra(EXTRA_FOREGROUND_FLAG, true);
            startForegroundService(intent);
        }
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int superRet = super.onStartCommand(intent, flags, startId);

        // A null intent is what the system delivers when it restarts the service. In both cases
        // the service re-enters the foreground with a rebuilt notification and skips command
        // handling.
        if (intent == null || intent.getBooleanExtra(EXTRA_FOREGROUND_FLAG, false)) {
            Notification notification = buildNotification(-1, -126);
            startForeground(NOTIFICATION_ID, notification);
            return superRet;
        }

        String command = intent.getStringExtra(EXTRA_COMMAND);

        if (TextUtils.isEmpty(command)) {
            return superRet;
        }

        // Only the deliver command is handled; any other non-empty command is ignored. The relayed
        // target is started with this service as its context.
        if (command.equals(COMMAND_DELIVER)) {
            Intent targetIntent = intent.getParcelableExtra(EXTRA_TARGET_INTENT);
            if (targetIntent != null) {
                safeStartService(this, targetIntent);
            }
        }

        return superRet;
    }

    /**
     * Request codes run from 100000 through 100006, skipping 100005. Each shortcut PendingIntent
     * gets its own code, so FLAG_UPDATE_CURRENT on one shortcut does not overwrite another's data
     * or extras.
     */
    private static final int BOOST_INTENT_REQUEST_CODE = 100000;

    private static final int CPU_COOLER_INTENT_REQUEST_CODE = BOOST_INTENT_REQUEST_CODE + 1;

    private static final int CLEAN_INTENT_REQUEST_CODE = BOOST_INTENT_REQUEST_CODE + 2;

    private static final int BATTERY_SAVER_INTENT_REQUEST_CODE = BOOST_INTENT_REQUEST_CODE + 3;
    //手电
    private static final int FLASHLIGHT_INTENT_REQUEST_CODE = BOOST_INTENT_REQUEST_CODE + 6;

    private static final int SECURITY_INTENT_REQUEST_CODE = BOOST_INTENT_REQUEST_CODE + 4;

    /**
     * Exceptions from startService are logged and dropped. Unlike startToolkitService, this
     * catches Exception only, so Errors still propagate.
     */
    public static void safeStartService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e("error:", e.getMessage());
            e.printStackTrace();
        }
    }

    public static void deliverIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // On API 26+, while ToolkitService is running, the intent is wrapped in a deliver command
        // so ToolkitService starts it. Otherwise the intent is started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ServiceUtils.isServiceRunning(context, ToolkitService.class.getName())) {
            // The target intent is parceled into an extra of this start, and onStartCommand reads
            // it back with getParcelableExtra.
            Intent i = new Intent(context, ToolkitService.class);
            i.putExtra(EXTRA_COMMAND, COMMAND_DELIVER);
            i.putExtra(EXTRA_TARGET_INTENT, intent);
            safeStartService(context, i);
        } else {
            safeStartService(context, intent);
        }
    }

    /**
     * Of the shortcuts, only this one also puts "from" as an Intent extra next to the URI query.
     * Each shortcut picks noticebar_dark or noticebar_light from the dark-mode state at build
     * time, so the tag changes only when the notification is rebuilt.
     */
    public static PendingIntent batterySaverPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        boolean isDark = ToolkitUtils.isDarkMode(context);
        intent.putExtra("from", isDark ? "noticebar_dark" : "noticebar_light");

        Uri uri = Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_battery_saver))
                .addQuery("from", isDark ? "noticebar_dark" : "noticebar_light")
                .with("_id", 1)
                .addQuery("function", "BATTERY")
                .addQuery("to_result_type", "outapp").toUri();
        intent.setData(uri);


        return PendingIntent.getActivity(context, BATTERY_SAVER_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Boost and CPU cooler both route to /toolkit_master and differ only in the function query,
     * the title and the _id value.
     */
    public static PendingIntent boostPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        boolean isDark = ToolkitUtils.isDarkMode(context);

        Uri uri = Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_phone_boost))
                .addQuery("from", isDark ? "noticebar_dark" : "noticebar_light")
                .addQuery("_id", String.valueOf(1))
                .addQuery("function", "BOOST")
                .addQuery("to_result_type", "outapp").toUri();

        intent.setData(uri);
        return PendingIntent.getActivity(context, BOOST_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Clean routes to /clean and, unlike the toolkit_master shortcuts, sets no _id.
     */
    public static PendingIntent cleanPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        boolean isDark = ToolkitUtils.isDarkMode(context);
        Uri uri = Router.link("/clean")
                .addQuery("title", context.getString(R.string.app_card_junk_clean))
                .addQuery("from", isDark ? "noticebar_dark" : "noticebar_light")
                .addQuery("to_result_type", "outapp")
                .addQuery("function", "CLEAN").toUri();

        intent.setData(uri);
        return PendingIntent.getActivity(context, CLEAN_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent cpuCoolerPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);
        boolean isDark = ToolkitUtils.isDarkMode(context);
        Uri uri = Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_cpu_cooler))
                .addQuery("from", isDark ? "noticebar_dark" : "noticebar_light")
                .addQuery("_id", String.valueOf(4))
                .addQuery("function", "CPUCOOL")
                .addQuery("to_result_type", "outapp").toUri();

        intent.setData(uri);
        return PendingIntent.getActivity(context, CPU_COOLER_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * The flashlight button is visible only in lite mode, but buildNotification attaches this
     * PendingIntent on every build.
     */
    public static PendingIntent flashlightPendingIntent(Context context) {
        boolean isDark = ToolkitUtils.isDarkMode(context);

        Intent intent = new Intent(context, NotifySplashActivity.class);
        Uri uri = Router.link("/Flashlight")
                .addQuery("title", context.getString(R.string.flashlight))
                .addQuery("from", isDark ? "noticebar_dark" : "noticebar_light")
                .addQuery("function", "FLASHLIGHT")
                .with("_id", 6)
                .addQuery("to_result_type", "outapp").toUri();

        intent.setData(uri);
        return PendingIntent.getActivity(context, FLASHLIGHT_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Routes to /security with function SECURITY; the security button stays visible whatever the
     * mode.
     */
    public static PendingIntent securityPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        boolean isDark = ToolkitUtils.isDarkMode(context);

        Uri uri = Router.link("/security")
                .addQuery("title", context.getString(R.string.app_card_security))
                .addQuery("from", isDark ? "noticebar_dark" : "noticebar_light")
                .addQuery("function", "SECURITY")
                .with("_id", 2)
                .addQuery("to_result_type", "outapp").toUri();
        intent.setData(uri);
        return PendingIntent.getActivity(context, SECURITY_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
