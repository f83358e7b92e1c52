/*
 * Stand-in for the ad SDK's native ad loader (g.t.a.g0.j_2). No network: f() with a unit id
 * delivers a placeholder native ad (g.t.a.j0.a.b) drawn with the given style on the main thread;
 * an empty unit id fails with an error. Each load logs its unit id and placement.
 */
package g.t.a.g0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.text.TextUtils;

import app.ads.nativeview.NativeAdStyle;
import g.t.a.j0.a.b;
import g.t.a.j0.a.c_2;

public class j_2 implements u {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context;
  private final String unitId;
  private final NativeAdStyle style;
  private final a options = new a();
  private c_2 listener;
  private Runnable pending;

  public j_2(Context context, String appId, String unitId, NativeAdStyle style, c_2 listener, int adType) {
    this.context = context;
    this.unitId = unitId;
    this.style = style;
    this.listener = listener;
  }

  public a J() {
    return options;
  }

  public void f() {
    c_2 listener = this.listener;
    if (listener == null) {
      return;
    }
    destroyPending();
    Log.d("NativeAd", "load " + unitId + " placement " + options.placement);
    listener.d(this);
    pending = () -> {
      pending = null;
      if (TextUtils.isEmpty(unitId)) {
        listener.e("no fill: empty unit id");
      } else {
        listener.c(new b(context, style, listener));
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
  public static class a {
    private String placement;

    public void b(String placement) {
      this.placement = placement;
    }
  }
}
