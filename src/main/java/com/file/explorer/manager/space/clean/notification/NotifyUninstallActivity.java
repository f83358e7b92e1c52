/*
 * Shows a small window at the top of the screen, started from outside with the removed package's
 * name. onCreate shapes the window and fills the texts; onClick either opens NotifySplashActivity
 * with a route in its data or just closes, and every path ends in finish. While the popup is in
 * front, the reminder notification is cancelled.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationManagerCompat;

import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.R;

import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.guard.text.GuideState;
import app.notify.reminder.ReminderNotifier;

/**
 * Top-anchored popup after an app was uninstalled: offers to clean what it left behind.
 */
public class NotifyUninstallActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Optional: when it is missing or empty the title is left as the layout sets it.
     */
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    public static void show(Context context, String packageName) {
        Intent intent = new Intent(context, NotifyUninstallActivity.class);
        // Needed because the caller may be a non-activity context, which cannot start an activity
        // outside a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_window);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Gravity TOP with full width and wrapped height makes a banner along the top edge.
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not touch-modal: touches outside the window pass on to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        TextView title = findViewById(R.id.tv_reminder_title);
        if (!TextUtils.isEmpty(packageName)) {
            title.setText(getString(R.string.notify_uninstall_title, packageName));
            title.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_reminder_tip)).setText(GuideState.isPermissionMissing(this)
                ? R.string.notify_uninstall_tip_no_permission : R.string.notify_uninstall_tip);
        ((ImageView) findViewById(R.id.reminder_image)).setImageResource(R.mipmap.ic_notify_clean);
        ((TextView) findViewById(R.id.tv_notify_right_action)).setText(R.string.notify_action_clean_now);
        ((TextView) findViewById(R.id.tv_notify_leftactioin)).setText(R.string.notify_action_close);
        findViewById(R.id.tv_notify_right_action).setOnClickListener(this);
        findViewById(R.id.tv_notify_leftactioin).setOnClickListener(this);
        findViewById(R.id.charging_improver_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, NotifySplashActivity.class);
        int id = v.getId();
        // Right button: logs the click and routes to /clean with from=uninstall,
        // to_result_type=outapp, function CLEAN and _id 0.
        if (id == R.id.tv_notify_right_action) {
            Analytics.logEvent(this, "popup_click", "from", "uninstall", "color", AppHelper.getThemeName(this));
            FcmTopicUtils.onPopupClicked();
            intent.setData(Router.link("/clean")
                    .addQuery("from", "uninstall")
                    .addQuery("to_result_type", "outapp")
                    .with("_id", 0)
                    .addQuery("function", "CLEAN").toUri());
        } else if (id == R.id.charging_improver_setting) {
            // Setting button: opens the reminder notification switch page, titled with the
            // notification settings string.
            Analytics.logEvent(this, "popup_setting_click", "from", "uninstall");
            intent.setData(Router.link("/notify_switch")
                    .addQuery("from", "uninstall")
                    .addQuery("title", getString(R.string.app_settings_notification))
                    .addQuery("notify_setting", "reminder").toUri());
        } else {
            // The left action, or any other view, closes the popup without opening anything.
            finish();
            return;
        }
        // An empty Rect keeps NotifySplashActivity from counting the open as "others".
        intent.setSourceBounds(new Rect());
        // A new task is needed here as well, and the popup finishes right after starting the
        // splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the reminder notification is removed whenever the popup comes
        // to the front.
        NotificationManagerCompat.from(this).cancel(ReminderNotifier.REMINDER_NOTIFY_ID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the other popups, back does not close it; its buttons do.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }
}
