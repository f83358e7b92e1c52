/* Stand-in for the ad SDK's web view for flow ads: a plain WebView. */
package com.spirit.ads.view;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
  public AdWebView(Context context) {
    super(context);
  }
}
