/*
 * Reports bidding analytics events for Facebook bidding controllers, and only for users who have
 * qualified as new. Each public hook (request, bid value, impression, win) passes through
 * shouldAnalyze. sendBidEvent then builds a Bundle of placement, chain and context parameters and
 * hands it to EventReporter. The first positive ecpm per ad type is persisted in BidStorage as a
 * baseline, and later events report their ecpm as a ratio to it. No event is sent until that
 * baseline exists. BidStorage also keeps the fit-user flag and a persisted counter that numbers
 * unique chain ids.
 */
package ads.bidding.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.amber.lib.config.GlobalConfig
import com.spirit.ads.AmberAdSdkImpl
import app.ads.core.interstitial.base.AbstractAd
import ads.ad.controller.AbstractAdController
import app.ads.core.ad.controller.AdController
import app.ads.core.ad.callback.AdCallback
import app.ads.core.ad.context.AdContext
import ads.stats.page.PageInfo
import ads.util.EventReporter
import app.ads.core.util.Logger
import ads.util.NetworkUtils

object BiddingAnalysis {
    private const val BID_REQ_EVENT = "lib_fb_bid_req"
    private const val TAG = "BiddingAnalysis"

    /**
     * In-memory map from chain id to its assigned counter value, filled by getUniqueIndex. It is
     * not persisted, so after a process restart the same chain id would get a fresh number.
     */
    private val bidCounts = mutableMapOf<String, Int>()

    fun onRequestBid(adController: AdController) {
        if (!adController.shouldAnalyze()) {
            return
        }

        Logger.d("$TAG -> onRequestBid")

        adController.sendBidEvent(BID_REQ_EVENT, "onRequestBid")
    }

    fun onBidValueGet(adController: AdController) {
        if (!adController.shouldAnalyze()) {
            return
        }

        // The first bid per ad type is only stored as the baseline and returns early without an
        // event. Later bids send the normalization event with their ratio to that baseline.
        val isFirstBid = BidStorage.instance.isFirstBid(adController.getAdTypeId())
        val eventName = if (isFirstBid) {
            BidStorage.instance.saveFirstBid(adController)
            return
        } else "lib_ad_fb_bid_value_normalization"

        adController.sendBidEvent(eventName, "onBidValueGet")
    }

    /**
     * onBidOneShown and onBidWin do no check of their own and depend on the shouldAnalyze call
     * inside sendBidEvent.
     */
    fun onBidOneShown(ad: AdCallback) {
        val controller = AbstractAd.getOwnerController(ad)
        controller.sendBidEvent("lib_fb_bid_imp", "onBidOneShown")
    }

    fun onBidWin(ad: AdCallback) {
        val controller = AbstractAd.getOwnerController(ad)
        controller.sendBidEvent("lib_fb_bid_win", "onBidWin")
    }

    /**
     * Precondition: the controller must be an AbstractAdController, or the cast throws.
     */
    private val AdController.bidEcpm: Double
        get() = (this as AbstractAdController).getEcpm()

    // Only new users are tracked; once a user qualifies this is remembered.
    private fun AdController.shouldAnalyze(): Boolean {
        // While the stored flag is false, the SDK's isNewUser is asked again on every call. Once
        // true has been stored, it is never asked again.
        if (!BidStorage.instance.isFitUser()) {
            val isFit = AmberAdSdkImpl.getInnerInstance().isNewUser
            BidStorage.instance.setFitUser(isFit)

            if (!isFit) return false
        }

        return this is FbBiddingController
    }

    @SuppressLint("MissingPermission")
    private fun AdController.sendBidEvent(eventName: String, methodName: String) {
        if (!shouldAnalyze()) return
        Logger.d("$TAG -> $methodName: sendEvent = $eventName")

        // Without a stored baseline no event is sent. The stored value is always positive because
        // saveFirstBid skips ecpm <= 0, so the later division is by a positive number.
        val firstBid = BidStorage.instance.getFirstBidEcpm(getAdTypeId()) ?: return
        this as AbstractAdController

        // Position of this controller among the owner's Facebook (50001) controllers
        val index = ownerControllers.filter { it.getAdPlatformId() == 50001 }.map { it.getPlacementId() }.indexOf(getPlacementId())
        // Example: owner controllers with placements A (50001), B (another platform) and C (50001)
        // give the list [A, C], so C gets index 1. A placement not in the list gets no event.
        if (index == -1) return

        val data = Bundle()

        val info = adConfig
        val iAdContext = adManager as AdContext
        // Within one process, every event of the same chain carries the same life_count.
        val count = BidStorage.instance.getUniqueIndex(iAdContext.uniqueChainId)

        if (eventName != BID_REQ_EVENT) {
            // Example: baseline 2.0 and current ecpm 3.0 give a value of 1.5. The request event
            // carries no value.
            val value = bidEcpm / firstBid
            data.putDouble("value", value)
        }

        EventReporter.putParam(data, "placement_id", getPlacementId())
        // The chain id is joined with the index above, so two Facebook controllers in one chain
        // get distinct ids such as "chainX-0" and "chainX-1".
        EventReporter.putParam(data, "unique_id", "${iAdContext.uniqueChainId}-$index")
        data.putInt("life_count", count)
        EventReporter.putParam(data, "unit_id", info.unitId)
        EventReporter.putParam(data, "conf_id", info.confId)
        EventReporter.putParam(data, "ad_type", info.adTypeId.toString())
        EventReporter.putParam(data, "app_id", adConfig.appId)
        EventReporter.putParam(data, "load_method", info.loadMethod)
        EventReporter.putParam(data, "net", NetworkUtils.getNetworkType(GlobalConfig.getInstance().globalContext))
        EventReporter.putParam(data, "page", PageInfo.getPage())
        EventReporter.putParam(data, "scene", iAdContext.mutableConf.scene)
        EventReporter.putParam(data, "version", PageInfo.getVersion())

        EventReporter.sendEvent(
            eventName,
            data,
            4,
            false)
    }

    object BidStorage {
        private const val PREFS_NAME = "_lib_ad_sp_bidding_analysis"
        private const val FIT_USER_KEY = "_is_fit_user"
        private const val FIRST_BID_PREFIX = "_first_bid_info_"
        private const val RECORDED_COUNT_KEY = "_recorded_bid_count"

        val instance = BidStorageAccess()

        class BidStorageAccess {
            private fun prefs(): SharedPreferences {
                // Every call fetches the preferences again from the global context.
                val context = GlobalConfig.getInstance().globalContext
                return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            }

            fun isFitUser() = prefs().getBoolean(FIT_USER_KEY, false)

            fun setFitUser(isFit: Boolean) = prefs().edit().putBoolean(FIT_USER_KEY, isFit).apply()

            // Returns null when no baseline is stored for the ad type id or the stored text does
            // not parse as a double.
            fun getFirstBidEcpm(p: Int) = prefs().getString("$FIRST_BID_PREFIX$p", null)?.toDoubleOrNull()

            fun isFirstBid(p: Int) = getFirstBidEcpm(p) == null

            fun saveFirstBid(adController: AdController) {
                Logger.d("$TAG -> onBidValueGet: isFirstBid = $FIRST_BID_PREFIX${adController.getAdTypeId()},ecpm = ${adController.bidEcpm}")
                // A non-positive ecpm is not stored, so the next bid for that type is again
                // treated as the first.
                if (adController.bidEcpm > 0) {
                    val value = adController.bidEcpm.toString()
                    prefs().edit().putString("$FIRST_BID_PREFIX${adController.getAdTypeId()}", value).apply()
                }
            }

            // Each unique chain id gets the next value of a persisted counter, once.
            @Synchronized
            fun getUniqueIndex(uniqueId: String): Int {
                // Example: with a stored counter of 4, a new chain id gets 5, which is cached and
                // persisted. Later calls for that id return 5 without reading preferences.
                return bidCounts[uniqueId] ?: run {
                    val current = prefs().getInt(RECORDED_COUNT_KEY, 0) + 1

                    bidCounts[uniqueId] = current

                    prefs().edit().putInt(RECORDED_COUNT_KEY, current).apply()

                    current
                }
            }
        }
    }
}
