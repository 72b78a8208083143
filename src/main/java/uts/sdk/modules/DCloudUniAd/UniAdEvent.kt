/*
 * Event contract for ad elements: type, targets, timestamp, bubbling flags, plus propagation and
 * default-action controls.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.runtime.UniElement

interface UniAdEvent {
    var bubbles : Boolean;
    var cancelable : Boolean;
    var type : String;
    var target : UniElement?;
    var currentTarget : UniElement?;
    var timeStamp : Long;
    fun stopPropagation();
    fun preventDefault();
}
