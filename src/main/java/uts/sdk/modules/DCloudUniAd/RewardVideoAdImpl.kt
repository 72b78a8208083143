/*
 * Binds the two public video ad kinds onto VideoAdImpl by registering onClose, and for rewarded
 * ads onVerify, under named events; interstitials report errors under their own subject.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uts.UTSJSONObject

open class RewardVideoAdImpl(ad: InnerVideoAd) : VideoAdImpl(ad), RewardedVideoAd {
    override fun onClose(callback: (_: VideoAdClose) -> Unit) {
        onCallback("onClose", callback)
    }

    override fun onVerify(callback: (_: UTSJSONObject) -> Unit) {
        onCallback("onVerify", callback)
    }
}

open class InterstitialAdimpl(ad: InnerVideoAd) : VideoAdImpl(ad), InterstitialAd {
    override var subject = UniError_CreateInterstitialAd

    override fun onClose(callback: (_: VideoAdClose) -> Unit) {
        onCallback("onClose", callback)
    }
}
