/*
 * Ad error holding a numeric code and message, with an optional aggregate of source errors as its
 * cause.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uniapp.UniError

open class UniAdErrorImpl(errCode : Number, errorMsg : String, causeError : UniAggregateError?): UniError() , IUniAdError{

    override var errCode : Number = errCode;
    init{

        this.errMsg = errorMsg
        this.cause = causeError;
    }


}
