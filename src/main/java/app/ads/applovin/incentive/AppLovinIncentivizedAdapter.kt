/*
 * Wraps an AppLovin incentivized interstitial behind BaseAdapter. loadAd preloads through
 * loadListener, which reports only the first load result to callback. showAd plays the ad with
 * playback, display and click listeners that forward events to ownerListener. The reward is
 * decided on hide, from the fully-watched flag captured when playback ends, not from a dedicated
 * reward callback.
 */
package app.ads.applovin.incentive

import android.app.Activity
import android.content.Context
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import app.sdk.ads.adapters.common.base.BaseAdapter
import app.ads.core.ad.base.AppContext
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory

class AppLovinIncentivizedAdapter(context: Context, ownerController: AdController)
    : BaseAdapter(context, ownerController) {

    private var incentivizedAd: AppLovinIncentivizedInterstitial

    /**
     * Set by the playback-end callback and read when the ad is hidden, so it carries whether the
     * reward was earned between those two callbacks.
     */
    private var isFullyWatched = false

    private val loadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd?) {
            // Only the first load outcome is reported; once isResultReported is set, any later
            // success or failure for this adapter is dropped.
            if (isResultReported) return

            isResultReported = true

            callback.onAdLoaded(this@AppLovinIncentivizedAdapter)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (isResultReported) return

            isResultReported = true
            // The numeric SDK code serves as both the code and, turned into a string, the message,
            // so code -1 produces message "-1".
            callback.onAdLoadFailed(this@AppLovinIncentivizedAdapter, AdErrorFactory.fromCode(this@AppLovinIncentivizedAdapter, errorCode, errorCode.toString()))
        }
    }

    private val playbackListener = object : AppLovinAdVideoPlaybackListener {
        override fun videoPlaybackBegan(ad: AppLovinAd?) {

            ownerListener.onAdShown(this@AppLovinIncentivizedAdapter)
        }

        override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
            isFullyWatched = fullyWatched
        }
    }

    private val displayListener = object : AppLovinAdDisplayListener {
        override fun adDisplayed(ad: AppLovinAd?) {

        }

        override fun adHidden(ad: AppLovinAd?) {
            // The flag is cleared before onRewarded, and the reward is sent before onAdClosed, so
            // one fully watched view gives at most one reward even if adHidden fires again.
            if (isFullyWatched) {
                isFullyWatched = false
                ownerListener.onRewarded(this@AppLovinIncentivizedAdapter)
            }
            ownerListener.onAdClosed(this@AppLovinIncentivizedAdapter)
        }
    }

    private val clickListener = object : AppLovinAdClickListener {
        override fun adClicked(ad: AppLovinAd) {

            ownerListener.onAdClicked(this@AppLovinIncentivizedAdapter)
        }
    }

    init {
        incentivizedAd = AppLovinIncentivizedInterstitial.create(AppContext.getContext())
        setupListener()
    }

    override fun setupListener() {

    }

    override fun loadAd() {
        callback.onAdLoadStart(this)
        incentivizedAd.preload(loadListener)
    }

    override fun showAd(activity: Activity) {
        // Reset so that a fully watched result from an earlier show cannot reward this one.
        isFullyWatched = false
        incentivizedAd.show(AppContext.getContext(), null, playbackListener, displayListener,
                clickListener)
    }

    override fun isReady(): Boolean {
        return incentivizedAd.isAdReadyToDisplay
    }

    override fun destroy() {
        release()
    }
}
