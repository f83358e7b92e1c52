/*
 * Shows a dialog when the user leaves the app, offering one of five tools: clean, boost, security
 * scan, battery saver or CPU cooler. The static chooseExitType picks the type from the network
 * state and stored timestamps, and it also marks the current day as used. The dialog is then built
 * with that type. onCreate inflates the layout, and initViews fills in the icon, a message with
 * the live figure highlighted, and the action text, all chosen by exitType. The exit button logs
 * the choice and finishes the hosting Activity. The action button dismisses the dialog, routes to
 * the tool and logs the choice.
 */
package app.exitdialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.util.file.FileUtil;

import com.file.explorer.R;

import app.base.BaseDialog;
import app.prefs.KeyValueStoreProvider;
import app.prefs.KeyValueStore;
import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.common.core.feature.toolkit.tools.cpu.CpuTempMonitor;
import app.common.core.feature.toolkit.tools.battery.BatteryUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 应用退出挽留弹窗
 */

public class ExitDialog extends BaseDialog {

    // 清理、加速、安全、省电、降温
    public static final int TYPE_CLEAN = 0;
    public static final int TYPE_BOOST = 1;
    public static final int TYPE_SECURITY = 2;
    public static final int TYPE_BATTERY = 3;
    public static final int TYPE_CPU = 4;
    /**
     * TYPE_NONE means no dialog should appear, and it has no case in initViews or jumpToFeature.
     * The values 0 to 4 are also sent as the "_id" extra by jumpToFeature.
     */
    public static final int TYPE_NONE = 5;


    /**
     * Used for strings, routing and analytics. The exit button casts it to Activity, so it must be
     * an Activity when that button is pressed.
     */
    public final Context context;
    /**
     * Fixed at construction, it selects the icon, message, button text and route.
     */
    public final int exitType;
    /**
     * actionText and message are filled in by initViews before they are set on the views.
     */
    public String actionText;
    public SpannableStringBuilder message;


    public ExitDialog(@NonNull Context context, int exitType) {
        super(context);
        this.context = context;
        this.exitType = exitType;
    }

    /**
     * 选择弹窗类型，遵循规则：
     * 1. 无网络时不弹出
     * <p>
     * 2. 当天已展示过则不弹出
     * <p>
     * 3. 距离上次清理超过 30 分钟，弹出清理；否则依次判断：
     * 1）距离电池优化超过 30 分钟，弹出电量优化
     * 2）上次安全扫描早于昨天结束时刻，弹出安全扫描
     * 3）距离 CPU 降温超过 30 分钟，弹出温度优化
     * 4）距离加速超过 30 分钟，弹出加速
     * 5）以上都不满足时，不弹出
     * 电量优化和温度优化在 shouldHideBatteryOrCpu 为 true 时跳过
     *
     * @param context ctx
     * @return 弹窗类型
     */
    public static int chooseExitType(Context context) {
        // The network check comes first, so with no network the store is not read and the daily
        // flag is not written.
        if (!AppHelper.isNetworkConnected(context)) {
            return TYPE_NONE;
        }

        long currentTime = System.currentTimeMillis();
        // The key gets a per-day suffix from formatDayKey, so each day has its own flag and a flag
        // from an earlier day does not block today.
        String todayFlag = "last_exit_dialog_show_time" + AppHelper.formatDayKey(currentTime);
        // 检查今天是否已经展示过
        KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("app");
        if (store.getBoolean(todayFlag, false)) {
            return TYPE_NONE;
        }

        // When this is true, the battery and CPU branches are skipped and the chain falls through
        // to the next check.
        boolean hideBatteryAndCpu = AppHelper.shouldHideBatteryOrCpu(context);
        int exitType;
        // Clean wins whenever its last run is more than 30 minutes old. Only when it ran within
        // the last 30 minutes are the other tools tried, in order. Example: clean 10 minutes ago,
        // battery 45 minutes ago and battery not hidden gives TYPE_BATTERY; clean 31 minutes ago
        // gives TYPE_CLEAN whatever the other times are.
        if (currentTime - KeyValueStoreProvider.getKeyValueStore("app").getValueSize("last_clean_time") <= TimeUnit.MINUTES.toMillis(30)) {
            if (currentTime - KeyValueStoreProvider.getKeyValueStore("app").getValueSize("last_battery_time") > TimeUnit.MINUTES.toMillis(30) && !hideBatteryAndCpu) {
                exitType = TYPE_BATTERY;
            } else if (isBeforeYesterdayEnd(KeyValueStoreProvider.getKeyValueStore("app").getValueSize("last_security_time"))) {
                // Reached when the last security time is before yesterday's 23:59:59. This is a
                // calendar cutoff rather than the 30-minute window used by the other branches.
                exitType = TYPE_SECURITY;
            } else if (currentTime - KeyValueStoreProvider.getKeyValueStore("app").getValueSize("last_cpu_time") > TimeUnit.MINUTES.toMillis(30) && !hideBatteryAndCpu) {
                exitType = TYPE_CPU;
            } else if (currentTime - KeyValueStoreProvider.getKeyValueStore("app").getValueSize("last_boost_time") > TimeUnit.MINUTES.toMillis(30)) {
                exitType = TYPE_BOOST;
            } else {
                exitType = TYPE_NONE;
            }
        } else {
            exitType = TYPE_CLEAN;
        }

        // 只有真正弹出时，标记为已展示
        if (exitType != TYPE_NONE) {
            // The flag is written when the type is chosen, not when the dialog appears. A call
            // that yields TYPE_NONE leaves the day unmarked, so a later call the same day can
            // still pick a type.
            KeyValueStoreProvider.getKeyValueStore("app").put(todayFlag, true);
        }
        return exitType;
    }

    /**
     * Dismisses first, then starts the route for exitType. Every route gets the same "from" and
     * "to_result_type" extras, and "_id" equals the TYPE constant. The three toolkit routes share
     * "/toolkit_master" and differ only by "title" and "function". For TYPE_NONE no case matches,
     * so only the dismissal happens.
     */
    private void jumpToFeature() {
        dismiss();

        switch (exitType) {
            case TYPE_CLEAN:
                Router.link("/clean")
                        .with("from", "exit_dialog")
                        .with("to_result_type", "inapp")
                        .with("function", "CLEAN")
                        .with("_id", 0)
                        .go(context);
                break;
            case TYPE_BOOST:
                Router.link("/toolkit_master")
                        .with("title", Resource.getString(R.string.app_card_phone_boost))
                        .with("from", "exit_dialog")
                        .with("to_result_type", "inapp")
                        .with("function", "BOOST")
                        .with("_id", 1)
                        .go(context);
                break;
            case TYPE_SECURITY:
                Router.link("/security")
                        .with("from", "exit_dialog")
                        .with("to_result_type", "inapp")
                        .with("_id", 2)
                        .with("function", "SECURITY")
                        .go(context);
                break;
            case TYPE_BATTERY:
                Router.link("/toolkit_master")
                        .with("title", Resource.getString(R.string.app_card_battery_saver))
                        .with("to_result_type", "inapp")
                        .with("from", "exit_dialog")
                        .with("_id", 3)
                        .with("function", "BATTERY")
                        .go(context);
                break;
            case TYPE_CPU:
                Router.link("/toolkit_master")
                        .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                        .with("to_result_type", "inapp")
                        .with("from", "exit_dialog")
                        .with("_id", 4)
                        .with("function", "CPUCOOL")
                        .go(context);
                break;
        }
    }

    /**
     * 效果：自动高亮指定文本，并设置字体为 inter_medium + 红色 #E85454
     *
     * @param fullText       完整文本
     * @param highlightText  要高亮的子字符串，例如 "2 days" 或 "12%"
     * @return 高亮后的 SpannableStringBuilder
     */
    private SpannableStringBuilder highlightText(String fullText, String highlightText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        // Only the first occurrence is styled. If highlightText is absent, indexOf gives -1 and
        // the text comes back unstyled. Example: "Memory is 75% used" with "75%" styles characters
        // 10 to 13, end exclusive.
        int start = fullText.indexOf(highlightText);

        if (start >= 0) {
            // 设置自定义字体
            spannable.setSpan(new TypefaceSpan("inter_medium"), start, start + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置文字颜色
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E85454")), start, start + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * 获取当前内存使用率，单位: 百分比 (%)
     *
     * @return 内存占用百分比
     */
    private int getMemoryUsagePercent() {
        ActivityManager activityManager = (ActivityManager) AppContextLike.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        long totalMem = memoryInfo.totalMem;
        long usedMem = totalMem - memoryInfo.availMem;

        // Used memory is total minus available, taken as a share of total and truncated by the int
        // cast. Example: 8 GB total and 2 GB available gives 6 / 8 * 100 = 75.
        return (int) ((float) usedMem / totalMem * 100);
    }

    /**
     * 获取安全扫描距今天数
     */
    private int getDaysSinceSecurityScan() {
        // Reads the last scan time from the "security" store, where -1 means no scan has been
        // stored.
        KeyValueStore prefs = KeyValueStoreProvider.getKeyValueStore("security");
        long now = System.currentTimeMillis();
        long lastScanTime = prefs.getLong("security_scan", -1);

        long days;
        // With no stored scan, the count runs from the app's first open instead.
        if (lastScanTime < 0) {
            long firstOpenTime = KeyValueStoreProvider.getKeyValueStore("app").getValueSize("first_open_time");
            days = TimeUnit.MILLISECONDS.toDays(now - firstOpenTime);
        } else {
            // toDays truncates, so 47 hours gives 1 and anything under 24 hours gives 0.
            days = TimeUnit.MILLISECONDS.toDays(now - lastScanTime);
        }

        return (int) days;
    }

    /**
     * Must run after setContentView, because the findViewById calls need the inflated layout;
     * onCreate keeps that order. Each case sets the icon, message and actionText, and uses a plain
     * text without a figure when the reading is zero or out of range.
     */
    private void initViews() {
        ImageView icon = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_icon);
        TextView dialogMessage = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_message);
        TextView primaryButton = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_cancel_button);
        TextView secondaryButton = findViewById(com.file.explorer.manager.space.clean.R.id.dialog_exit_action_button);


        switch (exitType) {
            case TYPE_BOOST:
                icon.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_boost);
                int usagePercent = getMemoryUsagePercent();
                // Below 10 the low-usage text without a number is shown. Otherwise the figure with
                // a percent sign is highlighted, so 75 becomes "75%".
                if (usagePercent < 10) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_boost_message_low));
                } else {
                    String memoryUsageText = usagePercent + "%";
                    message = highlightText(context.getString(R.string.dialog_exit_boost_message, memoryUsageText), memoryUsageText);
                }
                actionText = context.getString(R.string.dialog_boost_action);
                break;

            case TYPE_BATTERY:
                icon.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_battery);
                int batteryPercent = BatteryUtils.getBatteryPercent(context);
                // A reading of zero or less shows the zero message. Otherwise the bare number,
                // without a percent sign, is inserted and highlighted.
                if (batteryPercent <= 0) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_battery_message_zero));
                } else {
                    String batteryText = String.valueOf(batteryPercent);
                    message = highlightText(context.getString(R.string.dialog_exit_battery_message, batteryText), batteryText);
                }
                actionText = context.getString(R.string.dialog_battery_action);
                break;

            case TYPE_CPU:
                icon.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_cpu);
                // The reading is truncated to whole degrees before the range check and formatting,
                // so 45.7 becomes 45.0.
                float cpuTemp = (int) CpuTempMonitor.getInstance().getCpuTemperature();
                // Only a temperature that isInHighTempRange accepts is shown and highlighted; any
                // other reading gets the zero message.
                if (!AppHelper.isInHighTempRange(cpuTemp)) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_cpu_message_zero));
                } else {
                    String cpuTempText = CpuTempMonitor.getInstance().formatTemperature(cpuTemp);
                    message = highlightText(context.getString(R.string.dialog_exit_cpu_message, cpuTempText), cpuTempText);
                }
                actionText = context.getString(R.string.dialog_cpu_action);
                break;

            case TYPE_SECURITY:
                icon.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_security);
                long days = getDaysSinceSecurityScan();
                // Zero days, which covers a scan within the last 24 hours, gets the first-scan
                // text. A count of 1 uses the singular unit and anything higher the plural, for
                // example "3" plus unit_days.
                if (days <= 0) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_security_message_first));
                } else {
                    String securityText = days + " " + (days == 1 ? context.getString(R.string.unit_day) : context.getString(R.string.unit_days));
                    message = highlightText(context.getString(R.string.dialog_exit_security_message, securityText), securityText);
                }
                actionText = context.getString(R.string.dialog_exit_security_action);
                break;

            case TYPE_CLEAN:
                icon.setImageResource(com.file.explorer.manager.space.clean.R.mipmap.ic_dialog_exit_clean);
                // The size comes from the "clean" store, not from a live scan. Zero or less shows
                // the zero message; otherwise the FileUtil.formatFileSize text is inserted and
                // highlighted.
                long cacheSize = KeyValueStoreProvider.getKeyValueStore("clean").getValueSize("clean_cache_size");
                if (cacheSize <= 0) {
                    message = new SpannableStringBuilder(context.getString(R.string.dialog_exit_clean_message_zero));
                } else {
                    String cacheSizeStr = FileUtil.formatFileSize(cacheSize);
                    message = highlightText(context.getString(R.string.dialog_exit_clean_message, cacheSizeStr), cacheSizeStr);
                }
                actionText = context.getString(R.string.dialog_clean_action);

                break;
        }

        // 设置按钮文本
        primaryButton.setText(R.string.dialog_exit_exit_action);
        secondaryButton.setText(actionText);

        // 填充文案
        dialogMessage.setText(message);

        // 取消按钮：关闭当前页面
        primaryButton.setOnClickListener(v -> {
            // Both buttons log "persuade_click" from "exit", and status false means the user chose
            // to leave. The finish below casts context to Activity.
            Map<String, String> params = new HashMap<>();
            params.put("from", "exit");
            params.put("status", String.valueOf(false));
            Analytics.logEvent(context, "persuade_click", params);
            // 点击后退出当前 Activity
            if (context != null) {
                ((Activity) context).finish();
            }
        });

        // 执行操作按钮：跳转对应功能
        secondaryButton.setOnClickListener(v -> {
            // The route is started, and the dialog dismissed inside jumpToFeature, before the
            // event with status true is logged.
            jumpToFeature();
            Map<String, String> params = new HashMap<>();
            params.put("from", "exit");
            params.put("status", String.valueOf(true));
            Analytics.logEvent(context, "persuade_click", params);
        });
    }

    /**
     * 判断时间是否在昨天最后时间（23:59:59）之前
     *
     * @param timeMillis 被对比的时间
     * @return true 表示在昨日最后时刻之前, false 表示晚于最后时刻
     */
    public static boolean isBeforeYesterdayEnd(long timeMillis) {
        // Moves back one day and sets 23:59:59 on that date. The six-argument set leaves the
        // millisecond field as it was. Example: when called at noon, a scan at 22:00 the day
        // before returns true and one at 00:30 today returns false.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        return timeMillis < calendar.getTimeInMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views. The show event is logged
        // only after the content is bound.
        setContentView(com.file.explorer.manager.space.clean.R.layout.dialog_exit);
        initViews();
        Analytics.logEvent(context, "exit_persuade_show");
    }
}
