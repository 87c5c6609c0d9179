/*
 * Runs the app's MainActivity under Robolectric and reaches the RNKlineView view manager through
 * the React context it starts. Each test creates an 800 by 600 chart, sends props through
 * setProperty and commands through receiveCommand, and idles the main looper after each command so
 * posted work finishes before checks. Results are read from the chart manager's areas, data
 * sources and timelines, from pixels of a drawn bitmap, from the KLineManager singleton and from
 * the messages the React context sent to JS.
 */
package com.ixvario.kline

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.taltelio.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sp.dralatro.auth.AuthManager
import sp.dralatro.chart.Chart
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.SubIndicType
import sp.dralatro.core.KLineManager
import sp.dralatro.util.KlineCountDownManager
import sp.dralatro.util.KlineManagerUtil
import java.lang.reflect.InvocationTargetException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The RNKlineView as JS drives it: props, commands and the events it sends back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KlineViewTest {
    /**
     * The activity is built and set up for each test instance; its React context must exist before
     * the next field initialises.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The !! fails construction when no React context is ready; idling the main looper then runs
     * the tasks startup posted.
     */
    private val context = activity.currentReactContext!!.also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * The view manager is looked up by its JS name in the context's managers, and the unchecked
     * cast fixes its view type to Chart.
     */
    @Suppress("UNCHECKED_CAST")
    private val manager = context.viewManagers["RNKlineView"] as ViewManager<Chart, *>
    /**
     * Current time truncated to a whole minute, so 125430 ms becomes 120000 and the last candle
     * starts on a minute boundary.
     */
    private val now = System.currentTimeMillis() / 60_000 * 60_000

    /**
     * Each chart gets its own view id, which is the id sent back with its events; passing another
     * manager lets a chart come from a reloaded context.
     */
    private fun newChart(id: Int, views: ViewManager<Chart, *> = manager): Chart = views.createView(id, ThemedReactContext(context, activity)).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 800, 600)
    }

    /**
     * Arguments are packed into one native array in order, as the JS side sends them.
     */
    private fun command(chart: Chart, name: String, vararg args: Any?) {
        manager.receiveCommand(chart, name, Arguments.makeNativeArray(args.toList()))
        // Idling after every command lets work the command posts to the main thread finish before
        // the test checks state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Candles end at now and step back in step intervals, so candle n-1 has time now; open cycles
     * 100 to 103, close 101 to 103, high and low stay 106 and 98, and volume rises from 5.
     */
    private fun candles(n: Int, step: Long = 60_000L) = mapOf("data" to List(n) { i ->
        mapOf("time" to (now - (n - 1 - i) * step).toDouble(), "open" to 100.0 + i % 4, "high" to 106.0,
            "low" to 98.0, "close" to 101.0 + i % 3, "volume" to 5.0 + i)
    })

    /**
     * Draws the whole chart into a fresh 800 by 600 bitmap for pixel checks.
     */
    private fun render(chart: Chart) = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).also { chart.draw(Canvas(it)) }

    /**
     * The !! fails the test with an exception when no area has that name.
     */
    private fun area(chart: Chart, name: String) = chart.chartContext.chartManager.getArea(name)!!.bounds

    @Test
    fun themeColoursComeFromThePropMap() {
        val chart = newChart(10)
        // A single VOLUME sub panel gives indic1 and its indic1Range strip.
        command(chart, "configIndicator", mapOf("mainIndicators" to listOf<String>(), "subIndicators" to listOf("VOLUME")))
        command(chart, "update", candles(40))
        manager.setProperty(chart, "theme", mapOf("name" to "dark", "klineBg" to "#102030", "increase" to "#00FF00", "rightRange" to "#304050"))
        val theme = chart.chartContext.chartManager.theme!!
        assertTrue(theme.isDark)
        val b = render(chart)
        // The top-right pixel shows the klineBg background.
        assertEquals(Color.parseColor("#102030"), b.getPixel(799, 0))
        assertEquals(Color.parseColor("#00FF00"), theme.positiveColor)
        // the value strip of a sub panel is filled with the range colour
        val strip = area(chart, "ds0.indic1Range")
        // Counts strip pixels exactly equal to the rightRange colour; more than half must match,
        // which leaves room for text drawn over the fill.
        val filled = (strip.left until strip.right).sumOf { x -> (strip.top until strip.bottom).count { b.getPixel(x, it) == Color.parseColor("#304050") } }
        assertTrue(filled > strip.width() * strip.height() / 2)

        // A map holding only the name blue gives a light theme.
        manager.setProperty(chart, "theme", mapOf("name" to "blue"))
        assertFalse(chart.chartContext.chartManager.theme!!.isDark)
        // a colour string Color.parseColor cannot read stops the prop with its exception
        try {
            manager.setProperty(chart, "theme", mapOf("name" to "dark", "klineBg" to "not-a-colour"))
            // An AssertionError is not an InvocationTargetException, so it passes the catch and
            // fails the test when the bad colour is accepted.
            throw AssertionError("bad colour accepted")
        } catch (e: InvocationTargetException) {
            // setProperty reaches the theme setter by reflection, so the parse error arrives
            // wrapped and its cause is the IllegalArgumentException.
            assertTrue(e.cause is IllegalArgumentException)
        }
    }

    @Test
    fun areaProportionSplitsMainAndSubPanels() {
        val chart = newChart(11)
        command(chart, "configIndicator", mapOf("mainIndicators" to listOf<String>(), "subIndicators" to listOf("VOLUME")))
        // configIndicator writes the sub panel list into the KLineManager singleton.
        assertEquals(listOf(SubIndicType.VOLUME), KLineManager.getInstance().indicatorTypes)
        // An empty map gives the default split, main three times as high as the sub panel, within
        // 0.05; the test lays out again after each change before measuring.
        manager.setProperty(chart, "areaProportion", mapOf<String, Any>())
        chart.layout(0, 0, 800, 600)
        assertEquals(3.0, area(chart, "ds0.main").height().toDouble() / area(chart, "ds0.indic1").height(), 0.05)
        // Equal proportions of 2.0 give equal heights.
        manager.setProperty(chart, "areaProportion", mapOf("mainAreaProportion" to 2.0, "subAreaProportion" to 2.0))
        chart.layout(0, 0, 800, 600)
        assertEquals(1.0, area(chart, "ds0.main").height().toDouble() / area(chart, "ds0.indic1").height(), 0.05)
    }

    @Test
    fun refreshRebuildsTheChartFromTheKLineManager() {
        val chart = newChart(17)
        command(chart, "update", candles(30))
        // The sub list is set on KLineManager directly; refresh must build the VOLUME panel from
        // it and keep all 30 candles.
        KLineManager.getInstance().indicatorTypes = listOf(SubIndicType.VOLUME)
        command(chart, "refresh")
        chart.layout(0, 0, 800, 600)
        assertTrue(area(chart, "ds0.indic1").height() > 0)
        assertEquals(30, chart.chartContext.chartManager.getDataSource("default")!!.itemCount)
    }

    @Test
    fun plainPropsReachTheKLineManager() {
        val chart = newChart(12)
        val klineManager = KLineManager.getInstance()
        manager.setProperty(chart, "symbol", "BTC")
        manager.setProperty(chart, "precision", 4.0)
        // A negative precision is not applied: decimal stays 4 from the previous prop.
        manager.setProperty(chart, "precision", -1.0)
        assertEquals("BTC", klineManager.coin)
        assertEquals(4, klineManager.decimal)
        // updatePrecision does accept 0.
        command(chart, "updatePrecision", 0)
        assertEquals(0, klineManager.decimal)
        // An interval of 1:Wk is stored as the pair 7:d.
        manager.setProperty(chart, "interval", "1:Wk")
        assertEquals("7:d", klineManager.readCurrentPeriodPair())
        command(chart, "update", candles(200))
        // center sets RIGHT_BLANK to 2; after drawing, the centre of the slot of candle 199, the
        // last of 200, must lie within one slot width of half the view width.
        manager.setProperty(chart, "trailPosition", "center")
        assertEquals(2, klineManager.getIndicatorValue(IndicatorType.RIGHT_BLANK))
        render(chart)
        val timeline = chart.chartContext.chartManager.getTimeline("ds0")!!
        assertEquals(timeline.viewWidth / 2, timeline.xOf(199) + timeline.slotWidth / 2, timeline.slotWidth)
        manager.setProperty(chart, "showCandleInfo", false)
        assertFalse(klineManager.isShowCandleInfo)
    }

    @Test
    fun countDownShowsTheTimeLeftInTheCandleEachSecond() {
        val chart = newChart(13)
        // A fifteen-minute interval, with candles 900000 ms apart and the last at now.
        manager.setProperty(chart, "interval", "15:m")
        command(chart, "update", candles(20, 900_000L))
        manager.setProperty(chart, "showCountDown", true)
        // the countdown ticks on the manager's Timer thread: a task queued behind its first tick marks that it ran
        val timer = KlineCountDownManager::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(null) as Timer
        val ticked = CountDownLatch(1)
        timer.schedule(object : TimerTask() { override fun run() = ticked.countDown() }, 1)
        // await waits at most 10 seconds, and a false result fails the test.
        assertTrue(ticked.await(10, TimeUnit.SECONDS))
        val text = KLineManager.getInstance().endCountDownText
        // The text must be a time left within a 15-minute candle, mm:ss from 00:00 to 15:59.
        assertTrue(text, Regex("1[0-5]:[0-5][0-9]|0[0-9]:[0-5][0-9]").matches(text))
        // END_COUNT_DOWN reads 1 while the countdown is on.
        assertEquals(1, KlineManagerUtil.getIndicatorValue(IndicatorType.END_COUNT_DOWN))
        manager.setProperty(chart, "showCountDown", false)
        // Switching it off empties the text at once.
        assertEquals("", KLineManager.getInstance().endCountDownText)
    }

    @Test
    fun clearDataKeepsTheStoredSignalAlerts() {
        val chart = newChart(14)
        command(chart, "update", candles(30))
        // The alert sits at the time of the last candle; its id is what must survive clearData.
        val alert = mapOf("time" to now.toDouble(), "price" to 101.0, "side" to "buy", "name" to "s", "id" to "7")
        command(chart, "updateSignalAlert", mapOf("data" to listOf(alert)))
        command(chart, "clearData")
        val ds = chart.chartContext.chartManager.getDataSource("default")!!
        assertEquals(0, ds.itemCount)
        // Signal graphs are a map of lists; flattened, they must hold only the alert with id 7.
        assertEquals(listOf("7"), ds.signalGraphs.values.flatten().map { it.id })
    }

    @Test
    fun tapSendsOnDataItemClickToThatViewOnly() {
        // a JS reload: the new React context's charts send their events through it
        val reloaded = Robolectric.buildActivity(MainActivity::class.java).setup().get().currentReactContext!!
        // Idles so the new context's startup tasks run before its view managers are used.
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val views = reloaded.viewManagers["RNKlineView"] as ViewManager<Chart, *>
        // Both charts come from the reloaded manager; only the second is tapped.
        val first = newChart(15, views)
        val second = newChart(16, views)
        command(first, "update", candles(30))
        command(second, "update", candles(30))
        // The x of the last candle, index 29, on the second chart.
        val x = second.chartContext.chartManager.getTimeline("ds0")!!.xOf(29)
        // A down at 0 ms and an up at 40 ms on one point make a tap.
        for ((action, t) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 40L)) {
            second.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, 200f, 0))
        }
        // Keeps messages to JS whose second arg is onDataItemClick; the first arg is the view id
        // and the third carries the candle under data.
        val clicks = reloaded.sentToJS.filter { (it["args"] as? List<*>)?.getOrNull(1) == "onDataItemClick" }
        // Exactly one click, sent for view 16 and carrying the last candle's time, now.
        assertEquals(1, clicks.size)
        assertEquals(16, (clicks[0]["args"] as List<*>)[0])
        assertEquals(now.toDouble(), ((clicks[0]["args"] as List<*>)[2] as Map<*, *>).let { (it["data"] as Map<*, *>)["time"] })
    }

    @Test
    fun authResultIsLoggedToJs() {
        // One 10-second deadline serves both polling loops below.
        val deadline = System.currentTimeMillis() + 10_000
        var log: Map<String, Any>? = null
        // The loop idles the main looper and polls sentToJS every 20 ms until a message whose
        // first arg is ixvario_log_info arrives or the deadline passes.
        while (log == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            log = context.sentToJS.firstOrNull { (it["args"] as? List<*>)?.getOrNull(0) == "ixvario_log_info" }
            Thread.sleep(20)
        }
        // no DRALATRO_* meta-data: the package whitelist answers, and it holds com.taltelio.app
        assertEquals(mapOf("klineAuthResult" to "success"), (log!!["args"] as List<*>)[1])

        // a manifest without meta-data leaves the Bundle null: the request still answers
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData = null
        // answer stays null until the callback runs, and the loop below polls for it like the
        // first one.
        var answer: Boolean? = null
        AuthManager.getInstance().requestAuth(activity.application) { answer = it }
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // With null metaData the answer must be true, not merely present.
        assertEquals(true, answer)
    }
}
