/*
 * Shows an AppLovin MAX banner or medium rectangle through the shared AbstractBannerAd contract.
 * The format value picks the MAX ad format at construction and the pixel size in setupListeners,
 * which also puts the ad view inside a FrameLayout and installs one listener. On the first load
 * result the listener does one of two things. On success it hands the container to the base class,
 * pushes revenue to the owning AppLovinController and reports success. On failure it reports the
 * error. Clicks and displays go to the interaction and track listeners.
 */
package app.ads.applovin.max.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import app.ads.core.banner.base.AbstractBannerAd
import app.ads.core.ad.base.AppContext
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory
import app.ads.applovin.AppLovinController
import app.ads.core.track.AdAdapterContract
import app.ads.core.track.AdTrackListener

class MaxBanner(activity: Activity, ownerController: AdController) : AbstractBannerAd(activity, ownerController), AdAdapterContract {

    /**
     * Built from the application context, it holds the ad view and is the view passed to setAdView
     * once a load succeeds.
     */
    private val container: FrameLayout = FrameLayout(AppContext.getAppContext())
    private val adView: MaxAdView = MaxAdView(
            placementId,
            // 1003 is the medium rectangle format
            if (format == 1003) {
                MaxAdFormat.MREC
            } else {
                MaxAdFormat.BANNER
            },
            activity
    )

    init {
        setupListeners()
    }

    override fun getTrackListener(): AdTrackListener {
        return trackListener
    }

    override fun destroy() {
        adView.destroy()
        clearListeners()
    }

    override fun loadAd() {
        eventListener.onLoadStart(this)
        adView.loadAd()
    }

    override fun setupListeners() {
        if (format == 1003) {
            // Sized at 300 by 250 dp, converted to pixels for the current screen density.
            adView.layoutParams = FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(AppContext.getAppContext(), 300),
                    AppLovinSdkUtils.dpToPx(AppContext.getAppContext(), 250))
        } else {
            // Any other format fills the parent's width at a fixed 50 dp height.
            adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(AppContext.getAppContext(), 50))
        }
        container.addView(adView)
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd?) {
            }

            override fun onAdClicked(ad: MaxAd?) {
                interactionListener.onClicked(this@MaxBanner)
                trackListener.onClicked(this@MaxBanner)
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
                // Uses the same guard as onAdLoaded: whichever of the two fires first wins, and
                // the other is ignored.
                if (finished) return
                finished = true
                eventListener.onFailed(this@MaxBanner, AdErrorFactory.create(
                        this@MaxBanner, error.code, error.message
                ))
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                trackListener.onDisplayed(this@MaxBanner)
            }

            override fun onAdCollapsed(ad: MaxAd?) {
            }

            override fun onAdLoaded(ad: MaxAd?) {
                if (finished) return
                finished = true
                // The container, not adView, is handed over, because adView is already the
                // container's child.
                setAdView(container)
                dispatchRevenue(ad)
                eventListener.onLoaded(this@MaxBanner)
            }

            override fun onAdHidden(ad: MaxAd?) {
            }
        })
    }

    private fun dispatchRevenue(ad: MaxAd?) {
        // Scales revenue by 1000, so 0.0015 becomes 1.5. A null ad or null revenue gives -1.0.
        val rev = ad?.revenue?.times(1000) ?: -1.0
        setRevenue(rev)
        (ownerController as AppLovinController).let { controller ->
            controller.setRevenue(rev)

            // The cast above throws if the owner is any other controller type. This step registers
            // the banner with the controller, then notifies every non-null listener.
            controller.addAd(this)
            controller.listeners.forEach { it?.onAdUpdated(controller) }
        }
    }
}
