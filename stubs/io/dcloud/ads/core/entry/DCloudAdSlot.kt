// Stand-in for the ad SDK's ad request.
package io.dcloud.ads.core.entry

class DCloudAdSlot(val adpid: String, val userId: String?, val extra: String?, val width: Int, val count: Int) {
    class Builder {
        private var adpid = ""
        private var userId: String? = null
        private var extra: String? = null
        private var width = 0
        private var count = 1

        fun adpid(adpid: String) = apply { this.adpid = adpid }
        fun userId(userId: String) = apply { this.userId = userId }
        fun extra(extra: String) = apply { this.extra = extra }
        fun width(width: Int) = apply { this.width = width }
        fun count(count: Int) = apply { this.count = count }
        fun build() = DCloudAdSlot(adpid, userId, extra, width, count)
    }
}
