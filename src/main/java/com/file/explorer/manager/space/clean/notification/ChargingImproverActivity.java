/*
 * A charging popup shown as a top-anchored, non-modal window a little narrower than the screen. On
 * create it runs a five-second progress animation from 0 to 100 and shows a percentage in the
 * status text. When the animation ends, it hides the progress bar and the "later" button and shows
 * the improver view, the button row and a tip. Tapping the improver view opens the battery tool,
 * and the settings button opens the charging notification switch. Both go through
 * NotifySplashActivity with from=charge and then close this popup. The back key is not passed on,
 * and the reminder notification is cancelled on each resume.
 */
package com.file.explorer.manager.space.clean.notification;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationManagerCompat;

import com.amber.lib.tools.AppUtil;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.R;

import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.notify.reminder.ReminderNotifier;

import java.util.HashMap;
import java.util.Map;

public class ChargingImproverActivity extends AppCompatActivity {

    public TextView statusText;
    public ProgressBar progressBar;
    public View improverView;
    public View laterButton;
    public View settingButton;
    public View endLaterButton;//返回按钮
    public View buttonParent;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_improver);
        // The window is resized after setContentView so that the width and flags apply to the
        // window that is now showing the layout.
        applyWindowLayout();
        initViews();
        Map<String, String> map = new HashMap<>();
        map.put("from", "charge");
    }

    private void applyWindowLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // The width is the screen width less 18 dp as converted by dp2px. If getScreenWidth
        // returns 1080 and dp2px returns 54, the window is 1026 px wide. The height wraps its
        // content.
        int width = AppUtil.getScreenWidth(this) - ToolUtils.dp2px(this, 18.0F);
        lp.width = width;
        getWindow().setLayout(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(lp);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this small window reach the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    private void initViews() {

        settingButton = findViewById(R.id.charging_improver_setting);
        settingButton.setOnClickListener(v -> openNotifySettings());

        laterButton = findViewById(R.id.charging_improver_later);
        laterButton.setOnClickListener(v -> finish());

        endLaterButton = findViewById(R.id.charging_improver_end_later);
        endLaterButton.setOnClickListener(v -> finish());

        progressBar = findViewById(R.id.charging_improver_progressbar);
        buttonParent = findViewById(R.id.charge_button_parent);
        progressBar.setProgress(0);

        improverView = findViewById(R.id.charging_improver_improver);
        improverView.setOnClickListener(v -> openBatteryToolkit());

        // Starting state: the progress bar is visible, and the improver view stays GONE until the
        // animation ends.
        progressBar.setVisibility(View.VISIBLE);
        improverView.setVisibility(View.GONE);


        statusText = findViewById(R.id.charging_improver_text);

        // ofInt is used with no target, so it acts only as a value source. Each update sets the
        // bar and the text from the current integer.
        ValueAnimator animator = ObjectAnimator.ofInt(0, 100);
        animator.setDuration(5000);

        String prefix = getString(R.string.analyzing_power_hungry_apps);
        animator.addUpdateListener(animation -> {
            String value = animation.getAnimatedValue().toString();
            // The animated value is an Integer, so converting it through toString and parseInt
            // gives back the same number.
            int progress = Integer.parseInt(value);
            progressBar.setProgress(progress);
            // At value 42 the text reads the analyzing prefix followed by "42%".
            statusText.setText(prefix + progress + "%");
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.GONE);
                laterButton.setVisibility(View.GONE);
                improverView.setVisibility(View.VISIBLE);
                buttonParent.setVisibility(View.VISIBLE);

                statusText.setText(getString(R.string.boost_charging_tip));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void openBatteryToolkit() {
        // Analytics are logged before the route starts.
        Analytics.logEvent(this, "popup_click", "from", "charge", "color", AppHelper.getThemeName(this));
        FcmTopicUtils.onPopupClicked();

        Intent intent = new Intent(this, NotifySplashActivity.class);
        // NotifySplashActivity reads from=charge from this link and counts it under
        // "open_app_popup". Because function=BATTERY, it also logs "saver_click" with from=charge.
        Uri path = Router.link("/toolkit_master")
                .addQuery("from", "charge")
                .addQuery("to_result_type", "outapp")
                .with("_id", 3)
                .addQuery("function", "BATTERY")
                .toUri();
        intent.setData(path);
        // An empty but non-null Rect keeps NotifySplashActivity from replacing from=charge with
        // "others".
        intent.setSourceBounds(new Rect());
        startActivity(intent);
        finish();
    }

    private void openNotifySettings() {
        Analytics.logEvent(this, "popup_setting_click", "from", "charge");
        Intent intent = new Intent(this, NotifySplashActivity.class);
        // This link has no function parameter, so NotifySplashActivity logs no per-function click
        // event for it. It still counts the open under "open_app_popup".
        Uri uri = Router.link("/notify_switch")
                .addQuery("from", "charge")
                .addQuery("title", getString(R.string.app_settings_charge))
                .addQuery("notify_setting", "charging")
                .toUri();
        intent.setSourceBounds(new Rect());
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the reminder notification every time this popup comes to the front.
        NotificationManagerCompat.from(this).cancel(ReminderNotifier.REMINDER_NOTIFY_ID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are not passed to the superclass, so its default back handling is
        // skipped. All other keys are forwarded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
