/* Stand-in for the Admixer ad exchange SDK (com.sdk.api), which is not served: a video card; loaded, its view is a placeholder (first attach = impression, tap = learn more). */
package com.sdk.api;

import android.content.Context;
import android.view.View;

import standin.Placeholder;

public class VideoCardAd {
  private final Context context;
  private final String posId;
  private final BrandVideoCardAdListener brandListener;
  private double prefabEcpm;

  public VideoCardAd(Context context, String posId, BrandVideoCardAdListener brandListener) {
    this.context = context;
    this.posId = posId;
    this.brandListener = brandListener;
  }

  public void setPrefabEcpm(double ecpm) {
    prefabEcpm = ecpm;
  }

  public double getPrice() {
    return prefabEcpm;
  }

  public void setRequestMode(int mode) {}

  public void setHorizontalVideoForbidden(boolean forbidden) {}

  public void setShowLearnMoreButton(boolean show) {}

  public void setShowSkipButton(boolean show) {}

  public void setVideoScaleType(int scaleType) {}

  public void load(VideoCardAdLoadListener loadListener) {
    Placeholder.post(() -> {
      int error = Fill.check(posId);
      if (error != 0) {
        loadListener.onFailed(error);
        return;
      }
      View view = Placeholder.view(context, () -> brandListener.onLearnMore(Const.BASE_URL), brandListener::onImpression);
      loadListener.onLoadSuccess(view, 640, 360);
    });
  }

  public void destroy() {}

  public interface VideoCardAdLoadListener {
    void onLoadSuccess(View view, int width, int height);

    void onFailed(int errorCode);
  }

  public interface BrandVideoCardAdListener {
    void onImpression();

    void onKeyPercentProgress(float percent);

    void onSkip();

    void onFinished();

    void onLearnMore(String url);

    void onReplay();
  }
}
