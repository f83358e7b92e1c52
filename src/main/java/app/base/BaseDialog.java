/*
 * Base dialog that removes the title bar and gives the window a transparent background, so the
 * content layout alone sets the look.
 */
package app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's dialogs: no title bar, drawn by their own layout on a clear window.
 */
public class BaseDialog extends AppCompatDialog {

  public BaseDialog(Context context) {
    super(context);
    // Requested in the constructor, before any content is set, because window features must be
    // requested before content is added.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }
}
