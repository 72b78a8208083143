/*
 * Wraps one ad object, chosen by the type string (reward, interstitial or fullscreen), behind the
 * InnerVideoAd interface and relays its callbacks to a single AdListener. The constructor creates
 * the ad object. load builds a slot from the matching options object and starts loading with this
 * object as the load listener. show registers this object as the display listener and shows the ad
 * on the current activity. The isVideoPlayEnd flag is reset by load, set by the playback-end or
 * reward callbacks, and passed along on close.
 */
package uts.sdk.modules.DCloudUniAd

import android.text.TextUtils

import io.dcloud.ads.core.entry.DCloudAdSlot
import io.dcloud.ads.core.v2.fullscreen.DCFullScreenAd
import io.dcloud.ads.core.v2.fullscreen.DCFullScreenAdListener
import io.dcloud.ads.core.v2.fullscreen.DCFullScreenAdLoadListener
import io.dcloud.ads.core.v2.interstitial.DCInterstitialAd
import io.dcloud.ads.core.v2.interstitial.DCInterstitialAdListener
import io.dcloud.ads.core.v2.interstitial.DCInterstitialAdLoadListener
import io.dcloud.ads.core.v2.reward.DCRewardAd
import io.dcloud.ads.core.v2.reward.DCRewardAdListener
import io.dcloud.ads.core.v2.reward.DCRewardAdLoadListener
import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject

import org.json.JSONArray
import org.json.JSONObject

class __InnerVideoAd(
	option : Any,
	type : String
) : InnerVideoAd, DCRewardAdLoadListener, DCRewardAdListener
	, DCInterstitialAdListener, DCInterstitialAdLoadListener, DCFullScreenAdListener, DCFullScreenAdLoadListener {
	// For the reward type this must be a CreateRewardedVideoAdOptions, and for the interstitial
	// type a CreateInterstitialAdOptions; load casts it and throws ClassCastException on a
	// mismatch.
	private var option : Any = option
	private var ad : Any? = null
	private var type : String = type//TYPE_REWARD | TYPE_INTERS | TYPE_FULLSCREEN
	private var adCallback : AdListener? = null
	private var isVideoPlayEnd: Boolean = false
	// A type matching none of the three constants leaves ad null; a null uniActivity throws
	// NullPointerException through the !! operator.
	init {
		if(type == TYPE_REWARD) {
			ad = DCRewardAd(UTSAndroid.uniActivity!!)
		} else if(type == TYPE_INTERS) {
			ad = DCInterstitialAd(UTSAndroid.uniActivity!!)
		} else if(type == TYPE_FULLSCREEN) {
			ad = DCFullScreenAd(UTSAndroid.uniActivity!!)
		}
	}
	override fun load() {
		// Reset here so that a later close reports only whether this load's playback finished.
		isVideoPlayEnd = false
		val slotBuilder =  DCloudAdSlot.Builder()
		if(type == TYPE_REWARD) {
			val options= option as CreateRewardedVideoAdOptions
			slotBuilder.adpid(options.adpid)
			if (options.urlCallback != null) {
				val urlCallback= options.urlCallback!!
				// TextUtils.isEmpty treats null as empty, so the !! after it cannot throw, and
				// blank values are never set on the slot.
				if (!TextUtils.isEmpty(urlCallback.userId)) {
					slotBuilder.userId(urlCallback.userId!!)
				}
				if(!TextUtils.isEmpty(urlCallback.extra)){
					slotBuilder.extra(urlCallback.extra!!)
				}
			}
			(ad as DCRewardAd).load(slotBuilder.build(), this)
		} else
		if(type == TYPE_INTERS) {
			val options= option as CreateInterstitialAdOptions
			slotBuilder.adpid(options.adpid)
			(ad as DCInterstitialAd).load(slotBuilder.build(), this)
		} else
		if(type == TYPE_FULLSCREEN) {
		}
	}
	override fun show() {
		// The listener is registered before show so that display callbacks reach this object.
		if(type == TYPE_REWARD) {
			(ad as DCRewardAd).setRewardAdListener(this)
			(ad as DCRewardAd).show(UTSAndroid.uniActivity!!)
		} else
		if(type == TYPE_INTERS) {
			(ad as DCInterstitialAd).setInterstitialAdListener(this)
			(ad as DCInterstitialAd).show(UTSAndroid.uniActivity!!)
		} else
		if(type == TYPE_FULLSCREEN) {
			(ad as DCFullScreenAd).setFullScreenAdListener(this)
			(ad as DCFullScreenAd).show(UTSAndroid.uniActivity!!)
		}
	}
	override fun setAdListener(impl : AdListener) {
		adCallback = impl
	}
	override fun destroy() {
		if (ad != null) {
			ad = null
		}
	}
	override fun getProvider() : String? {
		return null
	}
	override fun onRewardAdLoad() {
		adCallback?._onLoad()
	}
	override fun onInterstitialAdLoad() {
		adCallback?._onLoad()
	}
	override fun onFullScreenAdLoad() {
		adCallback?._onLoad()
	}
	// Each array entry becomes a UniAdSourceError; missing keys yield 0 or empty strings, so
	// {"code":1} gives code 1 with empty msg, p and id. A null array still reports an empty
	// aggregate error.
	override fun onError(code: Int, msg: String, array: JSONArray?) {
		val errors = UTSArray<UTSError>()
		if (array != null) {
			for (i in 0 until array.length()) {
			    val obj = array.getJSONObject(i)
				errors.push(UniAdSourceError(obj.optInt("code"), obj.optString("msg"), obj.optString("p"), obj.optString("id")))
			}
		}
		adCallback?._onLoadError(code, msg, UniAggregateError(errors))
	}
	override fun onClick() {
		adCallback?._onClick()
	}
	// Passes true only if onVideoPlayEnd or onReward fired since the last load.
	override fun onClose() {
		adCallback?._onClose(isVideoPlayEnd)
	}
	override fun onSkip() {

	}
	override fun onVideoPlayEnd() {
		isVideoPlayEnd = true
	}
	override fun onShow() {
		adCallback?._onShow()
	}
	override fun onShowError(code:Int,msg:String) {
		adCallback?._onShowError(code, msg, null)
	}
	// A reward counts as finished playback, so close reports true even without onVideoPlayEnd.
	// Every reward key is copied into a UTSJSONObject before verification.
	override fun onReward(reward:JSONObject) {
		isVideoPlayEnd = true
		val rewardInfo: UTSJSONObject = UTSJSONObject()
		var iterator = reward.keys()
		while (iterator.hasNext()) {
			val key = iterator.next()
			val value = reward.get(key)
			rewardInfo.set(key, value)
		}
		adCallback?._onVerify(rewardInfo)
	}
}
