/*
 * Turns Android power broadcasts into a callback: the constructor builds a receiver, setCallback
 * stores the listener and registers that receiver for power-connected broadcasts, and unregister
 * detaches it. The receiver maps each recognized action to a small code and calls back only for
 * the power-connected code, reading the listener from the outer instance when the broadcast
 * arrives.
 */
package app.guard.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PowerStateMonitor {

    public String tag = PowerStateMonitor.class.getName();
    public PowerReceiver receiver;
    public Context context;

    public PowerStateMonitor(Context context) {
        this.context = context;
        receiver = new PowerReceiver();
    }

    public PowerListener callback;

    /**
     * Registration happens on every call, not only the first, and the listener is stored before
     * registering so the first delivered broadcast already sees it.
     */
    public void setCallback(PowerListener callback) {
        this.callback = callback;
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface PowerListener {
        void onPowerConnected();
    }

    public class PowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Codes are 0 battery changed, 1 low, 2 okay, 3 power connected and 4 disconnected,
            // with -1 kept for any other action; the filter built in setCallback requests only
            // power-connected, which yields 3.
            int powerState = -1;
            switch (intent.getAction()) {
                //The battery is no longer low.
                case Intent.ACTION_BATTERY_OKAY:
                    powerState = 2;
                    break;
                //External power has been removed from the device.
                case Intent.ACTION_POWER_DISCONNECTED:
                    powerState = 4;
                    break;
                //Battery level and status have changed
                case Intent.ACTION_BATTERY_CHANGED:
                    powerState = 0;
                    break;
                //The battery is low.
                case Intent.ACTION_BATTERY_LOW:
                    powerState = 1;
                    break;
                //External power has been connected to the device.
                case Intent.ACTION_POWER_CONNECTED:
                    powerState = 3;
                    break;
            }
            // A null listener is skipped, so a receiver registered through setCallback(null) drops
            // every event.
            if (powerState == 3 && getCallback() != null) {
                getCallback().onPowerConnected();
            }
        }

    }

    private PowerListener getCallback() {
        return callback;
    }
}
