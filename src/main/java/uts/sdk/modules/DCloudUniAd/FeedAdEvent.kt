/*
 * Turns feed ad callbacks into events emitted on the owning component: errors, clicks and close.
 */
package uts.sdk.modules.DCloudUniAd

import android.view.View
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uts.component.UTSComponent

open class FeedAdEvent : IFeedAdEventListener {
    private var comp: UTSComponent<View?>
    constructor(comp: UTSComponent<View?>){
        this.comp = comp
    }
    override fun onRenderFail() {
        // Render and show failures share one error code and differ only in the message.
        val errorImpl = UniAdErrorImpl(-5013, "广告渲染失败", null)
        this.comp.`$emit`("error", UniAdFeedEventImpl(errorImpl))
    }
    override fun onClicked() {
        this.comp.`$emit`("clicked", UniEvent("clicked"))
    }
    override fun onClose() {
        // Collapses the component to zero height before telling the page it closed.
        this.comp.componentData.setStyleHeight(0f)
        this.comp.`$emit`("close", UniEvent("close"))
    }
    override fun onShowError() {
        val errorImpl = UniAdErrorImpl(-5013, "广告展示失败", null)
        this.comp.`$emit`("error", UniAdFeedEventImpl(errorImpl))
    }
}
