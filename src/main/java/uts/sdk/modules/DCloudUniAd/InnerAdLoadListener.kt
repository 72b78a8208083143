/*
 * Receives the result of one feed-ad load. On error, each per-source JSON entry becomes a
 * UniAdSourceError, these are grouped into an aggregate cause, and the request fails. On success,
 * the ads are wrapped and appended to the cached list for the same key, and the last one added is
 * handed to the request.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.ads.core.v2.feed.DCFeedAd
import io.dcloud.ads.core.v2.feed.DCFeedAdLoadListener
import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import java.util.ArrayList
import org.json.JSONArray

open class InnerAdLoadListener(feedAd : FeedAdType) : DCFeedAdLoadListener{
    private var feedAd : FeedAdType;
    init{
        this.feedAd = feedAd;
    }
    override fun onError(code: Int, message: String, errors:  JSONArray? ) {
        val errorList = UTSArray<UTSError>();
        if(errors != null){
            for(i in 0 until errors.length()){
                val errorE = errors.getJSONObject(i);
                // Entry fields code, msg, p and id map to code, message, platform and slotId;
                // missing fields fall back to the opt defaults.
                errorList.push(UniAdSourceError(errorE.optInt("code"),errorE.optString("msg"),errorE.optString("p"),errorE.optString("id")))
            }
        }
        var aggrError : UniAggregateError? = null;
        // An aggregate is attached only when at least one source error was parsed; otherwise the
        // cause stays null.
        if(errorList.length.toInt() > 0){
            aggrError = UniAggregateError(errorList);
        }
        val error = UniAdErrorImpl(code,message,aggrError);
        feedAd.fail(error)
    }

    override fun onFeedAdLoad(ads: List<DCFeedAd>) {
        
        var list = ArrayList<IFeedAd>()
        val cached = adCache.get(feedAd.adpid+feedAd.width)

        if(cached != null){ 
            // The cached list object itself is reused, so the appends below change the cache
            // directly.
            list = cached; 
        }
        for(ad in ads){ list.add(FeedAd(ad,feedAd.adpid,feedAd.width)) }
        val newestAd = list.removeAt(list.size - 1);
        // The put is needed when the list was newly created.
        adCache.put(feedAd.adpid+feedAd.width, list);

		feedAd.success(newestAd)
      
    }
}
