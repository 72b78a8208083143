/*
 * Ad event that also carries the ad error as its detail.
 */
package uts.sdk.modules.DCloudUniAd

interface UniAdErrorEvent : UniAdEvent{

    var detail : IUniAdError;
}
