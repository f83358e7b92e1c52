/*
 * Stand-in for the ad SDK core: the base of a network adapter (one ad of one network) that its
 * controller creates and loads. The adapter reports to its controller's listeners with itself
 * as the ad; after release() it reports nothing more. The adapters written against it name its
 * members in several ways: the listener fields of one kind are one relay under several names
 * (adListener, the statistics relay, and eventListener, the interaction relay, also relay loads),
 * each adapter family keeps its own load-outcome flag, and the method aliases below lead to one
 * behaviour each.
 */
package app.ads.core.interstitial.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads.core.ad.base.AppContext;
import app.ads.core.ad.callback.AdCallback;
import app.ads.core.ad.callback.AdInteractionListener;
import app.ads.core.ad.callback.AdLoadListener;
import app.ads.core.ad.controller.AdController;
import app.ads.core.ad.error.AdError;
import app.ads.core.track.AdTrackListener;

public abstract class AbstractAd extends AppContext {
  public final AdController ownerController;
  protected final AdController adInstance;
  private boolean released;
  private View adView;

  protected boolean loadFinished;
  protected boolean handled;
  protected boolean finished;
  protected boolean isResultReported;
  protected boolean isLoaded;

  /** A load relay that also takes the ad statistics (the adapters' adListener). */
  protected interface LoadTrackListener extends AdLoadListener, AdTrackListener {
  }

  /** A load relay that also hears what happens to the shown ad (the adapters' eventListener). */
  protected interface LoadEventListener extends AdLoadListener, AdInteractionListener {
  }

  protected final LoadTrackListener adListener = new LoadTrackListener() {
    @Override
    public void onLoadStart(AdCallback ad) {
      if (!released) ownerController.getLoadListener().onLoadStart(ad);
    }

    @Override
    public void onLoadSuccess(AdCallback ad) {
      if (!released) ownerController.getLoadListener().onLoadSuccess(ad);
    }

    @Override
    public void onLoadFailed(AdCallback ad, AdError error) {
      if (!released) ownerController.getLoadListener().onLoadFailed(ad, error);
    }

    @Override
    public void track(String event, AdCallback ad) {
      if (!released) getController().getTrackListener().track(event, ad);
    }
  };
  protected final AdLoadListener loadListener = adListener;
  protected final AdLoadListener callback = adListener;

  protected final LoadEventListener eventListener = new LoadEventListener() {
    @Override
    public void onLoadStart(AdCallback ad) {
      adListener.onLoadStart(ad);
    }

    @Override
    public void onLoadSuccess(AdCallback ad) {
      adListener.onLoadSuccess(ad);
    }

    @Override
    public void onLoadFailed(AdCallback ad, AdError error) {
      adListener.onLoadFailed(ad, error);
    }

    @Override
    public void onAdShown(AdCallback ad) {
      if (!released) ownerController.getInteractionListener().onAdShown(ad);
    }

    @Override
    public void onAdClicked(AdCallback ad) {
      if (!released) ownerController.getInteractionListener().onAdClicked(ad);
    }

    @Override
    public void onAdClosed(AdCallback ad) {
      if (!released) ownerController.getInteractionListener().onAdClosed(ad);
    }

    @Override
    public void onAdShowFailed(AdCallback ad, AdError error) {
      if (!released) ownerController.getInteractionListener().onAdShowFailed(ad, error);
    }

    @Override
    public void onRewarded(AdCallback ad) {
      if (!released) ownerController.getInteractionListener().onRewarded(ad);
    }
  };
  protected final AdInteractionListener interactionListener = eventListener;
  protected final AdInteractionListener ownerListener = eventListener;

  protected final AdTrackListener eventTracker = adListener;
  protected final AdTrackListener trackListener = adListener;

  protected AbstractAd(Context context, AdController ownerController) {
    super(context, ownerController.getAdConfig());
    this.ownerController = ownerController;
    adInstance = ownerController;
  }

  /** The controller an ad reports for: an adapter's owner, or the controller itself. */
  public static AdController getOwnerController(AdCallback ad) {
    return ad instanceof AbstractAd ? ((AbstractAd) ad).ownerController : (AdController) ad;
  }

  public abstract void loadAd();

  public AdController getController() {
    return ownerController;
  }

  protected Activity getHostActivity() {
    return context instanceof Activity ? (Activity) context : null;
  }

  public String getUnitId() { return placementId; }

  public String getPosId() { return placementId; }

  /** Banner size of a banner config (1003 is the medium rectangle), else 0. */
  public int getFormat() { return styleId; }

  public int getAdType() { return styleId; }

  /** Whether a loaded full-screen ad can be shown now. */
  public boolean isReady() {
    return false;
  }

  public void showAd(Activity activity) {
    show(activity);
  }

  public void show(Activity activity) {
  }

  /** The view of a loaded banner or inline ad, for the host to add to its layout. */
  public View getAdView() {
    return adView;
  }

  public void setAdView(View view) {
    adView = view;
  }

  public void initAd() {
  }

  public void setupListeners() {
  }

  public void setupView() {
  }

  public void destroy() {
    onDestroy();
  }

  protected void onDestroy() {
    release();
  }

  public void release() {
    notifyDestroyed();
  }

  protected void notifyDestroyed() {
    released = true;
  }

  protected void clearListeners() { notifyDestroyed(); }

  protected void cleanUp() { notifyDestroyed(); }
}
