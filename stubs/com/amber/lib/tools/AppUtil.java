/*
 * Stand-in for the maker's tool library (com.amber.lib.tools), which is not served: the app's
 * label and the screen width, from the context.
 */
package com.amber.lib.tools;

import android.content.Context;

public class AppUtil {

  /**
   * The app's label.
   */
  public static String getAppName(Context context) {
    return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
