/*
 * Runs a bid for an interstitial placement and, when a bid comes back, loads the interstitial from
 * the bid's ad token. loadAd validates the placement, context and ad type, then calls
 * BidRequester. Its success callback stores the bidder, auction id and bid, sets the CPM, notifies
 * registered AdListener2 listeners with onBidReady, and only then starts the interstitial load.
 * reportWin uses the stored three values to notify the bidder, so it does something only after a
 * successful bid.
 */
package ads.bidding

import ads.interstitial.InterstitialAd2
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import app.ads.core.listener.AdListener2
import app.ads.core.listener.ReportableAd
import app.ads.core.ad.config.AdConfig
import app.ads.core.ad.controller.AdInstanceBase
import app.ads.core.ad.error.AdErrorFactory
import app.ads.core.ad.context.AdContext
import app.ads.core.exception.AdException
import app.ads.core.naming.AdPlatformFormatter
import app.ads.core.naming.AdSdkNames
import app.ads.core.util.Logger
import g.c.a.a.AppLovinBidder
import g.c.a.d.AppLovinBid

class BiddingAd @Throws(AdException::class) constructor(private val adManager: AdContext, adConfig: AdConfig) :
        AdInstanceBase(adManager, adConfig),
        ReportableAd {

    /**
     * Filled through addListener, which skips null; each listener gets onBidReady once for every
     * successful bid.
     */
    private var listeners: MutableList<AdListener2> = arrayListOf()
    private var appLovinBidder: AppLovinBidder? = null
    private var auctionId: String? = null
    private var bid: AppLovinBid? = null

    override fun addListener(listener: AdListener2?) {
        listener?.let {
            listeners.add(it)
        }
    }

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            Logger.log("${AdSdkNames.getName(sdkType)} ${AdPlatformFormatter.format(platformType)} placementId is null.")
            adListener.onLoadFail(this, AdErrorFactory.fromMessage(this, "placementId is null"))
            return
        }

        // mOriginContext must be an Activity, because it becomes the context of the interstitial
        // created in loadInterstitial.
        if (mOriginContext !is Activity) {
            Logger.log("${logPrefix()} Activity context is null")
            adListener.onLoadFail(this, AdErrorFactory.fromMessage(this, "Activity context is null"))
            return
        }

        // Only ad type id 3 is accepted. Each failed check reports onLoadFail and returns without
        // requesting a bid.
        if (!listOf(3).contains(adInfo.adTypeId)) {
            adListener.onLoadFail(this, AdErrorFactory.fromMessage(this, "Don't support AdTypeId:${adInfo.adTypeId}."))
            return
        }

        BidRequester.request(this, object : BidRequester.Callback {
            override fun onFailure(errMsg: String) {
                adListener.onLoadFail(this@BiddingAd, AdErrorFactory.fromMessage(this@BiddingAd, errMsg))
            }

            override fun onSuccess(
                    appLovinBidder: AppLovinBidder,
                    auctionID: String,
                    bid: AppLovinBid
            ) {
                this@BiddingAd.appLovinBidder = appLovinBidder
                this@BiddingAd.auctionId = auctionID
                this@BiddingAd.bid = bid
                // The CPM is the bid's cent price divided by 100. It is set before the listeners
                // run, so onBidReady and the interstitial both see it.
                setCpm(bid.getPriceCents() / 100)
                for (listener in listeners) {
                    listener.onBidReady(this@BiddingAd)
                }
                loadInterstitial(bid.getAdToken())
            }
        })
    }

    private fun loadInterstitial(adToken: String) {
        if (adInfo.adTypeId == 3) {
            // This instance acts as the interstitial's owner controller, and the CPM set from the
            // bid is copied onto the new ad.
            val interstitialAd = InterstitialAd2(mOriginContext, this, adToken)
            interstitialAd.setCpm(getCpm())
            interstitialAd.loadAd()
        } else {
            adListener.onLoadFail(this, AdErrorFactory.fromMessage(this, "Don't support AdTypeId:${adInfo.adTypeId}."))
        }
    }

    override fun getDuration(): Double {
        return -1.0
    }

    override fun reportWin() {
        // Nothing is sent unless a successful bid stored the bidder, the auction id and the bid.
        appLovinBidder?.let { bidder ->
            auctionId?.let { id ->
                bid?.let { winningBid ->
                    bidder.notifyWinner(null, WinningBid(winningBid, winningBid.getPriceCents(), winningBid.getCurrency()), id)
                }
            }
        }
    }

    override fun onBidResult(ad: String?, price: Double, adm: String?, expirationWindow: Double) {
        //ignore
    }

    override fun release() {
        //ignore
    }
}
