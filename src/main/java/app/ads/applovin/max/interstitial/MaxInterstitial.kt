/*
 * Adapts an AppLovin MAX full-screen interstitial to the shared AbstractAd contract. init installs
 * one listener object on the MAX ad. loadAd starts a load, and the listener reports its first
 * outcome to eventListener, guarded by the inherited finished flag. On success the listener first
 * sends the scaled revenue to the owning AppLovinController. show displays the ad under
 * placementId. Display, hide, click and display-failure callbacks go to interactionListener, and
 * clicks and displays are also copied to trackListener.
 */
package app.ads.applovin.max.interstitial

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import app.ads.core.interstitial.base.AbstractAd
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory
import app.ads.applovin.AppLovinController
import app.ads.core.track.AdAdapterContract
import app.ads.core.track.AdTrackListener
import app.ads.core.util.Logger

class MaxInterstitial(activity: Activity, ownerController: AdController) : AbstractAd(activity, ownerController), AdAdapterContract{

    private val interstitialAd: MaxInterstitialAd = MaxInterstitialAd(placementId, activity)
    override fun getTrackListener(): AdTrackListener {
        return trackListener
    }

    override fun isReady(): Boolean {
        // Readiness comes from the MAX ad object itself, not from a stored ad.
        return interstitialAd.isReady
    }

    override fun destroy() {
        interstitialAd.destroy()
        clearListeners()
    }

    override fun loadAd() {
        eventListener.onLoadStart(this)
        interstitialAd.loadAd()
    }

    override fun show(activity: Activity) {
        // placementId serves both as the ad unit at construction and as the placement name here.
        interstitialAd.showAd(placementId)
    }

    override fun setupListeners() {

        interstitialAd.setListener(adListener)
    }
    /**
     * Declared above init, so it is already initialised when setupListeners runs. Moving it below
     * init would install null.
     */
    private val adListener = object: MaxAdListener{
        override fun onAdClicked(ad: MaxAd?) {
            interactionListener.onClicked(this@MaxInterstitial)
            trackListener.onClicked(this@MaxInterstitial)
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {
            // Display failures bypass the finished guard and go only to interactionListener.
            interactionListener.onDisplayFailed(this@MaxInterstitial, AdErrorFactory.create(
                    this@MaxInterstitial, error.code, error.message
            ))
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            interactionListener.onDisplayed(this@MaxInterstitial)
            trackListener.onDisplayed(this@MaxInterstitial)
        }

        override fun onAdHidden(ad: MaxAd?) {
            interactionListener.onHidden(this@MaxInterstitial)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
            if (finished) return
            finished = true
            eventListener.onFailed(this@MaxInterstitial, AdErrorFactory.create(
                    this@MaxInterstitial, error.code, error.message
            ))
        }

        override fun onAdLoaded(ad: MaxAd?) {
            // Revenue is dispatched before finished is set and onLoaded fires, so the controller
            // already holds the value when success is reported.
            if (finished) return
            Logger.d("AppLovinInterstitialAd -> MaxAd: revenue = ${ad?.revenue}")
            dispatchRevenue(ad)
            finished = true
            eventListener.onLoaded(this@MaxInterstitial)
        }

    }

    init {
        setupListeners()
    }

    private fun dispatchRevenue(ad: MaxAd?) {
        // Revenue 0.004 gives 4.0, and a missing ad or revenue gives -1.0. The cast below requires
        // an AppLovinController owner.
        val rev = ad?.revenue?.times(1000) ?: -1.0
        setRevenue(rev)
        (ownerController as AppLovinController).let { controller ->
            controller.setRevenue(rev)

            controller.addAd(this)
            controller.listeners.forEach { it?.onAdUpdated(controller) }
        }
    }


}
