/*
 * Robolectric tests that follow the app from its manifest launcher entry to the home screen. Each
 * test builds activities with Robolectric and moves the main looper's simulated clock forward so
 * that ad loads and timers can run. It then reads the shadow application's queue of started
 * activities to see where control went. The "start_page_visible" entry in the "app" key-value
 * store decides the path: when it is unset the privacy page shows, and when it is false the splash
 * ad shows. The last test opens home directly with deep links and checks the menu, link forwarding
 * and the exit dialog.
 */
package com.file.explorer.manager.space.clean.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Channel;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.SimpleFragmentActivity;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Logs;

import java.time.Duration;

import app.ads.core.AdEvents;
import app.exitdialog.ExitDialog;
import app.prefs.KeyValueStoreProvider;

/**
 * The app's start: the launcher activity the manifest names, on a fresh install and on a later
 * open, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

  /**
   * The application Robolectric created for this test; the helpers and the shadows all read its
   * package manager and activity queue.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * setup() takes the activity through create, start, resume and visible, so its fragments and
   * views exist when this returns.
   */
  private SplashScreen launch(Intent intent) {
    return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
  }

  /**
   * Resolves the launcher activity the manifest declares, so the tests start the app the way the
   * home screen would.
   */
  private Intent launcherIntent() {
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /**
   * Checks the started-activity queue once per simulated second and returns the first intent it
   * finds. With maxSeconds 2 it checks at 0 s and 1 s, idles to 2 s and checks a last time; if
   * nothing has started it returns null. getNextStartedActivity removes the intent it returns, so
   * a later call will not see it again.
   */
  private Intent idleUntilStarted(long maxSeconds) {
    for (int s = 0; s < maxSeconds; s++) {
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        return next;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void firstOpenShowsThePrivacyPageAndAcceptingGoesHome() {
    assertEquals(SplashScreen.class.getName(), launcherIntent().getComponent().getClassName());
    SplashScreen splash = launch(launcherIntent());
    // The page in R.id.container is chosen by the first-open flag; on a fresh store it must be the
    // privacy page.
    Fragment page = splash.getSupportFragmentManager().findFragmentById(R.id.container);
    assertTrue(page instanceof PrivacyFragment);
    // Three simulated seconds give the ad load time to finish before the privacy page is accepted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(splash.isAdLoaded());

    page.requireView().findViewById(R.id.privacy_accept).performClick();
    // Runs the work that the click posted to the main looper, including the store write checked
    // next.
    shadowOf(Looper.getMainLooper()).idle();

    // The default is true, so the assertion only passes if accepting explicitly stored false.
    assertFalse(KeyValueStoreProvider.getKeyValueStore("app").getBoolean("start_page_visible", true));
    AdEvents.clickAndClose();
    // Home must start within two simulated seconds of the ad being clicked and closed.
    Intent home = idleUntilStarted(2);
    assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
    // The default is false, so only an explicit true extra passes.
    assertTrue(home.getBooleanExtra("first_open", false));
    assertTrue(splash.isFinishing());
  }

  @Test
  public void laterOpenShowsTheSplashAdUntilClosedThenHomeListsTheToolCardsBelowTheAd() {
    // Marks the privacy page as already accepted, so this launch goes straight to the splash page.
    KeyValueStoreProvider.getKeyValueStore("app").put("start_page_visible", false);
    SplashScreen splash = launch(launcherIntent());
    SplashFragment page = (SplashFragment) splash.getSupportFragmentManager().findFragmentById(R.id.container);
    assertNotNull(page);
    assertTrue(page.isLoading());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // After two simulated seconds the splash page must still be loading, so no short timer may end
    // it.
    assertTrue(page.isLoading());
    // The splash interstitial stays up full screen until closed; a tap on it is a click.
    assertNull(idleUntilStarted(15));
    assertFalse(page.isLoading());
    // The ad is shown as a dialog, which Robolectric records as the latest dialog.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    AdEvents.clickAndClose();
    // The exact message text under the "Statistical" tag is matched, so any change to its format
    // fails this test.
    assertTrue(Logs.of("Statistical").contains("app_open_interstitial_click {}"));
    // This is read without idling, so home must already be queued by the time clickAndClose
    // returns.
    Intent home = shadowOf(app).getNextStartedActivity();
    assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
    // The default is true, so only an explicit false, meaning a later open, passes.
    assertFalse(home.getBooleanExtra("first_open", true));

    // Builds home from the exact intent the splash started, extras included.
    DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
    RecyclerView cards = dashBoard.findViewById(R.id.recycler_view);
    shadowOf(Looper.getMainLooper()).idle();
    // Adapter position 0 is the headline item, so the tool cards start at position 1.
    assertNotNull(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_head_line));
    int[] names = {R.string.app_card_phone_boost, R.string.app_card_cpu_cooler, R.string.app_card_battery_saver, R.string.app_card_security};
    for (int i = 0; i < names.length; i++) {
      // Scrolling makes the list bind the holder; findViewHolderForAdapterPosition gives null for
      // a position that is not laid out.
      cards.scrollToPosition(i + 1);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      View card = cards.findViewHolderForAdapterPosition(i + 1).itemView;
      assertEquals(app.getString(names[i]), ((TextView) card.findViewById(R.id.cardName)).getText().toString());
    }
  }

  @Test
  public void homeShowsTheToolCardsPassesALinkOnAndOffersTheExitDialog() {
    // The deep link carries function=BOOST, which home must pass on to the toolkit screen.
    Uri link = Uri.parse("file_master://androidx.arch.router/toolkit_master?function=BOOST&from=noticebar");
    DashBoard home = Robolectric.buildActivity(DashBoard.class, new Intent(app, DashBoard.class).setData(link))
        .setup().get();
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof ToolKitResultFragment);
    // Setting up home with the link already queued the toolkit start; the function query value
    // arrives as the "function" extra.
    Intent toolkit = shadowOf(app).getNextStartedActivity();
    assertEquals(ToolkitMasterActivity.class.getName(), toolkit.getComponent().getClassName());
    assertEquals("BOOST", toolkit.getStringExtra("function"));

    // The settings are reached from home's menu.
    assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(SimpleFragmentActivity.class.getName(), settings.getComponent().getClassName());
    // The settings page is opened through the generic fragment host, which is told which fragment
    // to show by class name in Channel.EXTRA_FRAGMENT.
    assertEquals(SettingsFragment.class.getName(), settings.getStringExtra(Channel.EXTRA_FRAGMENT));

    // A link to the notify splash, which leads here, is not passed back to it.
    Robolectric.buildActivity(DashBoard.class, new Intent(app, DashBoard.class)
        .setData(Uri.parse("file_master://androidx.arch.router/notify_splash?from=push&function=BOOST"))).setup();
    // The earlier intents were already taken from the queue, so null here means this second home
    // started nothing.
    assertNull(shadowOf(app).getNextStartedActivity());

    // Back does not close home at once; it opens the exit dialog first.
    home.onBackPressed();
    assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    assertFalse(home.isFinishing());
    // In this dialog the cancel button is the one that finishes home.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_cancel_button).performClick();
    assertTrue(home.isFinishing());
  }
}
