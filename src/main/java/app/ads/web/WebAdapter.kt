/*
 * Serves a flow ad as a web page. setupListener, called from init, builds an AdWebView whose link
 * taps open the URL with the referrer campaign and report a click. loadAd loads
 * flowAdData.webAdUrl into that view and hands the view over as the ad view. After destroy nulls
 * the view, loadAd reports a load failure instead.
 */
package app.ads.web

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import com.spirit.ads.data.FlowAdData
import com.spirit.ads.view.AdWebView
import app.ads.core.ad.base.AppContext
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory
import app.sdk.ads.util.ReferrerUtils
import app.sdk.ads.webview.WebViewClientAdapter

class WebAdapter(context: Context, ownerController: AdController,
                 flowAdData: FlowAdData)
    : FlowAdapter(context, ownerController, flowAdData) {

    private val context: Context

    private var webView: AdWebView? = null

    init {
        this.context = context
        setupListener()
    }

    override fun setupListener() {

        webView = AdWebView(MutableContextWrapper(AppContext.getContext()))
        webView!!.setWebViewClient(object : WebViewClientAdapter() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                ReferrerUtils.openUrl(AppContext.getContext(), url, mFlowAdData.referrerCampaign)

                ownerListener.onAdClicked(this@WebAdapter)

                // Returning true stops the WebView from navigating itself, so the link is opened
                // through ReferrerUtils instead.
                return true
            }
        })
    }

    override fun loadAd() {
        callback.onAdLoadStart(this)

        if (webView != null) {
            webView!!.loadUrl(flowAdData.webAdUrl)
            setAdView(webView as WebView)
            // Loaded is reported right after loadUrl starts, without waiting for the page to
            // finish.
            callback.onAdLoaded(this)
        } else {
            callback.onAdLoadFailed(this, AdErrorFactory.fromMessage(this, "AdWebView is null."))
        }
    }

    override fun destroy() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }

        release()
    }
}
