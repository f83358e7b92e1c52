/*
 * Wraps an AppLovin banner view for the ad controller. Construction sizes the view as MREC or
 * banner from adType, puts it in a FrameLayout container and wires the load and click listeners.
 * loadAd then signals load start and asks the view for its next ad. The first load result is
 * reported once through adListener, with the container handed to renderView on success, and clicks
 * go to eventListener.
 */
package ads.banner

import adview.banner.BannerAdBase
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdkUtils
import app.ads.core.ad.base.AppContext
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.error.AdErrorFactory

class BannerAd(context: Context, ownerController: AdController) : BannerAdBase(context, ownerController) {

    private val container = FrameLayout(AppContext.getAppContext())

    // ad type 1003 is shown as an MREC, everything else as a standard banner
    private val adView = AppLovinAdView(
            if (adType == 1003) {
                AppLovinAdSize.MREC
            } else {
                AppLovinAdSize.BANNER
            }, AppContext.getAppContext()
        )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so container and
     * adView already exist here; moving this block above them would hand initAdView null fields.
     */
    init {
        initAdView()
    }

    override fun onDestroy() {
        adView.destroy()
        cleanUp()
    }

    override fun loadAd() {
        adListener.onLoadStart(this)

        adView.loadNextAd()
    }

    override fun initAdView() {
        // Type 1003 takes the MREC height from the SDK, and any other type gets a fixed 50. Both
        // are converted from dp to pixels below, and the width wraps its content.
        val height = if (adType == 1003) {
            AppLovinAdSize.MREC.height
        } else {
            50
        }
        adView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            AppLovinSdkUtils.dpToPx(AppContext.getAppContext(), height)
        )

        container.addView(adView)

        adView.setAdLoadListener(object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd?) {
                // Whichever of success or failure arrives first sets isLoaded, so later results
                // are dropped and adListener hears at most one outcome.
                if (isLoaded) {
                    return
                }

                isLoaded = true
                renderView(container)
                adListener.onLoadSuccess(this@BannerAd)
            }

            override fun failedToReceiveAd(errorCode: Int) {
                if (isLoaded) {
                    return
                }

                isLoaded = true
                adListener.onLoadFail(this@BannerAd, AdErrorFactory.fromCode(this@BannerAd, errorCode, errorCode.toString()))
            }
        })

        adView.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd?) {
                eventListener.onAdClick(this@BannerAd)
            }
        })
    }
}
