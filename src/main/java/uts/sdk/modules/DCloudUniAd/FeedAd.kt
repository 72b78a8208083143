/*
 * Wraps a DCFeedAd, renders it for one component and relays its callbacks. render stores the
 * target view and starts the ad's render. On success, the ad view is placed invisibly, at the
 * requested width, inside an AdWrapView on the activity's content root so it can be measured. The
 * wrapper's size report then moves the view into the target at that height, or reports a render
 * failure. setAndroidActivity must come before render, since the success path dereferences the
 * activity and root view, and other callbacks go to the event listener only if one is set.
 */
package uts.sdk.modules.DCloudUniAd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import io.dcloud.ads.core.v2.feed.DCFeedAd
import io.dcloud.ads.core.v2.feed.DCFeedAdListener
import io.dcloud.uts.component.UTSComponent

open class FeedAd : IFeedAd, DCFeedAdListener, AdViewSizeChangedListener {
    /**
     * width is in pixels and becomes the layout width of both the ad view and its measuring
     * wrapper.
     */
    constructor(ad: DCFeedAd, adpid: String, width: Int) {
        this.ad = ad
        this.adid = adpid
        this.width = width
    }

    open var ad: DCFeedAd
    override val adpid: String
        get() {
            return this.adid
        }
    open var adid: String
    open var event: IFeedAdEventListener? = null
    open var parentView: ViewGroup? = null
    open var activity: Activity? = null
    open var adView: View? = null
    open var activityRootView: ViewGroup? = null
    open var comp: UTSComponent<View?>? = null
    open var width: Int
    open var adWrapView: AdWrapView? = null
    override fun setAndroidActivity(activity: Activity) {
        this.activity = activity
        // The window's content view serves as a host where the ad can be laid out and measured
        // before it is shown.
        this.activityRootView = activity.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
    }
    override fun destroy() {
        this.ad.destroy()
    }
    override fun onRenderFail() {
        this.event?.onRenderFail()
    }
    override fun onShow() {
    }
    override fun onShowError() {
        this.event?.onShowError()
    }
    override fun onClick() {
        this.event?.onClicked()
    }
    /**
     * errorMsg is not forwarded; the listener only learns that the ad closed.
     */
    override fun onClosed(errorMsg: String) {
        this.event?.onClose()
    }
    override fun onSizeChanged(h: Int) {
        // Unhooks the wrapper so it no longer calls back into this ad.
        if (this.adWrapView != null) {
            this.adWrapView!!.setListener(null)
        }
        // Both the wrapper and the ad view are detached from their current parents, so the ad view
        // can be added to the component's layout.
        if (this.adWrapView?.parent != null) {
            (this.adWrapView!!.parent as ViewGroup).removeView(this.adWrapView!!)
        }
        if (this.adView?.parent != null) {
            (this.adView!!.parent as ViewGroup).removeView(this.adView!!)
        }
        // A height of 10px or less is treated as a failed render
        if (h > 10) {
            // Clears any earlier ad from the component's layout before adding this one.
            this.parentView?.removeAllViews()
            this.parentView?.addView(this.adView!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Resizes the component to the measured height, e.g. h = 320 gives a style height of
            // 320.
            this.comp?.componentData?.setStyleHeight(h.toFloat())
        } else {
            this.event?.onRenderFail()
        }
    }
    override fun onRenderSuccess() {
        this.adView = this.ad.getFeedAdView(this.activity!!)
        this.adWrapView = AdWrapView(this.activity!!)
        // Measure the ad off-screen in an invisible wrapper; onSizeChanged moves it into the component
        this.adWrapView!!.setVisibility(View.INVISIBLE)
        this.adWrapView!!.setListener(this)
        this.adWrapView!!.addView(this.adView!!, ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT))
        this.activityRootView!!.addView(this.adWrapView!!, ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
    override fun setComponent(comp: UTSComponent<View?>) {
        this.comp = comp
    }
    override fun render(view: ViewGroup) {
        this.parentView = view
        this.ad.setFeedAdListener(this)
        this.ad.render()
    }
    override fun setFeedAdEventListener(event: IFeedAdEventListener) {
        this.event = event
    }
}
