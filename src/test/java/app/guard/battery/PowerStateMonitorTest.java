/*
 * Checks that PowerStateMonitor calls its callback for a power-connected broadcast but not for a
 * power-disconnected one, by counting calls after each broadcast.
 */
package app.guard.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerStateMonitorTest {

  @Test
  public void onlyPowerConnectedReachesTheListener() {
    Context context = RuntimeEnvironment.getApplication();
    // A one-element array acts as the counter because a lambda can only capture effectively final
    // locals.
    int[] calls = {0};
    new PowerStateMonitor(context).setCallback(() -> calls[0]++);

    context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
    // Broadcasts are delivered on the main looper, so it must be idled before the count is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, calls[0]);

    context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, calls[0]);
  }
}
