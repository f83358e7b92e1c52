/*
 * Drives the adapter under Robolectric against one set-up activity per test. A helper builds a
 * config, creates a controller through the adapter, attaches an AdEvents recorder before loading
 * and idles the looper; each test then checks the recorded event list. take returns what was
 * recorded since the last take, so later asserts see only new events.
 */
package ads.admob;

import android.app.Activity;

import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.nativeads.GooglePlayServicesAdRendererCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ads.admob.banner.AdmobBanner;
import ads.admob.interstitial.AdmobInterstitial;
import app.ads.core.AdEvents;
import app.ads.core.AdapterConfig;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;
import app.ads.nativeview.NativeAdStyle;
import standin.Logs;
import standin.Placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {

  private final ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
  private final AdmobAdapter adapter = new AdmobAdapter();

  /**
   * The type ids used below: 3 loads an interstitial, 2 loads a banner, and 5 is refused.
   */
  private AdEvents load(AdConfig config, int adTypeId, String placementId) {
    config.platformId = AdmobConstants.PLATFORM_ID;
    config.adTypeId = adTypeId;
    config.adUnitId = placementId;
    AdController controller = adapter.createAd(new AdContext(activity.get(), "chain"), config);
    // Attaching before loadAd is what puts "start" first in the list.
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    AdEvents.idle();
    return events;
  }

  @Test
  public void startsTheSdkAndGivesRenderersAndItsConfiguration() {
    assertTrue(adapter.getExtras().getInt(AdmobAdapter.ADAPTIVE_AD_SIZE_HEIGHT_KEY) > 0);
    // Clearing first leaves only the init log under the AdSdk tag.
    Logs.clear();
    adapter.initSdk(activity.get(), "app");
    AdEvents.idle();
    assertEquals(List.of("50002 init success"), Logs.of("AdSdk"));

    NativeAdStyle style = NativeAdStyle.createDefaultLayout1();
    AdapterConfig config = adapter.getAdapterConfig();
    List<Object> renderers = config.getRenderers(style);
    // There is exactly one renderer, and it carries the same style instance that was passed in.
    assertEquals(1, renderers.size());
    assertEquals(style, ((GooglePlayServicesAdRendererCompat) renderers.get(0)).adStyle);
    assertEquals(GooglePlayServicesAdapterConfiguration.class.getName(), config.getAdapterConfigurationClassName());
  }

  @Test
  public void interstitialLoadsShowsAndReportsClickAndClose() {
    AdEvents events = load(new AdConfig(), 3, "ca-app-pub-1/2");
    assertEquals(Arrays.asList("start", "loaded"), events.take());
    AdmobInterstitial ad = (AdmobInterstitial) events.loaded;
    assertTrue(ad.isReady());

    ad.showAd(activity.get());
    // A tap opens the ad's page over the app: the click monitor takes the pause as the click.
    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(Placeholder.AD_TAG).performClick();
    activity.pause().resume();
    // Dismissing the ad's dialog is what yields closed; idle then delivers the pending callbacks.
    ShadowDialog.getLatestDialog().dismiss();
    AdEvents.idle();
    assertEquals(Arrays.asList("shown", "clicked", "closed"), events.take());

    // A second show on the same ad reports a show failure instead of showing.
    ad.showAd(activity.get());
    assertEquals(Arrays.asList("show failed The ad has already been shown."), events.take());
  }

  @Test
  public void bannerLoadsItsViewWhichCountsImpressionAndClick() {
    BannerAdPlacement config = new BannerAdPlacement();
    config.placementTypeId = 1003;
    AdEvents events = load(config, 2, "ca-app-pub-1/3");
    AdmobBanner banner = (AdmobBanner) events.loaded;
    assertEquals(Arrays.asList("start", "loaded"), events.take());

    // The banner's view is put into the activity and its tagged child is clicked; the impression
    // appears among the events, and the click is followed by closed.
    activity.get().setContentView(((AbstractAd) banner).getAdView());
    banner.adView.findViewWithTag(Placeholder.AD_TAG).performClick();
    assertTrue(events.events.contains("track impression"));
    assertEquals(Arrays.asList("clicked", "closed"), events.take());
  }

  @Test
  public void failsWithoutPlacementOrForAnUnknownType() {
    // An empty placement fails with no start event recorded, and the refusal message names type 5.
    assertEquals(Arrays.asList("failed placementId is null"), load(new AdConfig(), 3, "").take());
    assertEquals(Arrays.asList("failed Don't support AdTypeId:5."), load(new AdConfig(), 5, "ca-app-pub-1/2").take());
  }
}
