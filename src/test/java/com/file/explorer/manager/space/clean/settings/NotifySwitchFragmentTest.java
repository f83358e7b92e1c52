/*
 * Opens the notification switch list through the /notify_switch route, first storing the install
 * version that decides whether the all switch is shown, and checks row counts, titles, switch
 * states and what each toggle writes to the "app" store. Each open builds a new activity, so
 * states seen on a reopened list come from the store. Turning the all switch off collapses the
 * list to that one row, and turning it back on restores the full list.
 */
package com.file.explorer.manager.space.clean.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.keys.NotifyChannels;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;
import standin.Logs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NotifySwitchFragmentTest {

  private Application app;
  /**
   * The store the fragment writes switch values to under NotifyChannels keys, and the one the
   * assertions read back.
   */
  private final KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("app");

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  /**
   * The switch list as settings opens it; installVersion decides AppHelper.isNewVersionUser (146
   * and up), which shows the all switch.
   */
  private RecyclerView open(String notifySetting, long installVersion) {
    KeyValueStoreProvider.getKeyValueStore("foundation").put("real_install_app_version", installVersion);
    Router.link("/notify_switch").addQuery("notify_setting", notifySetting).go(app);
    SimpleFragmentActivity activity = Robolectric.buildActivity(SimpleFragmentActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    // Idles so the RecyclerView has laid out its rows before getChildAt is used.
    shadowOf(Looper.getMainLooper()).idle();
    return activity.findViewById(R.id.notify_setting_list);
  }

  private static SwitchCompat switchAt(RecyclerView list, int position) {
    return list.getChildAt(position).findViewById(R.id.switch_reminder);
  }

  private static String titleAt(RecyclerView list, int position) {
    return ((TextView) list.getChildAt(position).findViewById(R.id.notify_switch_title)).getText().toString();
  }

  private static void toggle(RecyclerView list, int position) {
    switchAt(list, position).performClick();
    // Idles so the list changes a toggle causes, such as the all switch collapsing it, are laid
    // out before the next check.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void chargingSwitchIsStoredAndReadBack() {
    RecyclerView list = open("charging", 140);
    assertEquals(1, list.getChildCount());
    assertEquals("Charging reminder", titleAt(list, 0));
    assertTrue(switchAt(list, 0).isChecked());

    toggle(list, 0);
    // The default passed is true, so false proves the toggle wrote the value.
    assertFalse(store.getBoolean(NotifyChannels.NOTIFY_CHARGING, true));
    // A fresh list reads the stored false back into its switch.
    assertFalse(switchAt(open("charging", 140), 0).isChecked());
  }

  @Test
  public void listsFollowTheSettingAndTheAllSwitch() {
    RecyclerView reminder = open("reminder", 140);
    // Version 140 gets five reminder rows; version 150 gets seven, with the all switch first and
    // the uninstall reminder last.
    assertEquals(5, reminder.getChildCount());
    assertEquals("Security reminder", titleAt(reminder, 4));
    toggle(reminder, 0);
    assertFalse(store.getBoolean(NotifyChannels.NOTIFY_BOOST, true));

    RecyclerView all = open("reminder", 150);
    assertEquals(7, all.getChildCount());
    assertEquals("Uninstall reminder", titleAt(all, 6));
    // Row 1 comes up unchecked on this new list and is still unchecked after the all switch goes
    // off and on again.
    assertFalse(switchAt(all, 1).isChecked());

    toggle(all, 0);
    assertFalse(store.getBoolean(NotifyChannels.NOTIFY_ALL, true));
    assertEquals(1, all.getChildCount());
    assertTrue(Logs.of("FirebaseEvent").contains("user property notification_setting=0011111"));

    toggle(all, 0);
    // The default passed is false here, so true proves the all switch was stored back on.
    assertTrue(store.getBoolean(NotifyChannels.NOTIFY_ALL, false));
    assertEquals(7, all.getChildCount());
    assertFalse(switchAt(all, 1).isChecked());
  }
}
