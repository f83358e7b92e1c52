/*
 * Does all its work in onCreate and finishes at once, showing nothing of its own.
 */
package com.file.explorer.manager.space.clean.notification.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.file.explorer.foundation.utils.FcmTopicUtils;

import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;

/**
 * Opened on top of a reminder button's target: removes the reminder notification, counts the
 * click and closes, so the target beneath shows.
 */
public class NotificationCleanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing notifyID cancels notification id 0.
        NotificationManagerCompat.from(this).cancel(getIntent().getIntExtra("notifyID", 0));
        String from = getIntent().getStringExtra("from");
        String function = getIntent().getStringExtra("function");
        // A from of "setting" logs the setting click with the function; any other non-empty from
        // logs a popup click and tells FcmTopicUtils; a null or empty from logs nothing.
        if (TextUtils.equals(from, "setting")) {
            Analytics.logEvent(this, "popup_setting_click", "from", function);
        } else if (!TextUtils.isEmpty(from)) {
            Analytics.logEvent(this, "popup_click", "from", from, "color", AppHelper.getThemeName(this));
            FcmTopicUtils.onPopupClicked();
        }
        finish();
    }
}
