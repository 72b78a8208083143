// Stand-in for the ad SDK's full-screen video ad.
package io.dcloud.ads.core.v2.fullscreen

import android.app.Activity
import io.dcloud.ads.core.v2.DCAdListener
import io.dcloud.ads.core.v2.DCAdLoadListener
import io.dcloud.ads.core.v2.DCVideoAd

interface DCFullScreenAdLoadListener : DCAdLoadListener {
    fun onFullScreenAdLoad()
}

interface DCFullScreenAdListener : DCAdListener

/**
 * Unlike the ad SDK's full-screen ad, this stub offers no public load.
 */
class DCFullScreenAd(activity: Activity) : DCVideoAd() {
    fun setFullScreenAdListener(listener: DCFullScreenAdListener) {
        this.listener = listener
    }
}
