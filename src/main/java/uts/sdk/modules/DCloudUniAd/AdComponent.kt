/*
 * Embeds a feed ad in a uni-app page as the "ad" component. Its Android view is an empty
 * RelativeLayout. Once both an adpid and a positive width are known, load requests a feed ad at
 * that width. On success it hands the layout to the returned ad to render into, and FeedAdEvent
 * forwards later callbacks as component events. Width comes from measuring, falling back to the
 * laid-out width, and height stays 0 until the ad reports its own.
 */
package uts.sdk.modules.DCloudUniAd

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.extapi.getSystemInfoSync
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uts.compareTo
import io.dcloud.uts.times
import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.component.UTSMeasureMode
import io.dcloud.uts.component.UTSSize
import uts.sdk.modules.DCloudUniGetSystemInfo.GetSystemInfoResult

open class AdComponent(proxy: PageProxy, componentData: IComponentData) : UTSComponent<View?>(proxy, componentData) {
    open var adpid: String = ""
    override fun `$init`() {
        this.`$watch`("adpid", { newValue: String, oldValue: String ->
            if (adpid == "" || (newValue != oldValue && !TextUtils.isEmpty(newValue))) {
                this.adpid = newValue
                this.isLoading = false
            }
            // Called even when the id is not accepted; load's own guards skip it in that case.
            this.load()
        })
    }
    override fun created() {
        initAd()
    }
    override fun NVMeasure(size: UTSSize, mode: UTSMeasureMode): UTSSize {
        // With no width constraint, fall back to the full screen width in pixels, e.g. 360 × 3.0 =
        // 1080.
        if (mode.width == 0 && size.width <= 0) {
            val systeminfo: GetSystemInfoResult = getSystemInfoSync()
            val realWidth: Number = systeminfo.screenWidth * systeminfo.devicePixelRatio
            size.width = realWidth.toFloat()
        }
        this.width = size.width
        this.load()
        if (mode.height == 0) {
            // Keeps the component at zero height until a rendered ad sets the style height.
            size.height = 0f
        }
        return size
    }
    override fun NVLoad(): View {
        this.parentView = RelativeLayout(this.`$androidContext`!!)
        return this.parentView!!
    }
    override fun NVLayouted() {
        // Covers the case where measuring left no usable width.
        if(this.width <= 0){
            this.width = this.componentData.layoutWidth
            this.load()
        }
    }
    private var parentView: RelativeLayout? = null
    private var width: Number = 0
    private var isLoading = false
    open fun load() {
        if (TextUtils.isEmpty(this.adpid)) {
            return
        }
        if (this.width <= 0) {
            return
        }
        // isLoading is set once per request and reset only when adpid changes, so repeated measure
        // and layout passes issue a single request.
        if (!this.isLoading) {
            this.isLoading = true
            loadAd(FeedAdType(this.`$androidContext`!! as Activity, this.adpid, this.width.toInt(), TYPE_FEED, {
                // Drops a result whose adpid no longer matches, as after the id changed while the
                // request was running.
                if (this.adpid != it.adpid) {
                    return@FeedAdType
                }
                this.`$emit`("load", UniEvent("load"))
                // The activity must be set before render, because the ad's render-success callback
                // dereferences it.
                it.setAndroidActivity(this.`$androidContext`!! as Activity)
                it.setComponent(this)
                it.render(this.parentView!!)
                it.setFeedAdEventListener(FeedAdEvent(this))
            }, { error ->
                this.`$emit`("error", UniAdFeedEventImpl(error))
            })
            )
        }
    }
    companion object {
        var name: String = "ad"

        init {
            // Runs once, when the companion object is first initialized.
            UniSDKEngine.registerUniComponent("ad", AdComponent::class.java, UniAdElement::class.java)
        }
    }
}
