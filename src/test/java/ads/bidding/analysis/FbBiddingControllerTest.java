/*
 * Runs the bidding controller as the SDK would, through the creator registered for platform id
 * 50001, and records bid results in a list and ad events through AdEvents. The tests cover a bid
 * followed by a load and show, a load held back after the bid until startRequest, price estimates
 * from set bid info, refused configs, and the stats sent for users flagged in the bidding-analysis
 * preferences.
 */
package ads.bidding.analysis;

import android.app.Activity;
import android.content.Context;

import com.spirit.ads.AmberAdSdk;

import app.ads.core.AdAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Logs;

import ads.facebook.FacebookAdPlatformCreator;
import ads.facebook.interstitial.InterstitialBidAdapter;
import app.ads.core.AdEvents;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.config.BannerAdPlacement;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.interstitial.base.AbstractAd;
import app.ads.core.listener.AdListener2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FbBiddingControllerTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> bids = new ArrayList<>();

  @Before
  public void registerFacebook() {
    // This runs before each test, so create can always find the creator under 50001.
    AmberAdSdk.getInstance().getAdPlatformCreators().put(50001, new FacebookAdPlatformCreator());
  }

  /** Creates the controller as the SDK does, through the platform creator registered for Facebook. */
  private FbBiddingController create(AdConfig config, String chain, String appId) {
    config.platformId = 50001;
    // A BannerAdPlacement asks for type 2, and any other config asks for type 3.
    config.adTypeId = config instanceof BannerAdPlacement ? 2 : 3;
    config.appId = appId;
    config.adUnitId = "fb-placement";
    AdController controller = ((AdAdapter) AmberAdSdk.getInstance().getAdPlatformCreators().get(50001))
        .createAd(new AdContext(activity, chain), config);
    ((FbBiddingController) controller).addListener(new AdListener2() {
      @Override
      public void onBidResponse(AdController ad) {
        // Successful bids are recorded with their eCPM and failures with their message, both in
        // the order they are called.
        bids.add("bid " + ((FbBiddingController) ad).getEcpm());
      }

      @Override
      public void onBidFailed(AdController ad, String message) {
        bids.add("no bid " + message);
      }
    });
    return (FbBiddingController) controller;
  }

  private static AdEvents load(FbBiddingController controller) {
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    // Waits for a loaded or failed event instead of a single idle, so the asserts run only after
    // the load has settled.
    AdEvents.idleUntil(() -> events.events.stream().anyMatch(e -> e.equals("loaded") || e.startsWith("failed")));
    return events;
  }

  @Test
  public void bidsThenLoadsAndShowsTheCreativeOfTheBid() {
    AdEvents events = load(create(new AdConfig(), "chain1", "fb-app"));
    // A bid of 1.5 becomes an InterstitialBidAdapter whose eCPM is also 1.5.
    assertEquals(Arrays.asList("bid 1.5"), bids);
    AbstractAd ad = (AbstractAd) events.loaded;
    assertTrue(ad instanceof InterstitialBidAdapter);
    assertEquals(1.5, ad.getEcpm(), 1e-9);
    ad.showAd(activity);
    AdEvents.clickAndClose();
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "closed"), events.take());
  }

  @Test
  public void anInterceptedBidWaitsForTheAuction() {
    AdConfig config = new AdConfig();
    config.loadMethod = "9";
    config.requestMode = 7;
    // With this loadMethod and requestMode the controller stops after the bid: once the bid is in
    // and the looper idles, nothing has loaded yet.
    FbBiddingController controller = create(config, "chain1", "fb-app");
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    AdEvents.idleUntil(() -> !bids.isEmpty());
    AdEvents.idle();
    assertNull(events.loaded);
    // startRequest releases the held load; the later skipRequest adds no event, so the list ends
    // at loaded.
    controller.startRequest();
    AdEvents.idle();
    controller.skipRequest();
    assertEquals(Arrays.asList("start", "loaded"), events.take());

    FbBiddingController skipped = create(new AdConfig(), "chain2", "fb-app");
    events = AdEvents.attach(skipped);
    // skipRequest without a prior load fails at once with its message and records no start event.
    skipped.skipRequest();
    assertEquals(Arrays.asList("failed Be notified do not request ad creative"), events.take());
  }

  @Test
  public void estimatesItsPriceFromWinAndLossPrices() {
    FbBiddingController controller = create(new AdConfig(), "chain1", "fb-app");
    // Each call replaces the bid info before the next getPrice, a missing price is passed as -1
    // here, and a second argument of 0 makes getPrice return -1.
    controller.setBidInfo("payload", 4.0, "USD", 2.0);
    assertEquals(2.75, controller.getPrice(), 1e-9);
    controller.setBidInfo("payload", 4.0, "USD", -1);
    assertEquals(2.0, controller.getPrice(), 1e-9);
    controller.setBidInfo("payload", -1, "USD", 2.0);
    assertEquals(4.25, controller.getPrice(), 1e-9);
    controller.setBidInfo("payload", 0, "USD", 2.0);
    assertEquals(-1, controller.getPrice(), 1e-9);
  }

  @Test
  public void failsWithoutAppIdOrForABannerThatIsNotStandard() {
    assertEquals(Arrays.asList("failed AppId is null"), load(create(new AdConfig(), "chain1", "")).take());
    BannerAdPlacement banner = new BannerAdPlacement();
    banner.placementTypeId = 1003;
    assertEquals(Arrays.asList("failed Don't support AdTypeId:2."), load(create(banner, "chain2", "fb-app")).take());
    // Both refused loads also reach onBidFailed, in the order the loads ran.
    assertEquals(Arrays.asList("no bid AppId is null", "no bid Don't support AdTypeId:2."), bids);
  }

  @Test
  public void newUsersBidsAreReportedRelativeToTheFirstBid() {
    Context app = RuntimeEnvironment.getApplication();
    // commit writes _is_fit_user synchronously, so the flag is set before the first load reads it.
    app.getSharedPreferences("_lib_ad_sp_bidding_analysis", Context.MODE_PRIVATE).edit().putBoolean("_is_fit_user", true).commit();
    load(create(new AdConfig(), "chain1", "fb-app"));
    // The first bid's value is kept as a string in the same preferences.
    assertEquals("1.5", app.getSharedPreferences("_lib_ad_sp_bidding_analysis", Context.MODE_PRIVATE)
        .getString("_first_bid_info_3", null));
    // Clearing the logs leaves only the second load's stats to count.
    Logs.clear();

    load(create(new AdConfig(), "chain2", "fb-app"));
    List<String> sent = Logs.of("Statistical");
    assertEquals(2, sent.size());
    // The request event's unique_id is the chain name followed by -0, here chain2-0.
    assertTrue(sent.get(0), sent.get(0).startsWith("lib_fb_bid_req ") && sent.get(0).contains("unique_id=chain2-0"));
    // A second bid of 1.5 against the stored first bid of 1.5 gives the normalized value 1.0.
    assertTrue(sent.get(1), sent.get(1).startsWith("lib_ad_fb_bid_value_normalization ") && sent.get(1).contains("value=1.0"));
  }
}
