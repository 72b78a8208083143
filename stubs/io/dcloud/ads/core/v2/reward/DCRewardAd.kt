// Stand-in for the ad SDK's rewarded video ad.
package io.dcloud.ads.core.v2.reward

import android.app.Activity
import io.dcloud.ads.core.entry.DCloudAdSlot
import io.dcloud.ads.core.v2.DCAdListener
import io.dcloud.ads.core.v2.DCAdLoadListener
import io.dcloud.ads.core.v2.DCVideoAd
import org.json.JSONObject

interface DCRewardAdLoadListener : DCAdLoadListener {
    fun onRewardAdLoad()
}

interface DCRewardAdListener : DCAdListener {
    fun onReward(reward: JSONObject)
}

class DCRewardAd(activity: Activity) : DCVideoAd() {
    fun load(slot: DCloudAdSlot, listener: DCRewardAdLoadListener) = load(slot, listener, listener::onRewardAdLoad)

    fun setRewardAdListener(listener: DCRewardAdListener) {
        this.listener = listener
    }

    /** The reward names the slot, and its user and extra where the request gave them. */
    override fun played(slot: DCloudAdSlot) {
        (listener as DCRewardAdListener).onReward(JSONObject().put("adpid", slot.adpid).put("userId", slot.userId).put("extra", slot.extra))
    }
}
