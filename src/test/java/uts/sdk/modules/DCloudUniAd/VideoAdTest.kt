/*
 * Checks rewarded and interstitial ads end to end against the ad SDK classes here, inside a
 * Robolectric activity. watch() appends every listener call to seen, so one list comparison proves
 * both which events fired and their order relative to the promise callbacks. A load answers only
 * when looper.idle() runs the posted reply, and a shown ad plays to its end only when idleFor
 * passes PLAY_MILLIS.
 */
package uts.sdk.modules.DCloudUniAd

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.dcloud.ads.core.DCloudAdManager
import io.dcloud.ads.core.v2.PLAY_MILLIS
import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.UTSAndroid
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoAdTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private val seen = ArrayList<String>()
    private lateinit var content: ViewGroup

    @Before
    fun host() {
        RuntimeEnvironment.getApplication().applicationInfo.metaData = Bundle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        UTSAndroid.uniActivity = activity
        UTSAndroid.appId = "__UNI__TEST"
    }

    /**
     * The ad view that show put last in the content; its child 1 is the Close button.
     */
    private fun adView() = content.getChildAt(content.childCount - 1) as ViewGroup

    private fun watch(ad: InterstitialAd) {
        ad.onLoad { seen.add("onLoad") }
        ad.onAdClicked { seen.add("onAdClicked") }
        ad.onClose { seen.add("onClose ${it.isEnded}") }
        ad.onError { seen.add("onError ${it.errCode} ${it.errSubject}") }
    }

    @Test
    fun rewardedAdLoadsShowsPlaysToItsEndAndRewards() {
        val ad = createRewardedVideoAd(CreateRewardedVideoAdOptions("1001", UrlCallbackOptions("user-7", "level-3")))
        watch(ad)
        ad.onVerify { seen.add("onVerify ${it["adpid"]} ${it["userId"]} ${it["extra"]}") }
        ad.load().then { seen.add("loaded") }
        looper.idle()
        ad.show().then { seen.add("shown") }
        looper.idleFor(Duration.ofMillis(PLAY_MILLIS))
        adView().getChildAt(1).performClick()
        // The load promise resolves before onLoad listeners run, the reward comes before close,
        // isEnded is true because play ended, and closing removed the ad view.
        assertEquals(listOf("loaded", "onLoad", "shown", "onVerify 1001 user-7 level-3", "onClose true"), seen)
        assertEquals(0, content.childCount)
    }

    @Test
    fun interstitialAdClosedBeforeItsEndIsNotEnded() {
        val ad = createInterstitialAd(CreateInterstitialAdOptions("1002"))
        watch(ad)
        ad.load()
        looper.idle()
        ad.show().then { seen.add("shown") }
        // Clicking the ad view itself reports onAdClicked; closing before PLAY_MILLIS passes gives
        // isEnded false.
        adView().performClick()
        adView().getChildAt(1).performClick()
        assertEquals(listOf("onLoad", "shown", "onAdClicked", "onClose false"), seen)
    }

    @Test
    fun failedLoadRejectsWithItsSourceErrorsAndReachesOnlyListenersStillOn() {
        val ad = createInterstitialAd(CreateInterstitialAdOptions("bad"))
        // Kept in a val so offError receives the same function object that onError registered.
        val removed: (IUniAdError) -> Unit = { seen.add("removed listener") }
        ad.onError(removed)
        watch(ad)
        ad.offError(removed)
        var error: IUniAdError? = null
        ad.load().catch { error = it as IUniAdError }
        looper.idle()
        assertEquals(listOf("onError -5001 $UniError_CreateInterstitialAd"), seen)
        val source = (error!!.cause as UniAggregateError).errors.single() as UniAdSourceError
        // The source error's fields come from the refused load's code, msg, p and id entries.
        assertEquals(listOf(-5002, "no fill", "stand-in", "bad"), listOf(source.code, source.message, source.platform, source.slotId))
    }

    @Test
    fun showBeforeLoadIsRejected() {
        val ad = createRewardedVideoAd(CreateRewardedVideoAdOptions("1003"))
        watch(ad)
        ad.show().catch { seen.add("rejected ${(it as IUniAdError).errMsg}") }
        // The error listener runs before the rejection; the catch, attached after show returned,
        // runs at once on the already rejected promise.
        assertEquals(listOf("onError -5003 $UniError_CreateRewardedVideoAd", "rejected no ad loaded"), seen)
    }

    @Test
    fun sdkIsInitialisedOnceWithTheAppIdAndNoUnionId() {
        // Cleared so the config seen afterwards is the one this module's first create set;
        // assertSame then shows the second create left it in place.
        DCloudAdManager.config = null
        createRewardedVideoAd(CreateRewardedVideoAdOptions("1004"))
        val config = DCloudAdManager.config!!
        createInterstitialAd(CreateInterstitialAdOptions("1005"))
        assertSame(config, DCloudAdManager.config)
        assertEquals(listOf("__UNI__TEST", ""), listOf(config.appid, config.adid))
    }
}
