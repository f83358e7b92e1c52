/*
 * Checks what the module installed at Robolectric application start leaves behind: the ad SDK's
 * platform creator map and a first-open event logged under "Statistical". It then takes the native
 * and interstitial services from the default SliceComponent, loads both, and checks the results
 * once the main looper has run the queued load work.
 */
package com.file.explorer.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.arch.core.module.SliceComponent;

import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.spirit.ads.AmberAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Logs;

@RunWith(RobolectricTestRunner.class)
public class ExtraModuleTest {

  @Test
  public void installedModuleConfiguresTheSdkAndServesAds() {
    Context context = RuntimeEnvironment.getApplication();
    // The test expects exactly eight registered creators, one of them under the key 50025.
    assertEquals(8, AmberAdSdk.getInstance().getAdPlatformCreators().size());
    assertTrue(AmberAdSdk.getInstance().getAdPlatformCreators().containsKey(50025));
    // Only the prefix is matched, so the fields inside the braces may be anything.
    assertTrue(Logs.of("Statistical").stream().anyMatch(e -> e.startsWith("first_open_time {")));

    NativeAdService nativeAds = SliceComponent.getDefault().getSlice(NativeAdService.class);
    InterstiAdService interstitials = SliceComponent.getDefault().getSlice(InterstiAdService.class);
    nativeAds.loadAd(context, context.getString(R.string.PFM_ResultPage_Clean_native), true, "splash");
    interstitials.loadAd(context, context.getString(R.string.PFM_ResultPage_Clean_interstitial), true, "splash");
    // The loads complete on the main looper, so nothing is ready until its queued tasks run.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(nativeAds.getNativeAdView("27116", "boost_native"));
    // AppModule's app state gates interstitials: none while the app is in the background.
    assertFalse(interstitials.isInterstitialReady("BOOST", "27121"));
    // Creating and resuming any activity is what moves the app state the interstitial check reads;
    // no other call changes between the two asserts.
    Robolectric.buildActivity(Activity.class).setup();
    assertTrue(interstitials.isInterstitialReady("BOOST", "27121"));
  }
}
