/*
 * Robolectric tests for the ads created by the AppLovin platform creator. A non-empty ad unit
 * selects the MAX formats: interstitial, rewarded and banner. An empty or null ad unit selects the
 * formats that load through the SDK key. `load` attaches an `AdEvents` recorder, starts loading
 * and idles the main looper. The tests then show or tap each ad and compare the recorded event
 * order. The last test covers failures for a non-activity context, an unknown ad type and a
 * missing SDK key.
 */
package app.ads.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.banner.BannerAd;
import app.ads.applovin.incentive.AppLovinIncentivizedAdapter;
import app.ads.applovin.interstitial.AppLovinInterstitial;
import app.ads.applovin.max.banner.MaxBanner;
import app.ads.applovin.max.interstitial.MaxInterstitial;
import app.ads.applovin.rewarded.MaxRewardedAdapter;
import app.ads.core.AdEvents;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;
import standin.Placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLovinControllerTest {

  /**
   * The shared activity supplies an Activity context; an application context makes the load fail.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /** Creates the controller as the SDK does, through the AppLovin platform's creator, and loads it. */
  private static AdController create(Context context, AdConfig config, int adTypeId, String placementId) {
    config.adTypeId = adTypeId;
    config.adUnitId = placementId;
    // Going through the platform creator means the tests get whichever controller type the creator
    // picks for the config.
    return new g.t.a.i0.AppLovinAdPlatformCreator().createAd(new AdContext(context, "chain"), config);
  }

  private static AdEvents load(AdController controller) {
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    AdEvents.idle();
    return events;
  }

  private static AdEvents load(Context context, AdConfig config, int adTypeId, String placementId) {
    return load(create(context, config, adTypeId, placementId));
  }

  /**
   * Requires the ad to report ready before it is shown. The tap and close are done on the latest
   * dialog, which stands in for the full-screen ad.
   */
  private AbstractAd showFullScreen(AdEvents events) {
    AbstractAd ad = (AbstractAd) events.loaded;
    assertTrue(ad.isReady());
    ad.showAd(activity);
    AdEvents.clickAndClose();
    return ad;
  }

  private static BannerAdPlacement banner() {
    BannerAdPlacement config = new BannerAdPlacement();
    // Size 1003 is the banner size these tests use for the inline format.
    config.placementTypeId = 1003;
    return config;
  }

  private void clickBanner(AdEvents events) {
    View view = ((AbstractAd) events.loaded).getAdView();
    activity.setContentView(view);
    view.findViewWithTag(Placeholder.AD_TAG).performClick();
  }

  @Test
  public void maxFormatsLoadByAdUnitAndReportRevenue() {
    // Ad type 3 with an ad unit is built as an `AppLovinController`, which exposes its revenue
    // listeners.
    AppLovinController controller = (AppLovinController) create(activity, new AdConfig(), 3, "max-unit");
    List<Double> updates = new ArrayList<>();
    // Records the eCPM each time a listener is told of a revenue update; one load produces exactly
    // one update.
    controller.listeners.add(c -> updates.add(c.getEcpm()));
    AdEvents events = load(controller);
    assertTrue(events.loaded instanceof MaxInterstitial);
    // The placeholder revenue of 0.002 per impression is an eCPM of 2.
    assertEquals(Arrays.asList(2.0), updates);
    showFullScreen(events);
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "closed"), events.take());

    events = load(activity, new AdConfig(), 4, "max-reward");
    assertTrue(events.loaded instanceof MaxRewardedAdapter);
    showFullScreen(events);
    // The rewarded format adds "rewarded" between the click and the close.
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "rewarded", "closed"), events.take());

    events = load(activity, banner(), 2, "max-banner");
    assertTrue(events.loaded instanceof MaxBanner);
    clickBanner(events);
    // Only the MAX banner is checked for an impression tracking event.
    assertTrue(events.events.contains("track impression"));
    assertEquals(Arrays.asList("start", "loaded", "clicked"), events.take());
  }

  @Test
  public void withoutAdUnitTheSdkKeysNextAdLoads() {
    // An empty ad unit and a null one (below) both select the SDK-key formats.
    AdEvents events = load(activity, new AdConfig(), 3, "");
    assertTrue(events.loaded instanceof AppLovinInterstitial);
    showFullScreen(events);
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "closed"), events.take());

    events = load(activity, new AdConfig(), 4, null);
    assertTrue(events.loaded instanceof AppLovinIncentivizedAdapter);
    showFullScreen(events);
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "rewarded", "closed"), events.take());

    events = load(activity, banner(), 2, "");
    assertTrue(events.loaded instanceof BannerAd);
    clickBanner(events);
    assertEquals(Arrays.asList("start", "loaded", "clicked"), events.take());
  }

  @Test
  public void failsWithoutSdkKeyActivityOrKnownType() {
    Context app = RuntimeEnvironment.getApplication();
    // An application context fails before "start" is reported, and so does an unknown ad type.
    assertEquals(Arrays.asList("failed Activity context is null"), load(app, new AdConfig(), 3, "max-unit").take());
    assertEquals(Arrays.asList("failed Don't support AdTypeId:1."), load(activity, new AdConfig(), 1, "max-unit").take());

    // Removes the SDK key from the package's mutable metadata, so later loads find no key.
    Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    metaData.remove("applovin.sdk.key");
    // Without the key, only the ad-unit-less formats are affected. Each of them reports "start"
    // and then fails with the same code.
    assertEquals(Arrays.asList("start", "failed 204"), load(activity, new AdConfig(), 3, "").take());
    assertEquals(Arrays.asList("start", "failed 204"), load(activity, new AdConfig(), 4, "").take());
    assertEquals(Arrays.asList("start", "failed 204"), load(activity, banner(), 2, "").take());
  }
}
