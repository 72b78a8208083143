package uts.sdk.modules.DCloudUniAd

import android.app.Activity

/** One feed ad request: where it shows, what it asks for, and who gets the result. */
open class FeedAdType(
    val activity: Activity,
    val adpid: String,
    val width: Int,
    val type: String,
    val success: (IFeedAd) -> Unit,
    val fail: (IUniAdError) -> Unit
)
