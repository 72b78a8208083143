/*
 * Drives the ad component the way the host does, inside a Robolectric activity. component() builds
 * it through UniSDKEngine and records what the page receives, a measure or NVLayouted starts a
 * load, and looper.idle() lets the ad SDK's posted answer arrive. Each test checks the recorded
 * events, the height written to ComponentData and adCache.
 */
package uts.sdk.modules.DCloudUniAd

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.dcloud.ads.core.v2.feed.DCFeedAd
import io.dcloud.ads.core.v2.feed.FEED_AD_HEIGHT
import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.extapi.getSystemInfoSync
import io.dcloud.uniapp.ui.component.ComponentData
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.component.UTSMeasureMode
import io.dcloud.uts.component.UTSSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdComponentTest {
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Holds event names, except that an error keeps its whole UniAdFeedEventImpl so errorCode can
     * read the detail.
     */
    private val events = ArrayList<Any>()
    /**
     * One ComponentData is shared by every component a test builds, so the last writer sets height
     * and layoutWidth.
     */
    private val data = ComponentData()
    private lateinit var page: PageProxy
    private lateinit var content: ViewGroup

    @Before
    fun host() {
        RuntimeEnvironment.getApplication().applicationInfo.metaData = Bundle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.uniActivity = activity
        page = PageProxy(activity)
        content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        // adCache outlives a test, so it is emptied first to keep one test's leftover ads out of
        // the next.
        adCache.clear()
        Class.forName(AdComponent::class.java.name)
    }

    /** Builds an <ad> as the host does, recording the events the page gets. */
    private fun component(adpid: String?): AdComponent {
        val component = UniSDKEngine.createUniComponent("ad", page, data) as AdComponent
        component.pageListener = { event, detail -> events.add(if (event == "error") detail!! else event) }
        if (adpid != null) component.setProp("adpid", adpid)
        return component
    }

    /**
     * Mode 1 with a width loads at that width; mode 0 falls back to the screen width; mode 1 with
     * width 0 waits for NVLayouted.
     */
    private fun AdComponent.measure(width: Float, mode: Int) = NVMeasure(UTSSize(width, 0f), UTSMeasureMode(mode, 0))

    /** The ad view inside the component's view, which the host put last in the page. */
    private fun adView() = (content.getChildAt(content.childCount - 1) as ViewGroup).getChildAt(0) as ViewGroup

    private fun errorCode() = (events.single() as UniAdFeedEventImpl).detail.errCode

    @Test
    fun componentLoadsRendersItsAdAndPassesOnClickAndClose() {
        component("2001").measure(300f, 1)
        looper.idle()
        assertEquals(listOf("load"), events)
        assertEquals(FEED_AD_HEIGHT.toFloat(), data.height)
        val adView = adView()
        assertEquals("Ad 2001", (adView.getChildAt(0) as TextView).text)
        adView.performClick()
        adView.getChildAt(1).performClick()
        assertEquals(listOf("load", "clicked", "close"), events)
        // Closing collapses the component by setting its style height to 0.
        assertEquals(0f, data.height)
    }

    @Test
    fun componentsOfOneAdpidAndWidthShareTheAdsOfOneLoad() {
        component("2002").measure(300f, 1)
        looper.idle()
        // One load fills the cache under adpid + width, here "2002300", with two ads; the second
        // component takes one at once, with no idle, so one remains.
        assertEquals(2, adCache["2002300"]!!.size)
        component("2002").measure(300f, 1)
        assertEquals(listOf("load", "load"), events)
        assertEquals(1, adCache["2002300"]!!.size)
    }

    @Test
    fun resultForAReplacedAdpidIsDropped() {
        val component = component("2003")
        component.measure(300f, 1)
        // The adpid changes before the 2003 answer arrives, so that result is dropped: one load
        // event, and the view shows the 2004 ad.
        component.setProp("adpid", "2004")
        looper.idle()
        assertEquals(listOf("load"), events)
        assertEquals("Ad 2004", (adView().getChildAt(0) as TextView).text)
    }

    @Test
    fun adOfTenPixelsOrLessFailsToRender() {
        val ad = FeedAd(DCFeedAd("2005"), "2005", 300)
        // A component with no adpid starts no load, so the only recorded event is the render
        // failure, since a height of 10 or less fails with -5013.
        ad.setFeedAdEventListener(FeedAdEvent(component(null)))
        ad.onSizeChanged(10)
        assertEquals(-5013, errorCode())
    }

    @Test
    fun failedLoadEmitsErrorWithItsSourceErrors() {
        component("bad").measure(300f, 1)
        looper.idle()
        assertEquals(-5001, errorCode())
        val cause = (events.single() as UniAdFeedEventImpl).detail.cause as UniAggregateError
        // The source error's slotId is the adpid the refused request named.
        assertEquals("bad", (cause.errors.single() as UniAdSourceError).slotId)
    }

    @Test
    fun widthFallsBackToTheScreenThenToTheLayout() {
        component("2006").measure(0f, 0)
        looper.idle()
        val info = getSystemInfoSync()
        // Mode 0 with width 0 uses screen width times pixel ratio, truncated: a 360 screen at
        // ratio 2 gives key "2006720".
        assertTrue(adCache.containsKey("2006" + (info.screenWidth.toFloat() * info.devicePixelRatio.toFloat()).toInt()))
        val component = component("2007")
        component.measure(0f, 1)
        looper.idle()
        // The single load is 2006's; 2007, measured at width 0 in mode 1, has not loaded yet.
        assertEquals(listOf("load"), events)
        data.layoutWidth = 250f
        // NVLayouted reads the laid-out width of 250 and loads under key "2007250".
        component.NVLayouted()
        looper.idle()
        assertEquals(listOf("load", "load"), events)
        assertTrue(adCache.containsKey("2007250"))
    }
}
