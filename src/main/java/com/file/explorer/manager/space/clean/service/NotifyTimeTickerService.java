/*
 * Runs on the IntentService worker thread and picks at most one toolkit prompt, based on which
 * device-status check currently asks for one. The first match in a fixed priority order sets a
 * numeric source code and an analytics tag. showNotification then either opens
 * NotifyToolkitActivity or hands the code to PopupManager. After a prompt is shown, the code
 * stores interval-mode timing and increments the shown counter in the "foundation" key-value
 * store.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;

import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;
import app.foundation.helper.Analytics;
import shared.app.core.common.utils.ToolkitUtils;
import shared.app.core.feature.toolkit.base.notify.popup.PopupManager;
import shared.app.core.feature.toolkit.base.status.DeviceStatusManager;

public class NotifyTimeTickerService extends IntentService {

    public NotifyTimeTickerService() {
        super("NotifyTimeTickerService");
    }


    /**
     * Opens the activity only on API 28 or lower and outside interval mode; on newer versions or
     * in interval mode, PopupManager shows the prompt instead.
     */
    private void showNotification(Context context, int from) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !ToolkitUtils.isIntervalMode(context)) {
            NotifyToolkitActivity.start(this, from);
        } else {
            PopupManager.getInstance().show(this, from);
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("foundation");
        // -1 means no check matched, and then nothing is shown, recorded or logged.
        int from = -1;
        String fromStr = null;
        boolean isInterval = ToolkitUtils.isIntervalMode(this);
        boolean isLiteMode = ToolkitUtils.isLiteMode(this);
        // cpu and saver are skipped in lite mode; security is skipped in interval mode.
        if (DeviceStatusManager.getInstance().shouldShowCpuCooler() && !isLiteMode) {
            from = 3;
            fromStr = "cpu";
        } else if (DeviceStatusManager.getInstance().shouldShowBatterySaver() && !isLiteMode ) {
            from = 4;
            fromStr = "saver";
        } else if (DeviceStatusManager.getInstance().shouldShowBoost()) {
            from = 1;
            fromStr = "boost";
        } else if (DeviceStatusManager.getInstance().shouldShowClean()) {
            from = 2;
            fromStr = "clean";
        } else if (DeviceStatusManager.getInstance().shouldShowSecurity() && !isInterval) {
            from = 7;
            fromStr = "security";
        }

        if (from >= 0) {
            showNotification(this, from);
            // In interval mode the show is recorded and notify_show_time is set to the current
            // epoch milliseconds.
            if (ToolkitUtils.isIntervalMode(this)) {
                ToolkitUtils.recordIntervalShow(this);
                store.put("notify_show_time", System.currentTimeMillis());
            }

            if (!TextUtils.isEmpty(fromStr)) {
                Analytics.logEvent(this, "popup_show", "from", fromStr, "color", ToolkitUtils.getNotifyColor(this));
                // The counter is read and written back without a lock. IntentService handles
                // intents one at a time, so runs of this service do not overlap.
                store.put("notify_show_count", store.getLong("notify_show_count") + 1);
            }
        }
    }
}
