/* Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served: a banner; loaded, it holds a placeholder (first attach = impression, tap = click). */
package com.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class BannerView extends FrameLayout {
  private String posId;
  private double prefabEcpm;
  private BannerListener listener;

  public BannerView(Context context) {
    super(context);
  }

  public void setPosId(String posId) {
    this.posId = posId;
  }

  public void setBannerAdListener(BannerListener listener) {
    this.listener = listener;
  }

  public void setPrefabEcpm(double ecpm) {
    prefabEcpm = ecpm;
  }

  public double getPrice() {
    return prefabEcpm;
  }

  public void setRequestMode(int mode) {}

  public void setNeedPrepareView(boolean need) {}

  public void loadAd() {
    Placeholder.post(() -> {
      int error = Fill.check(posId);
      if (error != 0) {
        listener.onBannerFailed(this, error);
        return;
      }
      removeAllViews();
      addView(Placeholder.view(getContext(), () -> listener.onBannerClicked(this), () -> listener.onBannerImpression(this)));
      listener.onBannerLoaded(this, (int) prefabEcpm);
    });
  }

  public void prepareLoad() {
    if (getChildCount() > 0) listener.onBannerPrepared(this);
  }

  public void destroy() {
    removeAllViews();
  }

  public interface BannerListener {
    void onBannerLoaded(BannerView view, int ecpm);

    void onBannerPrepared(BannerView view);

    void onBannerFailed(BannerView view, int errorCode);

    void onBannerImpression(BannerView view);

    void onBannerClicked(BannerView view);
  }
}
