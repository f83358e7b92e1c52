/*
 * Exercises AdInterstiServiceImpl's two storage paths: per-unit ads kept in cachedAds under their
 * unit id, and a single group ad in adGroup that any page can show. Each test loads, idles the
 * main looper so the load callbacks run, then checks readiness, the exact lines logged under
 * "Statistical", and what is released after a show or a close. A resumed activity is built in the
 * field initializer, so every test loads and shows against a foreground activity.
 */
package com.file.explorer.extra.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdEvents;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Logs;

@RunWith(RobolectricTestRunner.class)
public class AdInterstiServiceImplTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final AdInterstiServiceImpl service = new AdInterstiServiceImpl();

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * An exact line is matched, so the "event {ads_id=...}" form must agree character for character.
   */
  private static boolean sent(String event) {
    return Logs.of("Statistical").contains(event);
  }

  @Test
  public void perUnitAdLoadsShowsOnceAndIsReleasedOnClose() {
    service.loadAd(activity, "27121", false, "home");
    // Asked while the load is still under way: not ready yet, and the load goes on.
    assertFalse(service.isInterstitialReady("BOOST", "27121"));
    idle();
    assertTrue(sent("ad_interstitial_loaded {ads_id=27121}"));
    assertTrue(service.isInterstitialReady("BOOST", "27121"));
    // Readiness is per unit: a loaded 27121 says nothing about 27120.
    assertFalse(service.isInterstitialReady("BOOST", "27120"));

    service.showInterstitial(activity, "BOOST", "27121");
    assertTrue(sent("home_interstitial_show {ads_id=27121}"));
    AdEvents.clickAndClose();
    assertTrue(sent("home_interstitial_click {ads_id=27121}"));
    // Closing the shown ad removes its entry from cachedAds, so the next readiness check has
    // nothing left to find.
    assertNull(service.cachedAds.get("27121"));
    assertFalse(service.isInterstitialReady("BOOST", "27121"));
  }

  @Test
  public void groupAdIsReusedByEveryPageUntilShown() {
    service.loadAd(activity, "27120", true, "splash");
    // A group load that is still pending does not yet count as loaded, so needsAdLoad stays true
    // until idling.
    assertTrue(service.needsAdLoad());
    service.loadAd(activity, "27120", true, "splash");
    idle();
    assertFalse(service.needsAdLoad());
    // Once the group ad has loaded, readiness holds for any page and any unit id, even a null one.
    assertTrue(service.isInterstitialReady("Clean", "27124"));
    assertTrue(service.isInterstitialReady("Battery", null));

    service.showInterstitial(activity, "Battery", null);
    assertTrue(service.adGroup.isConsumed());
    assertFalse(service.isInterstitialReady("Battery", null));
    assertTrue(service.needsAdLoad());
    // Right after showing, the group is still held but marked consumed; one of the readiness or
    // needsAdLoad checks that follow is what drops it.
    assertNull(service.adGroup);
  }

  @Test
  public void failedLoadsLeaveNothingToShow() {
    // An empty unit id makes the load fail, and the failure must leave adGroup unset.
    service.loadAd(activity, "", true, "splash");
    idle();
    assertNull(service.adGroup);
    assertTrue(service.needsAdLoad());

    service.loadAd(activity, "", false, "home");
    idle();
    assertTrue(service.cachedAds.isEmpty());
    assertFalse(service.isInterstitialReady("BOOST", ""));
    // Showing with nothing loaded must simply return; the test passes if this call does not throw.
    service.showInterstitial(activity, "BOOST", "");
  }
}
