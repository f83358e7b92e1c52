/*
 * A reminder popup for one tool, chosen by the "type" extra that start() puts on the intent.
 * bindContent maps types 1, 2, 3, 4 and 7 to boost, clean, CPU cooling, battery and security. Each
 * type sets the image, the tip text, the right-button label, a route path, a function name and the
 * analytics source. Where a count or temperature is available, the tip is built from a format
 * string with that number highlighted. The right button routes through NotifySplashActivity with
 * from=notice_dark or notice_light, the left button closes the popup, and the settings button
 * opens the reminder notification switch. Each of these actions ends by finishing this popup. The
 * window is set up like the charging popup, back presses are not passed on, and the reminder
 * notification is cancelled on each resume.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationManagerCompat;

import com.amber.lib.tools.AppUtil;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.R;

import app.common.core.feature.toolkit.tools.battery.BatteryUtils;
import app.common.core.feature.toolkit.tools.cpu.CpuTempMonitor;
import app.guard.text.GuideState;
import app.notify.reminder.ReminderNotifier;
import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.prefs.KeyValueStoreProvider;

import java.util.List;

public class NotifyToolkitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to -1 when the extra is missing. Any value not handled in bindContent leaves routePath,
     * functionName and fromSource null.
     */
    public int toolkitType;
    public TextView reminderTipText;
    public TextView rightActionText;
    public TextView leftActionText;
    public ImageView reminderImage;
    public String functionName;
    public String routePath;
    public String fromSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remind_window);
        setupWindow();
        initViews();
    }

    private void initViews() {
        reminderTipText = findViewById(R.id.tv_reminder_tip);
        reminderImage = findViewById(R.id.reminder_image);
        rightActionText = findViewById(R.id.tv_notify_right_action);
        leftActionText = findViewById(R.id.tv_notify_leftactioin);
        findViewById(R.id.tv_notify_leftactioin).setOnClickListener(this);
        findViewById(R.id.tv_notify_right_action).setOnClickListener(this);
        findViewById(R.id.charging_improver_setting).setOnClickListener(this);
        // The type is read only after the views are found, because bindContent writes into them.
        toolkitType = getIntent().getIntExtra("type", -1);
        bindContent(toolkitType);
    }

    public static void start(Context context, int toolkitType) {
        Intent intent = new Intent(context, NotifyToolkitActivity.class);
        // NEW_TASK is needed because start may be called with a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", toolkitType);
        context.startActivity(intent);
    }

    private void openToolkit() {
        Intent intent = new Intent(this, NotifySplashActivity.class);
        // The "from" value depends on dark mode, and NotifySplashActivity counts both variants
        // under "open_app_popup". The function name also decides its click event, so BOOST becomes
        // "boost_click".
        intent.setData(Router.link(routePath)
                .addQuery("from", AppHelper.isDarkMode(this) ? "notice_dark" : "notice_light")
                .addQuery("to_result_type", "outapp").addQuery("function", functionName).toUri());
        // A non-null empty Rect keeps NotifySplashActivity from overriding the "from" value with
        // "others".
        intent.setSourceBounds(new Rect());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private void setupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // Unlike the charging popup, this width also subtracts the status bar height. With
        // getScreenWidth 1080, a status bar of 72 and dp2px 54, the window is 954 px wide.
        int width = AppUtil.getScreenWidth(this) - ToolUtils.getStatusBarHeight(this) - ToolUtils.dp2px(this, 18.0F);
        lp.width = width;
        getWindow().setLayout(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }


    private void bindContent(int style) {
        String rightActionTxt = null;
        // The left button always reads as close, whatever the type.
        String leftActionTxt = this.getString(R.string.notify_action_close);
        String formatTxt = null;
        String number = null;
        int imageId = 0;

        switch (style) {
            // Type 1 sets no formatTxt, so the tip set here stays plain.
            case 1:
                fromSource = "boost";
                imageId = R.mipmap.ic_notify_boost;
                reminderTipText.setText(getString(R.string.notify_boost_tip));
                routePath = "/toolkit_master";
                functionName = "BOOST";
                rightActionTxt = getString(R.string.app_notify_boost);
                break;
            case 2:
                fromSource = "clean";
                imageId = R.mipmap.ic_notify_clean;
                routePath = "/clean";
                functionName = "CLEAN";
                // A separate tip is shown when GuideState reports that a permission is missing.
                if (GuideState.isPermissionMissing(this)) {
                    reminderTipText.setText(getString(R.string.notify_clean_tip_no_permission));
                } else {
                    reminderTipText.setText(R.string.notify_clean_tip);
                }
                rightActionTxt = getString(R.string.notify_action_clean_now);
                break;
            case 3:
                fromSource = "cpu";
                float cpuTemp = CpuTempMonitor.getInstance().getCpuTemperature();
                // Outside the high range, the plain out-of-range tip is shown. Inside it, the tip
                // is left for the highlight step at the end, which fills in the formatted
                // temperature.
                if (!AppHelper.isInHighTempRange(cpuTemp)) {
                    reminderTipText.setText(getString(R.string.app_phone_cpu_temp_out_of_range));
                } else {
                    formatTxt = getString(R.string.notify_cpu_tip);
                    number = CpuTempMonitor.getInstance().formatTemperature(cpuTemp);
                }
                imageId = R.mipmap.ic_notify_cpu;
                routePath = "/toolkit_master";
                functionName = "CPUCOOL";
                rightActionTxt = getString(R.string.notify_action_optimize);
                break;
            case 4:
                fromSource = "saver";
                imageId = R.mipmap.ic_battery_notify;
                routePath = "/toolkit_master";
                functionName = "BATTERY";
                rightActionTxt = getString(R.string.notify_action_optimize);
                List<String> batteryList = BatteryUtils.getPowerConsumingApps(this);
                int batterySize = batteryList.size();
                // With no power-hungry apps, a plain description is shown. With 5 apps, number
                // becomes "5" and is formatted into the battery tip.
                if (batterySize <= 0) {
                    reminderTipText.setText(R.string.app_phone_battery_desc_used);
                } else {
                    number = String.valueOf(batterySize);
                    formatTxt = getString(R.string.notify_battery_tip);
                }
                break;
            case 7:
                fromSource = "security";
                long value = KeyValueStoreProvider.getKeyValueStore("app").getValueSize("first_open_time");
                // The stored value is compared as a millisecond timestamp. More than 86,400,000 ms
                // (24 hours) after it, a plain "try" tip is shown; before that, the number 2 is
                // highlighted in the security text.
                if (System.currentTimeMillis() - value > 24 * 60 * 60 * 1000) {
                    reminderTipText.setText(getString(R.string.app_phone_security_desc_try));
                } else {
                    number = String.valueOf(2);
                    formatTxt = getString(R.string.app_phone_security_desc);
                }
                imageId = R.mipmap.ic_security_notify;
                routePath = "/security";
                functionName = "SECURITY";
                rightActionTxt = getString(R.string.app_card_action_scan);
                break;
        }
        // An unhandled type leaves imageId at 0, so the layout's image is kept.
        if (imageId != 0) {
            reminderImage.setImageResource(imageId);
        }
        if (!TextUtils.isEmpty(rightActionTxt)) {
            rightActionText.setText(rightActionTxt);
        }
        if (null != leftActionText) {
            leftActionText.setText(leftActionTxt);
        }
        //formatTxt不为null，说明需要高亮显示
        if (!TextUtils.isEmpty(formatTxt)) {
            // The number must also be present. String.format puts number into formatTxt, and
            // highlightText shows the result with that number colored "#e9424f".
            if (!TextUtils.isEmpty(number)) {
                String txtStr=String.format(formatTxt, number);
                AppHelper.highlightText(reminderTipText,txtStr,number,"#e9424f");
            }
        }
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notify_leftactioin:
                finish();
                break;
            case R.id.tv_notify_right_action:
                // openToolkit finishes the activity first, and the click is then logged only when
                // the type set a fromSource.
                openToolkit();
                if (!TextUtils.isEmpty(fromSource)) {
                    Analytics.logEvent(this, "popup_click", "from", fromSource, "color", AppHelper.getThemeName(this));
                    FcmTopicUtils.onPopupClicked();
                }
                break;
            case R.id.charging_improver_setting:
                // This event is logged even if fromSource is null for an unhandled type.
                Analytics.logEvent(this, "popup_setting_click", "from", fromSource);
                Intent intent = new Intent(this, NotifySplashActivity.class);
                intent.setData(Router.link("/notify_switch")
                        .addQuery("from", AppHelper.isDarkMode(this) ? "notice_dark" : "notice_light")
                        .addQuery("title", getString(R.string.app_settings_notification))
                        .addQuery("notify_setting", "reminder").toUri());
                intent.setSourceBounds(new Rect());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As in the charging popup, back key presses are not passed to the superclass. All other
        // keys are forwarded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the reminder notification every time this popup comes to the front.
        NotificationManagerCompat.from(this).cancel(ReminderNotifier.REMINDER_NOTIFY_ID);
    }
}
