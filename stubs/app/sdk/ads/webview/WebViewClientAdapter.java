/* Stand-in for the ad SDK core: the WebViewClient a flow ad overrides. */
package app.sdk.ads.webview;

import android.webkit.WebViewClient;

public class WebViewClientAdapter extends WebViewClient {
}
