/*
 * Error from a single ad source, carrying code, message, platform and slot id; the code sets the
 * inherited field.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.SourceError

open class UniAdSourceError(code : Number, message : String, platform : String, slotId : String) : SourceError(message) {
	
	open var platform : String = platform;
	
	open var slotId : String = slotId;

	init {
		this.code = code;
	}

}
