// Stand-in for the ad SDK's feed ads: loads follow the rules in DCVideoAd.kt; each ad is a plain view.
package io.dcloud.ads.core.v2.feed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.ads.core.entry.DCloudAdSlot
import io.dcloud.ads.core.v2.DCAdLoadListener
import io.dcloud.ads.core.v2.answerLoad

/** The height in pixels of a feed ad's view. */
const val FEED_AD_HEIGHT = 120

interface DCFeedAdLoadListener : DCAdLoadListener {
    fun onFeedAdLoad(ads: List<DCFeedAd>)
}

interface DCFeedAdListener {
    fun onRenderSuccess()
    fun onRenderFail()
    fun onShow()
    fun onShowError()
    fun onClick()
    fun onClosed(errorMsg: String)
}

/**
 * The activity is ignored in this stub, and loads make no network request, unlike the ad SDK.
 */
class DCFeedAdLoader(activity: Activity) {
    /** Delivers the slot's count of ads. */
    fun load(slot: DCloudAdSlot, listener: DCFeedAdLoadListener) =
        answerLoad(slot, listener) { listener.onFeedAdLoad(List(slot.count) { DCFeedAd(slot.adpid) }) }
}

class DCFeedAd(private val adpid: String) {
    private var listener: DCFeedAdListener? = null
    private var view: View? = null

    fun setFeedAdListener(listener: DCFeedAdListener) {
        this.listener = listener
    }

    /**
     * In this stub, success is reported at once with nothing rendered; the ad SDK renders the ad
     * and can call onRenderFail.
     */
    fun render() {
        listener?.onRenderSuccess()
    }

    fun getFeedAdView(activity: Activity): View = view ?: LinearLayout(activity).also {
        it.orientation = LinearLayout.VERTICAL
        it.minimumHeight = FEED_AD_HEIGHT
        it.setBackgroundColor(Color.LTGRAY)
        it.addView(TextView(activity).apply { text = "Ad $adpid"; setTextColor(Color.BLACK) })
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener { listener?.onClosed("closed") }
        it.addView(close)
        it.setOnClickListener { listener?.onClick() }
        view = it
    }

    fun destroy() {
        listener = null
        view = null
    }
}
