// The start: does the host's part for one page, then uses the module as that page would and prints
// what comes back. Run it with: mvn -q test -Dtest=AdExample
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.dcloud.ads.core.v2.PLAY_MILLIS
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.ComponentData
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.component.UTSMeasureMode
import io.dcloud.uts.component.UTSSize
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.DCloudUniAd.CreateInterstitialAdOptions
import uts.sdk.modules.DCloudUniAd.CreateRewardedVideoAdOptions
import uts.sdk.modules.DCloudUniAd.UniAdFeedEventImpl
import uts.sdk.modules.DCloudUniAd.UrlCallbackOptions
import uts.sdk.modules.DCloudUniAd.adCache
import uts.sdk.modules.DCloudUniAd.createInterstitialAd
import uts.sdk.modules.DCloudUniAd.createRewardedVideoAd

@RunWith(RobolectricTestRunner::class)
class AdExample {
    /**
     * The ad SDK answers loads and ends video play through posts to the main looper, and
     * Robolectric holds those posts until idle or idleFor runs them, so each load is followed by
     * looper.idle().
     */
    private val looper = shadowOf(Looper.getMainLooper())
    private lateinit var content: ViewGroup

    /** Clicks the close control of the ad view that was put last under the given view. */
    private fun close(parent: ViewGroup) = ((parent.getChildAt(parent.childCount - 1) as ViewGroup).getChildAt(1)).performClick()

    @Test
    fun run() {
        // The host: the app's meta-data, its page activity and its app id.
        RuntimeEnvironment.getApplication().applicationInfo.metaData = Bundle().apply { putString("DCLOUD_DEBUG", "false") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        // The module reads the activity and app id from UTSAndroid; VideoAdTest shows the app id
        // ending up in the ad SDK's init config, so both are set before the first create call.
        UTSAndroid.uniActivity = activity
        UTSAndroid.appId = "__UNI__EXAMPLE"

        // An adpid of digits only is served; the user id and extra given here come back in the
        // onVerify payload once the video has played to its end.
        val rewarded = createRewardedVideoAd(CreateRewardedVideoAdOptions("1001", UrlCallbackOptions("user-7", "level-3")))
        rewarded.onLoad { println("rewarded onLoad") }
        rewarded.onVerify { println("rewarded onVerify $it") }
        rewarded.onClose { println("rewarded onClose isEnded=${it.isEnded}") }
        rewarded.load().then { println("rewarded load() resolved") }
        looper.idle()
        rewarded.show().then { println("rewarded show() resolved") }
        // Advancing the clock by PLAY_MILLIS fires the play timer, so onVerify runs and the later
        // close reports isEnded=true.
        looper.idleFor(Duration.ofMillis(PLAY_MILLIS))
        // The Close button is child 1 of the ad view put last in the content; clicking it removes
        // that view and cancels any pending play timer.
        close(content)

        val interstitial = createInterstitialAd(CreateInterstitialAdOptions("1002"))
        interstitial.onClose { println("interstitial onClose isEnded=${it.isEnded}") }
        interstitial.load().then { println("interstitial load() resolved") }
        looper.idle()
        interstitial.show().then { println("interstitial show() resolved") }
        // Closed with no clock advance, so the play timer never fires and onClose prints
        // isEnded=false.
        close(content)

        // This adpid has non-digit characters, so the load is refused with -5001, and both onError
        // and the rejected promise report it after the idle.
        val bad = createInterstitialAd(CreateInterstitialAdOptions("not-an-adpid"))
        bad.onError { println("onError ${it.errCode} ${it.errMsg} (${it.errSubject})") }
        bad.load().catch { println("load() rejected") }
        looper.idle()

        // The page holds <ad> components; the host builds them from what the module registered.
        Class.forName("uts.sdk.modules.DCloudUniAd.AdComponent")
        val page = PageProxy(activity)
        fun ad(adpid: String): ComponentData {
            val data = ComponentData()
            val component = UniSDKEngine.createUniComponent("ad", page, data)
            // Error events carry a UniAdFeedEventImpl whose detail holds the message; other events
            // print their name alone.
            component.pageListener = { event, detail ->
                println("<ad adpid=$adpid> $event" + ((detail as? UniAdFeedEventImpl)?.detail?.errMsg?.let { " $it" } ?: ""))
            }
            component.setProp("adpid", adpid)
            // Measure mode 1 with a width of 300 starts a load for that width; AdComponentTest
            // shows mode 0 falling back to the screen and width 0 waiting for layout.
            component.NVMeasure(UTSSize(300f, 0f), UTSMeasureMode(1, 0))
            data.layoutWidth = 300f
            component.NVLayouted()
            looper.idle()
            // A served feed ad sets the style height to FEED_AD_HEIGHT; closing it later sets 0.
            println("<ad adpid=$adpid> height ${data.height}")
            return data
        }
        ad("2001")
        val first = content.getChildAt(content.childCount - 1) as ViewGroup
        // Child 0 of the component's view is the ad view: a click sends "clicked", and the close
        // below sends "close".
        first.getChildAt(0).performClick()
        close(first)
        ad("2001")
        // The cache key joins adpid and width, "2001" + "300"; the second component for 2001 took
        // its ad from this list instead of loading.
        println("feed ads cached for 2001 at 300px: ${adCache["2001300"]?.size}")
        ad("not-an-adpid")
    }
}
