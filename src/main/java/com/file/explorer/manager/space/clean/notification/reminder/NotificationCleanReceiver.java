/*
 * Only cancels a notification; it starts nothing and keeps no state.
 */
package com.file.explorer.manager.space.clean.notification.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * The reminder's close button: removes the notification named by "notifyID".
 */
public class NotificationCleanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the extra, notification id 0 is cancelled.
        NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notifyID", 0));
    }
}
