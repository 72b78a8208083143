// Stand-in for the host's system info module: the fields that this module reads.
package uts.sdk.modules.DCloudUniGetSystemInfo

/** screenWidth is in dp; times devicePixelRatio it gives pixels. */
open class GetSystemInfoResult(val screenWidth: Number, val devicePixelRatio: Number)
