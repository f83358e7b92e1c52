/*
 * Provides small UI helpers: toasts through the application context, opening links with an
 * ACTION_VIEW intent, and checking an activity's content frame.
 */
package app.foundation.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.arch.app.components.AppContextLike;

/**
 * Toasts, links and content-view checks for activities.
 */
public class ActivityUtils {

  /**
   * A toast is made on the calling thread, which must have a Looper, usually the main thread.
   */
  public static void toast(@StringRes int message) {
    toastText(AppContextLike.getAppContext().getString(message));
  }

  public static void toastText(String message) {
    Toast.makeText(AppContextLike.getAppContext(), message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Opens the link in a browser; false when nothing on the device can open it.
   */
  public static boolean openLink(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK;
    // without it, startActivity throws.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }

  /**
   * Whether the activity's content frame holds exactly one view that can be wrapped.
   */
  public static boolean canWrapContentView(Activity activity) {
    View content = activity.findViewById(android.R.id.content);
    // Subclasses of FrameLayout also qualify; a frame with zero children or with several returns
    // false.
    return content instanceof FrameLayout && ((ViewGroup) content).getChildCount() == 1;
  }
}
