/*
 * Shared by the ad network stand-ins in stubs/: the plain placeholder that a stand-in network
 * shows where a real one would show its creative. No network is used.
 */
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
  /** Tags of the ad body (tap = click) and of the close button of a full-screen placeholder. */
  public static final String AD_TAG = "placeholder_ad";
  public static final String CLOSE_TAG = "placeholder_close";

  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private Placeholder() {}

  /** Runs a network callback later on the main thread, as the networks deliver their results. */
  public static void post(Runnable callback) {
    MAIN.post(callback);
  }

  /** A grey box labelled "Ad"; a tap runs onClick, the first attach to a window runs onShown. */
  public static View view(Context context, Runnable onClick, Runnable onShown) {
    TextView view = new TextView(context) {
      private boolean shown;

      @Override
      protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && onShown != null) {
          shown = true;
          onShown.run();
        }
      }
    };
    view.setText("Ad");
    view.setGravity(Gravity.CENTER);
    view.setBackgroundColor(Color.LTGRAY);
    view.setTextColor(Color.DKGRAY);
    view.setTag(AD_TAG);
    view.setOnClickListener(v -> onClick.run());
    return view;
  }

  /** Shows a full-screen placeholder: onShown at once, onClick on a tap, onClose when it is dismissed. */
  public static Dialog show(Context context, Runnable onShown, Runnable onClick, Runnable onClose) {
    Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    FrameLayout root = new FrameLayout(context);
    root.addView(view(context, onClick, null), new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    TextView close = new TextView(context);
    close.setText("X");
    close.setTextColor(Color.WHITE);
    close.setBackgroundColor(Color.DKGRAY);
    close.setPadding(24, 12, 24, 12);
    close.setTag(CLOSE_TAG);
    close.setOnClickListener(v -> dialog.dismiss());
    root.addView(close, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    dialog.setContentView(root);
    dialog.setOnDismissListener(d -> onClose.run());
    dialog.show();
    onShown.run();
    return dialog;
  }
}
