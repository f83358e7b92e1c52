/*
 * Creates bidding controllers directly through AppLovinBiddingAdPlatformCreator, records each
 * ready bid's CPM in a per-test list, and checks the recorded ad events. The success case yields
 * exactly one bid, and the failure cases yield none.
 */
package ads.bidding;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.interstitial.InterstitialAd2;
import app.ads.core.AdEvents;
import app.ads.core.ad.config.AdConfig;
import app.ads.core.ad.context.AdContext;
import app.ads.core.ad.controller.AdController;
import app.ads.core.listener.AdListener2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BiddingAdTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> bids = new ArrayList<>();

  /** Creates the controller as the SDK does, through the AppLovin bidding platform's creator, and loads it. */
  private AdEvents load(Context context, int adTypeId, String sdkKey, String placementId) {
    AdConfig config = new AdConfig();
    config.adTypeId = adTypeId;
    config.appId = sdkKey;
    config.adUnitId = placementId;
    // The controller is cast to BiddingAd to add the bid listener, so the creator must return one.
    AdController controller = new g.t.a.y0.AppLovinBiddingAdPlatformCreator().createAd(new AdContext(context, "chain"), config);
    ((BiddingAd) controller).addListener(new AdListener2() {
      @Override
      public void onBidReady(AdController ad) {
        bids.add("bid " + ((BiddingAd) ad).getCpm());
      }
    });
    AdEvents events = AdEvents.attach(controller);
    controller.loadAd();
    AdEvents.idle();
    return events;
  }

  @Test
  public void bidsThenLoadsAndShowsTheInterstitialOfTheBid() {
    AdEvents events = load(activity, 3, "sdk-key", "zone");
    // The placeholder bid of 200 cents is a CPM of 2, which the interstitial carries.
    assertEquals(Arrays.asList("bid 2.0"), bids);
    // The loaded ad is the interstitial, and its CPM equals the bid's.
    InterstitialAd2 ad = (InterstitialAd2) events.loaded;
    assertEquals(2.0, ad.getCpm(), 1e-9);
    assertTrue(ad.isReady());
    ad.showAd(activity);
    // Nothing has been taken before this point, so the list runs from start through closed.
    AdEvents.clickAndClose();
    assertEquals(Arrays.asList("start", "loaded", "shown", "clicked", "closed"), events.take());
  }

  @Test
  public void failsWithoutPlacementActivityTypeOrBid() {
    Context app = RuntimeEnvironment.getApplication();
    assertEquals(Arrays.asList("failed placementId is null"), load(activity, 3, "sdk-key", "").take());
    // The application context is not an Activity, so the load fails even with a valid placement.
    assertEquals(Arrays.asList("failed Activity context is null"), load(app, 3, "sdk-key", "zone").take());
    assertEquals(Arrays.asList("failed Don't support AdTypeId:2."), load(activity, 2, "sdk-key", "zone").take());
    // An empty SDK key yields no bid, which fails the load and never reaches onBidReady.
    assertEquals(Arrays.asList("failed No bid."), load(activity, 3, "", "zone").take());
    // None of the four failures produced a bid.
    assertTrue(bids.isEmpty());
  }
}
