// Stand-in for the ad SDK's interstitial ad.
package io.dcloud.ads.core.v2.interstitial

import android.app.Activity
import io.dcloud.ads.core.entry.DCloudAdSlot
import io.dcloud.ads.core.v2.DCAdListener
import io.dcloud.ads.core.v2.DCAdLoadListener
import io.dcloud.ads.core.v2.DCVideoAd

interface DCInterstitialAdLoadListener : DCAdLoadListener {
    fun onInterstitialAdLoad()
}

interface DCInterstitialAdListener : DCAdListener

class DCInterstitialAd(activity: Activity) : DCVideoAd() {
    /**
     * In this stub, the load makes no network request, unlike the ad SDK.
     */
    fun load(slot: DCloudAdSlot, listener: DCInterstitialAdLoadListener) = load(slot, listener, listener::onInterstitialAdLoad)

    fun setInterstitialAdListener(listener: DCInterstitialAdListener) {
        this.listener = listener
    }
}
