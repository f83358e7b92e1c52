/*
 * Shows a non-cancelable permission prompt whose texts come from an optional Bundle, with a demo
 * switch that flips once a second. The constructor inflates and fills the views, so they exist
 * before onCreate, which only sizes the window to four fifths of the screen width. Both buttons
 * route through onClick, which forwards the choice to the listener from setClickListener and then
 * dismisses. The flipping starts when the window attaches and stops when it detaches.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.file.explorer.foundation.R;

/**
 * 动态授权弹框
 */
public class PermissionGuideDialog extends Dialog implements DialogInterface.OnClickListener {
  public SwitchCompat switchView;
  public DialogInterface.OnClickListener clickListener;
  public final Bundle args;
  /**
   * Read once when the class loads, so it keeps that width even if the screen later rotates.
   */
  public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
  // toggles the demo switch every second while the dialog is attached
  public final Runnable blinkRunnable = new Runnable() {
    @Override
    public void run() {
      if (switchView != null) {
        switchView.setChecked(!switchView.isChecked());
        // Reposting itself makes this a loop that only removeCallbacks in onDetachedFromWindow
        // ends.
        switchView.postDelayed(this, 1000L);
      }
    }
  };

  public PermissionGuideDialog(@NonNull Context context, Bundle args) {
    super(context, R.style.FoundationPermissionBaseDialog);
    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);
    this.args = args;
    initViews();
  }

  private void initViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View mContentView = inflater.inflate(R.layout.foundation_permission_guide_dialog, null);
    switchView = mContentView.findViewById(R.id.bluray_switchcompat);
    TextView guideContent = mContentView.findViewById(R.id.tv_guide_content);
    TextView positive = mContentView.findViewById(R.id.positiveButton);
    TextView negative = mContentView.findViewById(R.id.negativeButton);
    TextView permissionName = mContentView.findViewById(R.id.item_name);

    CharSequence content = null;
    String positiveButton = null;
    String negativeButton = null;
    String permission = null;
    if (args != null) {
      content = args.getCharSequence("key_rationale");
      positiveButton = args.getString("key_positive");
      negativeButton = args.getString("key_negative");
      permission = args.getString("key_permission_name");
    }
    // An empty or missing rationale falls back to the rationale_ask string; the other texts keep
    // whatever the layout defines when their argument is empty.
    content = TextUtils.isEmpty(content) ? getContext().getString(R.string.rationale_ask) : content;
    if (!TextUtils.isEmpty(positiveButton)) {
      positive.setText(positiveButton);
    }
    if (!TextUtils.isEmpty(negativeButton)) {
      negative.setText(negativeButton);
    }
    if (!TextUtils.isEmpty(permission)) {
      permissionName.setText(permission);
    }
    guideContent.setText(content);
    negative.setOnClickListener(v -> onClick(PermissionGuideDialog.this, Dialog.BUTTON_NEGATIVE));
    positive.setOnClickListener(v -> onClick(PermissionGuideDialog.this, Dialog.BUTTON_POSITIVE));
    this.setContentView(mContentView);
  }

  public PermissionGuideDialog setClickListener(DialogInterface.OnClickListener clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    switchView.postDelayed(blinkRunnable, 1000L);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (clickListener != null) {
      clickListener.onClick(dialog, which);
    }
    // Dismisses after every click, whether or not a listener is set.
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Window window = getWindow();
    if (window == null) return;
    WindowManager.LayoutParams params = window.getAttributes();
    // Divides before multiplying, so the remainder is dropped: 1082 / 5 = 216, times 4 gives 864
    // pixels.
    params.width = screenWidth / 5 * 4;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(params);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (switchView != null) {
      // Without this removal the loop would keep flipping the switch after the dialog is gone.
      switchView.removeCallbacks(blinkRunnable);
    }
  }
}
