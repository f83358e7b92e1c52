/*
 * Static lookups of strings and colors through the installed application context, so
 * AppContextLike.install must run before any call.
 */
package androidx.arch.app.components;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * The app's resources, for code that has no context of its own.
 */
public class Resource {

  public static String getString(@StringRes int id, Object... formatArgs) {
    return AppContextLike.getAppContext().getString(id, formatArgs);
  }

  public static int getColor(@ColorRes int id) {
    return ContextCompat.getColor(AppContextLike.getAppContext(), id);
  }
}
