/*
 * Declares the ad module's public options, error and ad contracts, and the inner seams behind
 * them. A video ad pairs an InnerVideoAd, which loads and shows through the ad SDK, with an
 * AdListener through which that side reports load, show, click, verify and close back; on and off
 * calls add and remove listeners per event. Feed ads run through IFeedAd, which renders into a
 * view and reports through IFeedAdEventListener and AdViewSizeChangedListener.
 */
package uts.sdk.modules.DCloudUniAd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.component.UTSComponent

open class UrlCallbackOptions(var userId: String? = null, var extra: String? = null)

open class CreateRewardedVideoAdOptions(var adpid: String, var urlCallback: UrlCallbackOptions? = null)

open class CreateInterstitialAdOptions(var adpid: String)

/** What onClose listeners get: whether the video played to its end. */
open class VideoAdClose(var isEnded: Boolean)

/**
 * Codes seen in the tests: -5001 failed load, -5003 show before load, -5013 feed ad too small to
 * render; a failed load puts a UniAggregateError of its source errors in cause.
 */
interface IUniAdError {
    var errCode: Number
    val errMsg: String
    val errSubject: String
    val cause: Throwable?
}

interface InterstitialAd {
    fun load(): UTSPromise<Any>
    fun show(): UTSPromise<Any>
    fun destroy()
    fun onLoad(callback: (_: Any) -> Unit)
    fun offLoad(callback: (_: Any) -> Unit)
    fun onError(callback: (_: IUniAdError) -> Unit)
    fun offError(callback: (_: IUniAdError) -> Unit)
    fun onAdClicked(callback: (_: Any) -> Unit)
    fun onClose(callback: (_: VideoAdClose) -> Unit)
}

/** An interstitial's calls, plus onVerify for the reward. */
interface RewardedVideoAd : InterstitialAd {
    fun onVerify(callback: (_: UTSJSONObject) -> Unit)
}

/** The ad SDK side of a video ad, as VideoAdImpl drives it. */
interface InnerVideoAd {
    fun load()
    fun show()
    fun setAdListener(impl: AdListener)
    fun destroy()
    fun getProvider(): String?
}

interface AdListener {
    fun _onVerify(result: UTSJSONObject)
    fun _onShow()
    fun _onClose(result: Boolean)
    fun _onClick()
    fun _onShowError(code: Number, message: String, detail: UniAggregateError?)
    fun _onLoadError(code: Number, message: String, detail: UniAggregateError?)
    fun _onLoad()
}

interface IFeedAd {
    val adpid: String
    fun setAndroidActivity(activity: Activity)
    fun setComponent(comp: UTSComponent<View?>)
    fun render(view: ViewGroup)
    fun setFeedAdEventListener(event: IFeedAdEventListener)
    fun destroy()
}

interface IFeedAdEventListener {
    fun onRenderFail()
    fun onClicked()
    fun onClose()
    fun onShowError()
}

interface AdViewSizeChangedListener {
    fun onSizeChanged(h: Int)
}
