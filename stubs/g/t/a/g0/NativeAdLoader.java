/*
 * Stand-in for the ad SDK's native ad loader. No network: load() with a unit id delivers a
 * placeholder NativeAd drawn with the given style on the main thread; an empty unit id fails with
 * an error. Each load logs its unit id and placement.
 */
package g.t.a.g0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.text.TextUtils;

import app.ads.nativeview.NativeAdStyle;
import g.t.a.j0.a.NativeAd;
import g.t.a.j0.a.NativeAdListener;

public class NativeAdLoader implements AdLoader {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context;
  private final String unitId;
  private final NativeAdStyle style;
  private final Options options = new Options();
  private NativeAdListener listener;
  private Runnable pending;

  public NativeAdLoader(Context context, String appId, String unitId, NativeAdStyle style,
      NativeAdListener listener, int adType) {
    this.context = context;
    this.unitId = unitId;
    this.style = style;
    this.listener = listener;
  }

  public Options getOptions() {
    return options;
  }

  public void load() {
    NativeAdListener listener = this.listener;
    if (listener == null) {
      return;
    }
    destroyPending();
    Log.d("NativeAd", "load " + unitId + " placement " + options.placement);
    listener.onAdRequested(this);
    pending = () -> {
      pending = null;
      if (TextUtils.isEmpty(unitId)) {
        listener.onError("no fill: empty unit id");
      } else {
        listener.onAdLoaded(new NativeAd(context, style, listener));
      }
    };
    handler.post(pending);
  }

  public void destroy() {
    destroyPending();
    listener = null;
  }

  private void destroyPending() {
    if (pending != null) {
      handler.removeCallbacks(pending);
      pending = null;
    }
  }

  /**
   * Load options: the placement the ad is reported under.
   */
  public static class Options {
    private String placement;

    public void setPlacement(String placement) {
      this.placement = placement;
    }
  }
}
