package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.runtime.UniEvent

/** The "error" event of the ad component. */
open class UniAdFeedEventImpl(override var detail: IUniAdError) : UniEvent("error"), UniAdErrorEvent
