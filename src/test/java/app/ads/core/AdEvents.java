/*
 * Test helper that records, as strings in arrival order, what an ad controller tells its
 * listeners. `attach` registers the recorder's load listener, interaction listener and a tracking
 * callback on one controller. Tests read lifecycle events through `take()` and tracking entries
 * through `events`, and `loaded` holds the last ad that loaded successfully. The static helpers
 * drive the main looper, where the callbacks are delivered, and work the latest dialog.
 */
package app.ads.core;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.core.ad.callback.AdCallback;
import app.ads.core.ad.callback.AdInteractionListener;
import app.ads.core.ad.callback.AdLoadListener;
import app.ads.core.ad.error.AdError;
import app.ads.core.ad.controller.AdController;
import standin.Placeholder;

import static org.robolectric.Shadows.shadowOf;

/** Records, in order, what an ad controller's listeners hear; tracking events start with "track". */
public class AdEvents {
  /**
   * Holds every callback in order; tracking callbacks are stored as "track " plus the event, so
   * `take()` can drop them.
   */
  public final List<String> events = new ArrayList<>();
  /**
   * Null until a load succeeds; after that it holds the last ad reported as loaded.
   */
  public AdCallback loaded;

  public static AdEvents attach(AdController controller) {
    AdEvents events = new AdEvents();
    // The two listener fields are set up while the constructor runs, so they exist by the time
    // `attach` hands them over.
    controller.setListeners(events.load, events.interaction, (event, ad) -> events.events.add("track " + event));
    return events;
  }

  private final AdLoadListener load = new AdLoadListener() {
    @Override
    public void onLoadStart(AdCallback ad) {
      events.add("start");
    }

    @Override
    public void onLoadSuccess(AdCallback ad) {
      loaded = ad;
      events.add("loaded");
    }

    @Override
    public void onLoadFailed(AdCallback ad, AdError error) {
      // The error message is part of the entry, so tests compare exact failure texts.
      events.add("failed " + error.message);
    }
  };

  private final AdInteractionListener interaction = new AdInteractionListener() {
    @Override
    public void onAdShown(AdCallback ad) {
      events.add("shown");
    }

    @Override
    public void onAdClicked(AdCallback ad) {
      events.add("clicked");
    }

    @Override
    public void onAdClosed(AdCallback ad) {
      events.add("closed");
    }

    @Override
    public void onAdShowFailed(AdCallback ad, AdError error) {
      events.add("show failed " + error.message);
    }

    @Override
    public void onRewarded(AdCallback ad) {
      events.add("rewarded");
    }
  };

  /** The events heard so far, without tracking, and forgets them. */
  public List<String> take() {
    // Keeps only non-tracking entries, but clears the whole list, tracking entries included, so
    // the next `take()` starts fresh.
    List<String> taken = new ArrayList<>();
    for (String event : events) {
      if (!event.startsWith("track")) taken.add(event);
    }
    events.clear();
    return taken;
  }

  /** Runs the main looper until the condition holds (background work may post to it). */
  public static void idleUntil(BooleanSupplier condition) {
    // Tries up to 200 rounds, sleeping 10 ms only while the condition still fails, for about 2
    // seconds in all. It returns quietly if the condition never holds, so callers must assert
    // afterwards.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (!condition.getAsBoolean()) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          throw new AssertionError(e);
        }
      }
    }
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the ad on the full-screen placeholder last shown, then closes it. */
  public static void clickAndClose() {
    // Needs a dialog to have been shown since the last reset, because it works on the latest one.
    Dialog dialog = ShadowDialog.getLatestDialog();
    View root = dialog.getWindow().getDecorView();
    // Tapping before closing puts "clicked" before "closed" in the recorded order.
    root.findViewWithTag(Placeholder.AD_TAG).performClick();
    root.findViewWithTag(Placeholder.CLOSE_TAG).performClick();
    // Idling delivers the callbacks the tap and the close posted to the main looper.
    idle();
  }
}
