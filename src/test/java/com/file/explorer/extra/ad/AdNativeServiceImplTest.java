/*
 * Exercises AdNativeServiceImpl. Per-unit native ads are drawn into a view by style name and
 * cached, while a group ad held in adGroup can serve any unit until NativeAdGroup.EXPIRE_MS has
 * passed since its load time. Loads complete only when the main looper is idled, so each test
 * idles between loading and asking for a view.
 */
package com.file.explorer.extra.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.extra.R;

import app.foundation.core.ads.group.NativeAdGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdNativeServiceImplTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final AdNativeServiceImpl service = new AdNativeServiceImpl();

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void perUnitAdIsDrawnFromTheStyleAndReused() {
    service.loadAd(context, "27116", false, "home");
    // Before the looper runs, the load is still pending and no view is built.
    assertNull(service.getNativeAdView("27116", "boost_native"));
    idle();

    View view = service.getNativeAdView("27116", "boost_native");
    assertNotNull(view);
    // The style's layout is filled from the loaded ad: the headline and button texts shown are the
    // ones the test's ad carries.
    assertEquals("Sponsored", ((TextView) view.findViewById(R.id.tv_head_line)).getText().toString());
    assertEquals("Learn more", ((TextView) view.findViewById(R.id.btn_ad_learn_more)).getText().toString());
    // A second request with the same unit and style returns the same view instance instead of
    // drawing a new one.
    assertSame(view, service.getNativeAdView("27116", "boost_native"));
    // A unit that was never loaded gets no view, even though another unit has one.
    assertNull(service.getNativeAdView("27117", "cpucool_native"));
  }

  @Test
  public void groupAdIsReadyUntilItExpires() {
    service.loadAd(context, "27115", true, "splash");
    // Here needsAdLoad turns false as soon as a group load is under way, before the looper has
    // run.
    assertFalse(service.needsAdLoad());
    idle();
    assertFalse(service.needsAdLoad());
    // A per-unit load that fails leaves the group's ad in place.
    service.loadAd(context, "", false, "home");
    idle();
    assertFalse(service.needsAdLoad());

    // Back-dating the load time by EXPIRE_MS plus one millisecond puts the ad just past expiry;
    // the next needsAdLoad call reports true and drops the group.
    service.adGroup.setLoadTime(System.currentTimeMillis() - NativeAdGroup.EXPIRE_MS - 1);
    assertTrue(service.needsAdLoad());
    assertNull(service.adGroup);

    service.loadAd(context, "27115", true, "splash");
    idle();
    // A fresh group ad serves a unit never loaded on its own, and handing out the view consumes
    // it: adGroup is null right after.
    assertNotNull(service.getNativeAdView("27119", "battery_native"));
    assertNull(service.adGroup);
  }

  @Test
  public void failedLoadsGiveNoView() {
    service.loadAd(context, "", true, "splash");
    idle();
    assertNull(service.adGroup);
    assertTrue(service.needsAdLoad());

    service.loadAd(context, "", false, "home");
    idle();
    assertNull(service.getNativeAdView("", "boost_native"));
  }
}
