/*
 * Adapts an AppLovin MAX rewarded ad to BaseAdapter through one listener, attached in
 * setupListener. That listener sends load results to callback, display and close events to
 * ownerListener, and show and click tracking to trackListener. On the first successful load,
 * handleLoaded derives an eCPM from the ad's revenue and pushes it, with this adapter, into the
 * owning AppLovinController and its eCPM listeners. Rewards come from onUserRewarded, not from
 * video completion.
 */
package app.ads.applovin.rewarded

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import app.sdk.ads.adapters.common.base.BaseAdapter
import app.ads.applovin.AppLovinController
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory
import app.ads.core.track.AdAdapterContract
import app.ads.core.track.AdTrackListener

class MaxRewardedAdapter(activity: Activity, ownerController: AdController)
    : BaseAdapter(activity, ownerController), AdAdapterContract {

    /**
     * Obtained in init for adUnitId and the constructor activity; loadAd, showAd, isReady and
     * destroy all act on this instance.
     */
    var rewardedAd: MaxRewardedAd

    private val listener = object : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
            if (isResultReported) return

            // handleLoaded runs before isResultReported is set and before callback is told. The
            // controller therefore already holds the eCPM and the loaded adapter when onAdLoaded
            // reaches callback.
            handleLoaded(ad)
            isResultReported = true
            callback.onAdLoaded(this@MaxRewardedAdapter)
        }

        override fun onAdDisplayed(ad: MaxAd?) {
        }

        override fun onAdHidden(ad: MaxAd?) {

            ownerListener.onAdClosed(this@MaxRewardedAdapter)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {

            if (isResultReported) return

            isResultReported = true
            callback.onAdLoadFailed(this@MaxRewardedAdapter, AdErrorFactory.fromCode(this@MaxRewardedAdapter, error.code, error.message))
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {

            ownerListener.onAdShowFailed(this@MaxRewardedAdapter, AdErrorFactory.fromCode(this@MaxRewardedAdapter, error.code, error.message))
        }

        override fun onAdClicked(ad: MaxAd?) {

            ownerListener.onAdClicked(this@MaxRewardedAdapter)
            trackListener.trackClick(this@MaxRewardedAdapter)
        }

        override fun onRewardedVideoStarted(ad: MaxAd?) {

            ownerListener.onAdShown(this@MaxRewardedAdapter)
            trackListener.trackShow(this@MaxRewardedAdapter)
        }

        override fun onRewardedVideoCompleted(ad: MaxAd?) {
        }

        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {

            // The reward is forwarded as soon as the SDK grants it, separately from onAdHidden,
            // which only reports the close.
            ownerListener.onRewarded(this@MaxRewardedAdapter)
        }
    }

    init {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        setupListener()
    }

    override fun setupListener() {
        this.rewardedAd.setListener(listener)
    }

    override fun loadAd() {
        callback.onAdLoadStart(this)
        rewardedAd.loadAd()
    }

    override fun showAd(activity: Activity) {
        rewardedAd.showAd(adUnitId)
    }

    override fun isReady(): Boolean {
        return rewardedAd.isReady
    }

    override fun getAdTrackListener(): AdTrackListener {
        return trackListener
    }

    override fun destroy() {
        rewardedAd.destroy()
        release()
    }

    private fun handleLoaded(ad: MaxAd?) {

        // For example, a revenue of 0.0025 per impression gives an ecpm of 2.5, while a null ad
        // gives -1.0.
        val ecpm = if (ad != null) {
            // revenue is per impression; scale it to cpm
            ad.revenue * 1000
        } else {
            -1.0
        }

        // Update estimated Cpm
        setEcpm(ecpm)

        // Update controller
        val appLovinController = ownerController as AppLovinController
        // The cast requires the owner to be an AppLovinController; any other controller type
        // throws ClassCastException here, inside the load callback.
        appLovinController.setEcpm(ecpm)
        appLovinController.setLoadedAdapter(this@MaxRewardedAdapter)
        // Notify the controller's ecpm listeners
        for (ecpmListener in appLovinController.ecpmListeners) {
            ecpmListener?.onEcpmUpdated(appLovinController)
        }
    }
}
