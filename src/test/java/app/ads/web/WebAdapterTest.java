/*
 * Robolectric tests for the web ad that the flow platform creator builds. The ad unit id is the
 * page URL, and the unit id is the campaign value added to every link the page opens. Links are
 * opened outside the view as activities and counted as clicks, and an empty page fails the load.
 */
package app.ads.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.ads.core.AdEvents;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAdapterTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /** Creates the controller as the SDK does, through the flow platform's creator, and loads it. */
  private AdEvents load(String page) {
    AdConfig config = new AdConfig();
    config.unitId = "home_banner";
    config.adUnitId = page;
    // No ad type is set, so the creator chooses with the config's default type.
    AdController controller = new g.t.a.t0.FlowAdPlatformCreator().createAd(new AdContext(activity, "chain"), config);
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    // The tests read `events.loaded` without idling, which shows the web ad reports its load
    // before `loadAd` returns.
    return events;
  }

  @Test
  public void showsThePageAndOpensEveryLinkOutsideAsAClick() {
    AdEvents events = load("https://ads.example/page");
    WebView view = (WebView) ((WebAdapter) events.loaded).getAdView();
    assertEquals("https://ads.example/page", shadowOf(view).getLastLoadedUrl());
    assertEquals(Arrays.asList("start", "loaded"), events.take());

    // Calling the WebViewClient directly stands in for a tap on a link; the adapter starts an
    // activity instead of navigating the view.
    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://shop.example/item");
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The unit id "home_banner" is added to the link as the `utm_campaign` parameter.
    assertEquals("https://shop.example/item?utm_campaign=home_banner", opened.getDataString());
    assertEquals(Arrays.asList("clicked"), events.take());
  }

  @Test
  public void failsWithoutAPage() {
    // An empty page URL fails at once, with no "start" before the failure.
    assertEquals(Arrays.asList("failed placementId is null"), load("").take());
  }
}
