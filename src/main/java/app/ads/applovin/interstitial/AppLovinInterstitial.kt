/*
 * Wraps an AppLovin SDK interstitial behind the shared AbstractAd contract. loadAd asks the SDK ad
 * service for the next interstitial. The load listener stores the received ad and reports the
 * first load outcome to eventListener, guarded by the inherited finished flag. The dialog is built
 * once from the application context. It renders the stored ad on show and forwards displayed,
 * hidden and clicked callbacks to interactionListener, which init wires up.
 */
package app.ads.applovin.interstitial

import android.app.Activity
import android.content.Context
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import app.ads.core.interstitial.base.AbstractAd
import app.ads.core.ad.base.AppContext
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory

class AppLovinInterstitial(
        context: Context,
        ownerController: AdController
) : AbstractAd(context, ownerController) {
    /**
     * Set only by adReceived; isReady reads it and show renders it.
     */
    private var loadedAd: AppLovinAd? = null
    private val interstitialDialog: AppLovinInterstitialAdDialog = AppLovinInterstitialAd
            .create(AppLovinSdk.getInstance(AppContext.getAppContext()), AppContext.getAppContext())

    init {

        setupListeners()
    }

    override fun isReady(): Boolean {
        // Returns true only when an ad has been received and the dialog also reports it ready.
        // Before any successful load it is false.
        return loadedAd?.let { interstitialDialog.isAdReadyToDisplay } ?: false
    }

    override fun destroy() {
        clearListeners()
    }

    override fun loadAd() {
        eventListener.onLoadStart(this)
        val instance = AppLovinSdk.getInstance(AppContext.getAppContext())
        // The result arrives asynchronously through adLoadListener, not as a return value.
        instance.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, adLoadListener)
    }


    override fun setupListeners() {
        interstitialDialog.setAdDisplayListener(object : AppLovinAdDisplayListener {
            override fun adDisplayed(ad: AppLovinAd?) {
                interactionListener.onDisplayed(this@AppLovinInterstitial)
            }

            override fun adHidden(ad: AppLovinAd?) {
                interactionListener.onHidden(this@AppLovinInterstitial)
            }
        })
        interstitialDialog.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd?) {
                interactionListener.onClicked(this@AppLovinInterstitial)
            }
        })
    }

    override fun show(activity: Activity) {
        interstitialDialog.showAndRender(loadedAd)
    }

    private val adLoadListener: AppLovinAdLoadListener = object : AppLovinAdLoadListener {

        override fun adReceived(ad: AppLovinAd?) {
            // Only the first outcome counts: once finished is set, a later success or failure
            // callback is dropped.
            if (finished) return
            finished = true
            loadedAd = ad
            eventListener.onLoaded(this@AppLovinInterstitial)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (finished) return
            finished = true
            // The SDK supplies only a numeric code, so its decimal text also serves as the
            // message. For example, code 5 gives message "5".
            eventListener.onFailed(this@AppLovinInterstitial, AdErrorFactory.create(
                    this@AppLovinInterstitial, errorCode, errorCode.toString()
            ))
        }
    }

}
