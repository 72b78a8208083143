// Stand-in for the ad SDK's manager: init records its config.
package io.dcloud.ads.core

import android.content.Context

object DCloudAdManager {
    var config: InitConfig? = null

    fun isInit(): Boolean = config != null

    fun init(context: Context?, config: InitConfig) {
        this.config = config
    }

    class InitConfig {
        var appid: String = ""
        var adid: String = ""

        fun setAppId(appid: String) = apply { this.appid = appid }

        fun setAdId(adid: String) = apply { this.adid = adid }
    }
}
