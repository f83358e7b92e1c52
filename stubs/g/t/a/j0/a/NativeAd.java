/*
 * Stand-in for the ad SDK's native ad: a placeholder drawn once from its
 * NativeAdStyle's layout inside the SDK's ad container. The first attach to a window is the
 * impression; clicks on the style's clickable views are reported. No images are fetched: the
 * layout's own placeholders stay.
 */
package g.t.a.j0.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.spirit.ads.core.R;

import app.ads.core.ResourceIds;
import app.ads.core.nativead.event.AdEventType;
import app.ads.nativeview.AdViewUtils;
import app.ads.nativeview.NativeAdStyle;
import app.ads.nativeview.NativeAdViewHolder;

public class NativeAd {

  private final Context context;
  private final NativeAdStyle style;
  private final NativeAdListener listener;
  private View view;
  private boolean impressed;

  public NativeAd(Context context, NativeAdStyle style, NativeAdListener listener) {
    this.context = context;
    this.style = style;
    this.listener = listener;
  }

  /**
   * The ad's view, drawn on the first call; later calls return the same view.
   */
  public View getAdView(ViewGroup parent) {
    if (view != null) {
      return view;
    }
    FrameLayout container = new FrameLayout(context);
    container.setId(ResourceIds.containerId);
    View adView = LayoutInflater.from(context).inflate(style.layoutId, container, false);
    container.addView(adView);
    NativeAdViewHolder holder = NativeAdViewHolder.create(adView, style);
    AdViewUtils.setTextSafely(holder.titleView, context.getString(R.string.ad_placeholder_title));
    AdViewUtils.setTextSafely(holder.descriptionView, context.getString(R.string.ad_placeholder_desc));
    AdViewUtils.setTextSafely(holder.callToActionView, context.getString(R.string.ad_placeholder_action));
    style.applyStyle(container);
    for (int id : style.getClickableIds()) {
      View clickable = adView.findViewById(id);
      if (clickable != null) {
        clickable.setOnClickListener(v -> {
          listener.onAdClicked(this);
          notifyStyle(AdEventType.CLICK, holder);
        });
      }
    }
    container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        if (!impressed) {
          impressed = true;
          listener.onAdShown(NativeAd.this);
          notifyStyle(AdEventType.IMPRESSION, holder);
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
      }
    });
    view = container;
    listener.onAdRendered(this);
    return view;
  }

  private void notifyStyle(AdEventType type, NativeAdViewHolder holder) {
    if (style.getListener() != null) {
      style.getListener().onAction(type, holder);
    }
  }
}
