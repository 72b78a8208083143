// Stand-in for the ad SDK: no network and no real ads. An adpid of digits alone is served; any other
// is refused. Loads answer on the main looper, as a network answer would.
package io.dcloud.ads.core.v2

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import io.dcloud.ads.core.entry.DCloudAdSlot
import org.json.JSONArray
import org.json.JSONObject

/** How long a shown video ad plays before it ends. */
const val PLAY_MILLIS = 15_000L

interface DCAdLoadListener {
    fun onError(code: Int, msg: String, array: JSONArray?)
}

interface DCAdListener {
    fun onShow()
    fun onShowError(code: Int, msg: String)
    fun onClick()
    fun onClose()
    fun onSkip()
    fun onVideoPlayEnd()
}

internal fun answerLoad(slot: DCloudAdSlot, listener: DCAdLoadListener, loaded: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (slot.adpid.matches(Regex("\\d+"))) {
            loaded()
        } else {
            val source = JSONObject().put("code", -5002).put("msg", "no fill").put("p", "stand-in").put("id", slot.adpid)
            listener.onError(-5001, "no ad for adpid '${slot.adpid}'", JSONArray().put(source))
        }
    }
}

/** A full-screen video ad: show puts it over the activity and plays it for PLAY_MILLIS. */
abstract class DCVideoAd {
    private val handler = Handler(Looper.getMainLooper())
    private var slot: DCloudAdSlot? = null
    protected var listener: DCAdListener? = null

    protected fun load(slot: DCloudAdSlot, listener: DCAdLoadListener, loaded: () -> Unit) =
        answerLoad(slot, listener) {
            this.slot = slot
            loaded()
        }

    /** Called when the video has played to its end. */
    protected open fun played(slot: DCloudAdSlot) {}

    fun show(activity: Activity) {
        val listener = this.listener!!
        val slot = this.slot ?: return listener.onShowError(-5003, "no ad loaded")
        this.slot = null
        val content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val view = FrameLayout(activity)
        view.setBackgroundColor(Color.DKGRAY)
        view.addView(TextView(activity).apply { text = "Ad ${slot.adpid}"; setTextColor(Color.WHITE) })
        val close = Button(activity)
        close.text = "Close"
        view.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        val end = Runnable {
            listener.onVideoPlayEnd()
            played(slot)
        }
        view.setOnClickListener { listener.onClick() }
        close.setOnClickListener {
            handler.removeCallbacks(end)
            content.removeView(view)
            listener.onClose()
        }
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listener.onShow()
        handler.postDelayed(end, PLAY_MILLIS)
    }
}
