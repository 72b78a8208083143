// Stand-in for the host runtime's system info API: the screen as the app's display metrics give it.
package io.dcloud.uniapp.extapi

import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniGetSystemInfo.GetSystemInfoResult

fun getSystemInfoSync(): GetSystemInfoResult {
    val metrics = UTSAndroid.getAppContext()!!.resources.displayMetrics
    return GetSystemInfoResult(metrics.widthPixels / metrics.density, metrics.density)
}
