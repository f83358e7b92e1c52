/*
 * An eager singleton with no state. show hands the context and popup type to the ReminderNotifier
 * singleton and does nothing else.
 */
package shared.app.core.feature.toolkit.base.notify.popup;

import android.content.Context;

import app.notify.reminder.ReminderNotifier;

/**
 * Shows the toolkit popups of the time ticker: a reminder notification from API 28 on, the popup
 * activity before.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, int type) {
        ReminderNotifier.getInstance().showReminder(context, type);
    }
}
