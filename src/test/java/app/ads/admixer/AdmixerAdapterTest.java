/*
 * Robolectric tests for the Admixer ad adapter. `create` fills an `AdConfig` with the Admixer
 * platform id, ad type, app id and placement id, then builds a controller through `createAd`.
 * `load` attaches an `AdEvents` recorder and an auction listener, starts loading and idles the
 * main looper. The tests check which adapter class serves each format, the order of load, show,
 * click and close events, and which configurations are refused or fail.
 */
package app.ads.admixer;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.core.AdEvents;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;
import app.ads.core.listener.AdListener2;
import g.t.a.l.inline.BannerAdapter;
import g.t.a.l.inline.VideoCardAdapter;
import g.t.a.l.interstitial.InterstitialAdapter;
import standin.Logs;
import standin.Placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdmixerAdapterTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final AdmixerAdapter adapter = new AdmixerAdapter();
  /**
   * Collects one entry per `onLoaded` call, recording whether the reported controller is the one
   * being loaded.
   */
  private final List<String> auction = new ArrayList<>();

  /**
   * Returns null when the adapter refuses the combination of ad type and banner size, as the
   * refusal test relies on.
   */
  private AdController create(AdConfig config, int adTypeId, String appId, String placementId) {
    config.platformId = AdmixerConstants.PLATFORM_ID;
    config.adTypeId = adTypeId;
    config.appId = appId;
    config.adUnitId = placementId;
    return adapter.createAd(new AdContext(activity, "chain"), config);
  }

  private AdEvents load(AdController controller) {
    ((AdmixerNativeAd) controller).addAd(new AdListener2() {
      @Override
      public void onLoaded(AdController ad) {
        auction.add("loaded " + (ad == controller));
      }
    });
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    // Load callbacks arrive through the main looper, so without idling `events` would not yet hold
    // the loaded ad.
    AdEvents.idle();
    return events;
  }

  private static BannerAdPlacement banner(int size) {
    BannerAdPlacement config = new BannerAdPlacement();
    config.placementTypeId = size;
    return config;
  }

  private void showInline(AdEvents events) {
    // Inline formats are shown by putting their view in the activity. A tap on the placeholder's
    // tagged view reports a click, with no shown or closed events.
    View view = ((AbstractAd) events.loaded).getAdView();
    activity.setContentView(view);
    view.findViewWithTag(Placeholder.AD_TAG).performClick();
  }

  @Test
  public void eachFormatLoadsThroughItsAdapterAndReportsShowClickAndClose() {
    Logs.clear();
    adapter.initSdk(activity, "app");
    // `initSdk` reports success through exactly one "AdSdk" log line.
    assertEquals(List.of("50025 init success"), Logs.of("AdSdk"));

    // Ad type 3 with no banner placement yields a full-screen `InterstitialAdapter`.
    AdEvents events = load(create(new AdConfig(), 3, "12", "4008"));
    assertTrue(events.loaded instanceof InterstitialAdapter);
    assertEquals(Arrays.asList("loaded true"), auction);
    ((AbstractAd) events.loaded).showAd(activity);
    AdEvents.clickAndClose();
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "closed"), events.take());

    // Ad type 2 with banner size 1003 yields a `BannerAdapter`; with the same size, an app id
    // ending in "_VIDEO" yields a `VideoCardAdapter` instead.
    events = load(create(banner(1003), 2, "12", "4009"));
    assertTrue(events.loaded instanceof BannerAdapter);
    showInline(events);
    // The impression is checked in the raw list because `take()` drops entries that begin with
    // "track".
    assertTrue(events.events.contains("track impression"));
    assertEquals(Arrays.asList("start", "loaded", "clicked"), events.take());

    events = load(create(banner(1003), 2, "12_VIDEO", "4010"));
    assertTrue(events.loaded instanceof VideoCardAdapter);
    showInline(events);
    assertTrue(events.events.contains("track impression"));
    assertEquals(Arrays.asList("start", "loaded", "clicked"), events.take());
  }

  @Test
  public void refusesOtherBannerSizesAndFailsWithoutIds() {
    // Banner size 1001 and ad type 1 are refused outright: `createAd` gives null.
    assertNull(create(banner(1001), 2, "12", "4008"));
    assertNull(create(new AdConfig(), 1, "12", "4008"));
    // An empty placement id or app id fails the load with a fixed message, and no "start" is
    // reported first.
    assertEquals(Arrays.asList("failed placementId is null"), load(create(new AdConfig(), 3, "12", "")).take());
    assertEquals(Arrays.asList("failed AppId is null"), load(create(banner(1003), 2, "", "4008")).take());
  }
}
