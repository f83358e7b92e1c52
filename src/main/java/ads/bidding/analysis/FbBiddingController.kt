/*
 * Runs a Facebook bidding auction for one ad placement and, when allowed, loads the creative from
 * the bid's payload. loadAd validates the config, gets a bidder through fetchBidRequest and
 * requests a bid, handling the result on the main thread. A valid bid sets the ecpm and is
 * reported to BiddingAnalysis and the listeners. The adapter then loads at once, unless
 * isIntercepted holds, in which case it waits for startRequest or skipRequest. Win and loss prices
 * from setBidInfo feed getPrice, and the payload and currency go to each adapter's bid trackers.
 */
package ads.bidding.analysis

import android.text.TextUtils
import com.facebook.biddingkit.i.AdFormat
import com.spirit.ads.AmberAdSdk
import ads.ad.TrackableAd
import ads.ad.bidding.chain.log.BiddingLogger
import app.ads.core.ad.config.AdConfig
import app.ads.core.ad.config.BannerAdPlacement
import app.ads.core.ad.controller.AdInstanceBase
import app.ads.core.ad.callback.AdCallback
import app.ads.core.ad.error.AdErrorFactory
import app.ads.core.ad.context.AdContext
import app.ads.core.track.AdAdapterContract
import app.ads.core.listener.AdListener2
import ads.bid.BiddingAd
import app.ads.core.listener.ReportableAd
import app.ads.core.exception.AdException
import ads.facebook.FacebookAdPlatformCreator
import ads.facebook.interstitial.InterstitialBidAdapter
import ads.facebook.nativead.NativeBidAdapter
import ads.facebook.nativebanner.NativeBannerBidAdapter
import ads.facebook.rewarded.RewardedBidAdapter
import app.ads.core.naming.AdPlatformFormatter
import app.ads.core.naming.AdSdkNames
import app.ads.core.util.Logger

class FbBiddingController @Throws(AdException::class) constructor(
    private val adManager: AdContext,
    adConfig: AdConfig) : AdInstanceBase(adManager, adConfig), ReportableAd, BiddingAd {

    /**
     * Guards startRequest and skipRequest so that only the first of them takes effect.
     */
    private var requestSent = false
    /**
     * Both prices start at -1, meaning no price, until setBidInfo sets them.
     */
    private var winPrice = -1.0
    private var lossPrice = -1.0


    private var bidPayload: String? = null
    private var currency: String? = null

    /**
     * Set by whichever of notifyWin or notifyLoss runs first, so later calls of either are
     * ignored.
     */
    @Volatile
    private var winLossNotified = false

    /**
     * bidResponse is used for win and loss notification, and pendingBid is held for startRequest.
     * onBid sets both to the same bid.
     */
    private var bidResponse: com.facebook.biddingkit.i.Bid? = null
    private var pendingBid: com.facebook.biddingkit.i.Bid? = null
    private var listeners: MutableList<AdListener2> = mutableListOf()

    // Estimated price derived from the last win and loss prices; -1 when none is usable.
    override fun getPrice(): Double {
        // Example: win 2.0 with loss 1.0 gives (2.0 + 0.75) / 2 = 1.375. Win 2.0 with no loss
        // gives 1.0, and loss 1.0 with no win gives 2.125. Any price of exactly 0 leads to -1.
        val virtualPrice = when {
            winPrice > 0 && lossPrice > 0 -> (winPrice + lossPrice * 0.75) / 2
            winPrice > 0 && lossPrice < 0 -> winPrice * 0.5
            winPrice < 0 && lossPrice > 0 -> lossPrice * 2.125
            else -> -1.0
        }

        Logger.info("TaiChi_Biding=>mWinPrice:$winPrice,mLossPrice:$lossPrice,virtualPrice:$virtualPrice")
        return virtualPrice
    }

    /**
     * Null listeners are dropped. Added listeners hear of every bid response and failure and are
     * never removed.
     */
    override fun addListener(listener: AdListener2?) {
        listener?.let { listeners.add(it) }
    }

    override fun skipRequest() {
        if (!requestSent) {
            requestSent = true
            // Skipping still reports a load failure, so the load listener always gets a result.
            mLoadListener.onAdLoadFailure(this, AdErrorFactory.create(this, "Be notified do not request ad creative"))
        }
    }

    override fun startRequest() {
        if (!requestSent) {
            requestSent = true
            // If no bid has arrived yet, pendingBid is null and nothing loads, but requestSent is
            // set all the same.
            pendingBid?.let { createAdapter(it) }
        }
    }

    /**
     * Values stored here are read by getPrice (prices) and attachBidParams (payload and currency).
     */
    override fun setBidInfo(payload: String?, winPrice: Double, currency: String?, lossPrice: Double) {
        this.bidPayload = payload
        this.winPrice = winPrice
        this.currency = currency
        this.lossPrice = lossPrice
    }

    override fun notifyWin() {
        if (!winLossNotified) {
            winLossNotified = true
            Logger.info("FBBidding notifyWin")
            // bidResponse is read when the background task runs, and if no bid has arrived nothing
            // is sent.
            com.facebook.biddingkit.o.BackgroundExecutor.INSTANCE.execute { bidResponse?.notifyWin() }
        }
    }

    override fun notifyLoss() {
        if (!winLossNotified) {
            winLossNotified = true
            Logger.info("FBBidding notifyLoss")
            com.facebook.biddingkit.o.BackgroundExecutor.INSTANCE.execute { bidResponse?.notifyLoss() }
        }
    }

    override fun isIntercepted(): Boolean {
        // Only ad type 3 with load method "9" and request mode 7 or 8 is intercepted. In that case
        // onBid does not load and waits for startRequest or skipRequest.
        return getAdTypeId() == 3 && "9" == adConfig.loadMethod && listOf(7, 8).contains(adConfig.requestMode)
    }


    override fun loadAd() {
        when {
            // Checks run in order, and the first failing one reports through notifyError without
            // making a bid request.
            mAppId.isNullOrEmpty() -> {
                Logger.warn("${AdSdkNames.getName(mAdPlatformId)} ${AdPlatformFormatter.format(mAdTypeId)} appId is null.")
                notifyError("AppId is null")
            }
            mSdkPlacementId.isNullOrEmpty() -> {
                Logger.warn("${AdSdkNames.getName(mAdPlatformId)} ${AdPlatformFormatter.format(mAdTypeId)} sdkPlacement is null.")
                notifyError("placementId is null")
            }
            // Banner placements are accepted only with bannerSize 1001.
            mAdConfig is BannerAdPlacement && (mAdConfig as BannerAdPlacement).bannerSize != 1001 -> notifyError("Don't support AdTypeId:${mAdConfig.adTypeId}.")
            else -> fetchBidRequest { bidder ->
                if (bidder != null) {
                    // The load tracker and the request event are recorded before the bid is
                    // requested.
                    getLoadTracker().markRequest()
                    BiddingAnalysis.onRequestBid(this)
                    bidder.requestBid(object : com.facebook.biddingkit.e.BidCallback {
                        override fun onFailure(message: String?) {
                            // Bidding kit callbacks are posted to the main thread so that
                            // listeners and load callbacks run there.
                            MAIN_HANDLER.post { notifyError(message) }
                        }

                        override fun onBid(bid: com.facebook.biddingkit.i.Bid?) {
                            MAIN_HANDLER.post {
                                val controller = this@FbBiddingController
                                if (bid == null) {
                                    notifyError("facebook bidResponse is null.")
                                    return@post
                                }
                                // A bid needs both a placement id and a payload, otherwise it is
                                // reported as invalid.
                                if (!TextUtils.isEmpty(bid.getPlacementId()) && !TextUtils.isEmpty(bid.getPayload())) {
                                    bidResponse = bid
                                    // The ecpm is set from the price in cents divided by 100
                                    // before onBidValueGet, which reads it as the value to store
                                    // or compare.
                                    controller.setEcpm(bid.getPriceCents() / 100)
                                    pendingBid = bid
                                    BiddingAnalysis.onBidValueGet(controller)
                                    for (listener in listeners) {
                                        listener.onBidResponse(controller)
                                    }
                                    // When not intercepted, the creative loads now from this bid.
                                    // Otherwise only a log line is written, and the bid waits in
                                    // pendingBid for startRequest.
                                    if (!controller.isIntercepted()) {
                                        BiddingLogger.log("FBBiddingAdapter " + controller.getPlatformName() + "," + controller.getPlacementId()
                                                + " \u4e0d\u62e6\u622a")
                                        createAdapter(bid)
                                    } else {
                                        BiddingLogger.log("FBBiddingAdapter " + controller.getPlatformName() + "," + controller.getPlacementId()
                                                + " \u62e6\u622a")
                                    }
                                    return@post
                                }
                                notifyError("facebook bid is invalid.")
                            }
                        }
                    })
                } else {
                    notifyError("Auction bidder Create is null.")
                }
            }
        }
    }

    /**
     * Bid listeners hear of the failure first, then the load listener.
     */
    private fun notifyError(message: String?) {
        for (listener in listeners) {
            listener.onBidFailed(this, message)
        }
        mLoadListener.onAdLoadFailure(this, AdErrorFactory.create(this, message))
    }

    private fun createAdapter(bidResponse: com.facebook.biddingkit.i.Bid) {
        // Ad types 1 to 4 each map to their own adapter, and the same ids pick the AdFormat in
        // fetchBidRequest.
        when (mAdConfig.adTypeId) {
            1 -> {
                val adapter = NativeBidAdapter(mOriginContext, this, bidResponse.getPlacementId())
                // Each adapter receives this controller's ecpm and bid params before it loads the
                // payload from getPayload().
                adapter.setEcpm(getEcpm())
                attachBidParams(adapter)
                adapter.loadNativeAd(bidResponse.getPayload())
            }
            2 -> {
                val adapter = NativeBannerBidAdapter(mOriginContext, this, bidResponse.getPlacementId())
                adapter.setEcpm(getEcpm())
                attachBidParams(adapter)
                adapter.loadNativeBannerAd(bidResponse.getPayload())
            }
            3 -> {
                val adapter =
                    InterstitialBidAdapter(mOriginContext, this, bidResponse.getPlacementId())
                adapter.setEcpm(getEcpm())
                attachBidParams(adapter)
                adapter.loadInterstitialAd(bidResponse.getPayload())
            }
            4 -> {
                val adapter: RewardedBidAdapter =
                    RewardedBidAdapter(mOriginContext, this, bidResponse.getPlacementId())
                adapter.setEcpm(getEcpm())
                attachBidParams(adapter)
                adapter.loadRewardedAd(bidResponse.getPayload())
            }
            else -> {
                notifyError("Don't support AdTypeId:${mAdConfig.adTypeId}.")
            }
        }
    }

    /**
     * Both casts are safe casts. An adapter that is neither type gets no bid params, and one that
     * is both gets them on both trackers.
     */
    private fun attachBidParams(callback: AdCallback) {
        (callback as? TrackableAd)?.getBidTracker()?.recordBidding(mAdConfig.confId, bidPayload, currency)
        (callback as? AdAdapterContract)?.getBidRecorder()?.updateBidding(mAdConfig.confId, bidPayload, currency)
    }

    // Gets a bidder token from the Facebook platform creator (id 50001) and builds the bidder for this ad type.
    private fun fetchBidRequest(callback: (com.facebook.biddingkit.e.Bidder?) -> Unit) {
        // The cast throws if creator 50001 is absent or is not a FacebookAdPlatformCreator.
        val fbCreator = AmberAdSdk.getInstance().adPlatformCreators[50001] as FacebookAdPlatformCreator

        fbCreator.requestBidderToken { token ->
            if (TextUtils.isEmpty(token)) {
                // An empty token yields a null bidder, which loadAd reports as a bidder creation
                // failure.
                callback(null)
                return@requestBidderToken
            }


            val placement = adConfig.adTypeId
            val fbSdkType = when (placement) {
                1 -> AdFormat.NATIVE
                2 -> AdFormat.NATIVE_BANNER
                3 -> AdFormat.INTERSTITIAL
                4 -> AdFormat.REWARDED_VIDEO
                else -> {
                    // Unsupported ad types also yield null, so they fail the same way.
                    callback(null)
                    return@requestBidderToken
                }
            }
            // Test mode follows the SDK's isTestAd setting.
            val bidRequest = com.facebook.biddingkit.h.a.BidderBuilder.create(getSdkAppId(), getSdkPlacementId(), fbSdkType, token)
                .setTestMode(AmberAdSdk.getInstance().isTestAd)
                .build()
            callback(bidRequest)
        }
    }

}
