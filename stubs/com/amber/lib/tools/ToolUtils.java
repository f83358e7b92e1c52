/*
 * Stand-in for the maker's tool library (com.amber.lib.tools), which is not served: the display
 * measures its callers use, from the context's display metrics.
 */
package com.amber.lib.tools;

import android.content.Context;
import android.content.res.Resources;

public class ToolUtils {

  public static int dp2px(Context context, float dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  /**
   * The status bar's height, 0 where the system gives none.
   */
  public static int getStatusBarHeight(Context context) {
    Resources resources = context.getResources();
    int id = resources.getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? resources.getDimensionPixelSize(id) : 0;
  }
}
