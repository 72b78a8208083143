/*
 * Creates rewarded-video and interstitial ad objects after setting up the ad SDK, and serves feed
 * ads. initAd sets up the SDK only when it is not yet initialised, using the app id (replaced
 * under a debug meta-data flag) and an id read from BuildConfig by reflection. loadAd first hands
 * out an ad cached under the slot id plus width; otherwise, for the feed type, it starts a load
 * whose listener refills that same cache.
 */
package uts.sdk.modules.DCloudUniAd

import android.content.pm.PackageManager
import android.os.Bundle
import io.dcloud.ads.core.DCloudAdManager
import io.dcloud.ads.core.entry.DCloudAdSlot
import io.dcloud.ads.core.v2.feed.DCFeedAdLoader
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.toString
import java.util.ArrayList
import java.util.HashMap

val UniError_CreateRewardedVideoAd = "uni-createRewardedVideoAd";
val UniError_CreateInterstitialAd = "uni-createInterstitialAd";

val TYPE_FEED = "f";
val TYPE_DRAW = "d";

// 按 adpid + width 缓存已加载但尚未使用的信息流广告
val adCache = HashMap<String, ArrayList<IFeedAd>>();

val TYPE_REWARD = "r";
val TYPE_INTERS = "i";
val TYPE_FULLSCREEN = "f";

/**
 * initAd runs before the wrapper is built, so the SDK is initialised before any ad object exists.
 */
val createRewardedVideoAd : (CreateRewardedVideoAdOptions) -> RewardedVideoAd = { options : CreateRewardedVideoAdOptions ->
    initAd();
    uni_createRewardedVideoAd(__InnerVideoAd(options, TYPE_REWARD))
}
val createInterstitialAd : (CreateInterstitialAdOptions) -> InterstitialAd = { options : CreateInterstitialAdOptions ->
    initAd();
    uni_createInterstitialAd(__InnerVideoAd(options, TYPE_INTERS))
}
fun uni_createRewardedVideoAd
    (
         ad : InnerVideoAd
    
    ) : RewardedVideoAd{
        return RewardVideoAdImpl(ad)
    }


    fun uni_createInterstitialAd
    (
         ad : InnerVideoAd
    
    ) : InterstitialAd{
        return InterstitialAdimpl(ad)
    }


    fun initAd(){
        if(!DCloudAdManager.isInit()){
            var appid = UTSAndroid.getAppId();
            // The app id is replaced only when both checks hold; the non-null assertion throws if
            // no uni activity is available.
            if(_getMetaData("DCLOUD_DEBUG") == "true" && UTSAndroid.getUniActivity()!!.getPackageName() == "io.dcloud.uniappx"){
                appid = "__UNI__uniappx"
            }
            val config = DCloudAdManager.InitConfig().setAppId(appid).setAdId(_getAdid());
            DCloudAdManager.init(UTSAndroid.getAppContext(), config);
        }
    }
    
    /**
     * 读取应用 meta-data 中指定名称的值
     * @param name - meta-data 的名称
     * @returns - 对应的值，不存在时返回 null
     */
    fun _getMetaData(name : String) : String? {
        val activity = UTSAndroid.getUniActivity()!!
        val bundle : Bundle = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData
        if (bundle.size() > 0 && bundle.containsKey(name)) {
            val value = bundle.get(name)!!;
            
            // The meta-data value is returned as text whatever its stored type.
            return value.toString(10);
        }
        return null;
    }
    
    /**
     * 从应用的 BuildConfig 中获取adid
     * @returns 返回adid，如果获取失败则返回空字符串
     */
    fun _getAdid(): String {
        try {
            // The class name comes from the package name, e.g. com.example.app gives
            // com.example.app.BuildConfig; get(null) reads the field statically.
            val BuildConfigCls = Class.forName("${UTSAndroid.getAppContext()!!.packageName}.BuildConfig");
            return BuildConfigCls.getField("DCLOUDUnionId").get(null)!!.toString(10)
        } catch (e : Throwable) {
            // 获取失败时返回空字符串
        }
        return "";
    }

    fun loadAd(ad : FeedAdType) {
        // The key is the two values joined as text, e.g. adpid "123" and width 300 give "123300".
        val adList = adCache.get(ad.adpid + ad.width)
        if (adList != null && !adList.isEmpty()) {
            // The last cached ad is taken, so the most recently added is served first.
            val cachedAd = adList.removeAt(adList.size - 1)
            ad.success(cachedAd)
            return
        }
        if (ad.type == TYPE_FEED) {
            val loader = DCFeedAdLoader(ad.activity)
            // Three ads are requested per load; the listener returns one and keeps the rest for
            // later calls.
            val slot = DCloudAdSlot.Builder().adpid(ad.adpid).width(ad.width).count(3).build()
            loader.load(slot, InnerAdLoadListener(ad))
        } else if (ad.type == TYPE_DRAW) {
            // draw 类型不做加载
        }
    }
