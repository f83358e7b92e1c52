/*
 * Loads an AppLovin interstitial by its bid ad token and shows it as a dialog. loadAd asks the SDK
 * ad service for the ad behind adToken. The first load callback either stores the ad and builds a
 * dialog whose show, hide and click events are forwarded to eventListener, or it reports a
 * failure. showAd renders the stored ad in that dialog, and isReady reports whether an ad was
 * received.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinSdk
import app.ads.core.ad.base.AppContext
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory
import app.ads.core.interstitial.base.AbstractAd

class InterstitialAd2(context: Context, ownerController: AdController, private val adToken: String) :
        AbstractAd(context, ownerController) {

    private var ad: AppLovinAd? = null
    private var dialog: AppLovinInterstitialAdDialog? = null

    init {
        setupView()
    }

    override fun isReady(): Boolean {
        return ad != null
    }

    override fun onDestroy() {
        cleanUp()
    }

    override fun loadAd() {
        adListener.onLoadStart(this)
        val instance = AppLovinSdk
                .getInstance(AppContext.getAppContext())
        // loadListener is initialized after the init block, so loadAd must only be called once
        // construction has finished; an earlier call would pass a listener that is not yet
        // initialized.
        instance.adService.loadNextAdForAdToken(adToken, loadListener)
    }

    private val loadListener = object : AppLovinAdLoadListener {
        override fun adReceived(appLovinAd: AppLovinAd?) {
            // Only the first callback counts: either result sets isLoaded, so any later success or
            // failure is ignored.
            if (isLoaded) {
                return
            }
            isLoaded = true
            ad = appLovinAd

            val interstitialAdDialog = AppLovinInterstitialAd
                    .create(AppLovinSdk
                            .getInstance(AppContext.getAppContext()), context)
            interstitialAdDialog.setAdDisplayListener(object : AppLovinAdDisplayListener {
                override fun adDisplayed(appLovinAd: AppLovinAd?) {
                    eventListener.onAdShow(this@InterstitialAd2)
                }

                override fun adHidden(appLovinAd: AppLovinAd?) {
                    eventListener.onAdClose(this@InterstitialAd2)
                }
            })

            interstitialAdDialog.setAdClickListener(object : AppLovinAdClickListener {
                override fun adClicked(appLovinAd: AppLovinAd?) {
                    eventListener.onAdClick(this@InterstitialAd2)
                }
            })
            // The dialog is stored before onLoadSuccess, so a showAd call made from the success
            // handler already finds it.
            dialog = interstitialAdDialog
            adListener.onLoadSuccess(this@InterstitialAd2)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (isLoaded) {
                return
            }
            isLoaded = true
            adListener.onLoadFail(
                    this@InterstitialAd2,
                    AdErrorFactory.fromCode(
                            this@InterstitialAd2,
                            errorCode,
                            errorCode.toString()
                    )
            )
        }
    }

    override fun showAd(activity: Activity) {
        // With no dialog, which means no ad has been received yet, the show fails through
        // onAdShowFail instead of rendering.
        dialog?.let {
            it.showAndRender(ad)
        } ?: run {
            eventListener.onAdShowFail(this, AdErrorFactory.fromMessage(this, "Ad is null"))
        }
    }

    override fun setupView() {

    }
}
