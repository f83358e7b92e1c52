/*
 * Builds SettingsFragment in a SimpleFragmentActivity, with the install version stored first
 * because it decides which rows show, and clicks its rows through a helper that idles the looper
 * and returns the next started intent. The tests check where each row leads, how the rating dialog
 * reacts to the stars chosen, and how a language choice is stored, restarts the app through the
 * splash, rebuilds the toolkit notification and relabels later screens. The default Locale is
 * captured when the instance is created and restored after each test, so a language switch does
 * not reach other tests.
 */
package com.file.explorer.manager.space.clean.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.arch.router.service.Channel;
import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.NotifyFlow;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Logs;

import java.util.Locale;

import app.guard.feedback.RatingDialog;
import app.guard.language.LanguageDialog;
import app.prefs.KeyValueStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

  private final Locale initialLocale = Locale.getDefault();
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void restoreLocale() {
    Locale.setDefault(initialLocale);
  }

  /**
   * Settings as home opens it; installVersion decides AppHelper.isNewVersionUser (146 and up).
   */
  private SimpleFragmentActivity openSettings(long installVersion) {
    KeyValueStoreProvider.getKeyValueStore("foundation").put("real_install_app_version", installVersion);
    Intent intent = new Intent(app, SimpleFragmentActivity.class)
        .putExtra(Channel.EXTRA_FRAGMENT, SettingsFragment.class.getName())
        .putExtra("title", app.getString(R.string.app_settings_title));
    return Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
  }

  private static Intent click(SimpleFragmentActivity activity, int id) {
    activity.findViewById(id).performClick();
    // Idling lets work the click posts, such as a dialog or a deferred start, run first; the
    // returned intent is null when nothing was started.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void rowsOpenTheirScreens() {
    SimpleFragmentActivity activity = openSettings(140);
    assertEquals("English", ((TextView) activity.findViewById(R.id.tv_settings_language)).getText().toString());

    Intent notify = click(activity, R.id.setting_notify_layout);
    assertEquals(NotifySwitchFragment.class.getName(), notify.getStringExtra(Channel.EXTRA_FRAGMENT));
    assertEquals("reminder", notify.getStringExtra("notify_setting"));
    assertEquals("Notifications", notify.getStringExtra("title"));
    Intent charging = click(activity, R.id.setting_charing_layout);
    assertEquals("charging", charging.getStringExtra("notify_setting"));
    Intent about = click(activity, R.id.setting_about_layout);
    assertEquals(SimpleFragmentActivity.class.getName(), about.getComponent().getClassName());
    assertEquals(AboutFragment.class.getName(), about.getStringExtra(Channel.EXTRA_FRAGMENT));
    assertEquals("About", about.getStringExtra("title"));

    // New-version users find charging under the all switch instead.
    assertEquals(View.GONE, openSettings(150).findViewById(R.id.setting_charing_layout).getVisibility());
  }

  @Test
  public void ratingDialogShowsTheChosenStars() {
    SimpleFragmentActivity activity = openSettings(140);
    click(activity, R.id.setting_rating_layout);
    RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.app_feed_star_title, app.getString(R.string.app_name)), ((TextView) dialog.findViewById(R.id.rating_title)).getText().toString());
    Button submit = dialog.findViewById(R.id.rating_submit);
    TextView hint = dialog.findViewById(R.id.rating_hint);
    ImageView icon = dialog.findViewById(R.id.rating_star_icon);
    assertFalse(submit.isEnabled());
    // With no stars chosen yet, submit is disabled and the hint is empty.
    assertEquals("", hint.getText().toString());

    RatingBar bar = dialog.findViewById(R.id.rating_bar);
    // setRating notifies the bar's listener, which updates the hint, icon and submit state in the
    // same call.
    bar.setRating(4);
    assertTrue(submit.isEnabled());
    assertEquals("Like it", hint.getText().toString());
    assertEquals(R.drawable.ic_feed_star_4, shadowOf(icon.getDrawable()).getCreatedFromResId());

    bar.setRating(5);
    assertEquals(R.drawable.ic_feed_star_5, shadowOf(icon.getDrawable()).getCreatedFromResId());
    submit.performClick();
    // Submitting five stars opens the store page for this package and dismisses the dialog.
    assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    assertFalse(dialog.isShowing());

    // Submitting subscribes the rate topic of the stars chosen.
    click(activity, R.id.setting_rating_layout);
    // Each click on the row shows a new dialog, and getLatestDialog returns that one.
    RatingDialog again = (RatingDialog) ShadowDialog.getLatestDialog();
    ((RatingBar) again.findViewById(R.id.rating_bar)).setRating(3);
    again.findViewById(R.id.rating_submit).performClick();
    // Three stars subscribe the rate_3 topic, named after the count.
    assertTrue(Logs.of("FirebaseMessaging").contains("subscribe rate_3"));
  }

  @Test
  public void languageChoiceIsStoredAndShownAfterRestart() {
    // Creating ToolkitService first posts the notification that the language change must rebuild.
    Robolectric.buildService(ToolkitService.class).create();
    SimpleFragmentActivity activity = openSettings(140);
    click(activity, R.id.setting_language_layout);
    LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = dialog.findViewById(R.id.rv_language);
    // Five languages are listed, with English first and checked.
    assertEquals(5, list.getAdapter().getItemCount());
    View english = list.getChildAt(0);
    assertTrue(((CheckedTextView) english.findViewById(R.id.tv_language_text)).isChecked());

    english.performClick();
    // Clicking the language already chosen leaves the dialog open; only a different one is
    // applied.
    assertTrue(dialog.isShowing());
    list.getChildAt(1).performClick();

    // Row 1 is Español, and its name is stored under select_language.
    assertEquals("Español", KeyValueStoreProvider.getKeyValueStore("app").getString("select_language", null));
    // Applying it restarts through NotifySplashActivity and finishes settings, closing the dialog
    // with it.
    assertEquals(NotifySplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    assertFalse(dialog.isShowing());
    // The toolkit notification is rebuilt in the new language.
    View notification = NotifyFlow.contentView(NotifyFlow.posted(ToolkitService.NOTIFICATION_ID));
    assertEquals("Acelerar", ((TextView) notification.findViewById(R.id.tv_notify_boost)).getText().toString());

    // Home titles the settings in the chosen language.
    DashBoard home = Robolectric.buildActivity(DashBoard.class).setup().get();
    shadowOf(home).clickMenuItem(R.id.action_settings);
    assertEquals("Ajustes", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
    // A new settings activity reads the stored choice back and shows its labels in Spanish.
    SimpleFragmentActivity restarted = openSettings(140);
    assertEquals("Español", ((TextView) restarted.findViewById(R.id.tv_settings_language)).getText().toString());
    assertEquals("Acerca de", ((TextView) ((ViewGroup) restarted.findViewById(R.id.setting_about_layout)).getChildAt(0)).getText().toString());
  }
}
