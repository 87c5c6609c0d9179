/*
 * Sends chart commands through RNKlineViewManagerImpl, the same way React Native sends them, and
 * checks the results in three ways. It samples pixels from a rendered bitmap, it reads data
 * providers and plotters from the chart manager, and it reads the events the click listener
 * records. setUp creates the view, lays it out at 800x600, loads candles and installs the
 * listener. Each test then sends commands, renders, and turns candle indexes and prices into
 * pixels through the ds0 timeline and the ds0.main range. Taps go through dispatchTouchEvent, and
 * the main looper is idled so callbacks land in events before the asserts.
 */
package sp.dralatro.core.drawings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.ixvario.kline.RNKlineViewManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sp.dralatro.R
import sp.dralatro.chart.Chart
import sp.dralatro.chart.ChartEventManager
import sp.dralatro.chart.data.AISRLData
import sp.dralatro.chart.data.AISRLInfo
import sp.dralatro.chart.data.AISRLItem
import sp.dralatro.chart.data.AIWinRateItem
import sp.dralatro.chart.data.DataItemClickInfo
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.LargeOrderInfo
import sp.dralatro.chart.data.MaxMinRange
import sp.dralatro.chart.data.OrderPointInfo
import sp.dralatro.core.ColorSetManager
import sp.dralatro.core.KLineManager
import sp.dralatro.core.bg.AppLogo
import sp.dralatro.core.indicator.provider.AisrlProvider
import sp.dralatro.util.OrderPointColors

/**
 * The overlay commands as React Native sends them: each one puts its marks on a laid-out chart of
 * 300 one-minute candles, scrolled to the newest, and a tap on a mark reaches the click listener.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OverlayCommandsTest {
    /**
     * Robolectric's application; setUp hands it to KLineManager, ColorSetManager and the React
     * context that wraps the view.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var impl: RNKlineViewManagerImpl
    private lateinit var chart: Chart
    /**
     * Each recording callback appends its kind and payload. Tests pick events by kind with single
     * or count, so a second matching event fails single, and a tap that hits nothing leaves the
     * list as it was.
     */
    private val events = ArrayList<Pair<String, Any?>>()
    /**
     * Base time in milliseconds for candle 0; time() adds one minute per index.
     */
    private val t0 = 1_700_000_000_000L

    /**
     * Installed in setUp. The callbacks the tests check record into events, while onRangeClick,
     * priceRangeWidth and getMaxMinRange do nothing, so those never show up there.
     */
    private val listener = object : ChartEventManager.OnChartClickListener {
        override fun onLargeOrderClick(largeOrderInfo: LargeOrderInfo?, tag: String) { events += "largeOrder" to largeOrderInfo }
        override fun onDataItemClick(dataItemInfo: DataItemClickInfo?, tag: String) { events += "dataItem" to dataItemInfo }
        override fun onOrderPointClick(pointInfo: OrderPointInfo?, tag: String) { events += "orderPoint" to pointInfo }
        override fun onAlertCtrlClick(priceDouble: Double, price: String, mode: String, tag: String) { events += "alert" to price }
        override fun onRangeClick(areaName: String, tag: String) {}
        override fun priceRangeWidth(width: Double, tag: String) {}
        override fun getMaxMinRange(range: MaxMinRange?, tag: String) {}
        override fun onSignalAlertClick(indicSignalGraphData: IndicSignalGraphData?, x: Int, y: Int, tag: String) { events += "signal" to indicSignalGraphData }
        override fun onWinRateClick(winRateInfo: AIWinRateItem?, tag: String) { events += "winRate" to winRateInfo }
        override fun onAISRLClick(aisrlInfo: AISRLInfo?, tag: String) { events += "aisrl" to aisrlInfo }
    }

    /**
     * Builds the native map that the impl's commands take from Kotlin pairs; nested lists and
     * maps, such as candle rows or drawings, go inside it as values.
     */
    private fun js(vararg kv: Pair<String, Any>) = Arguments.makeNativeMap(mapOf(*kv))

    private fun time(i: Int) = t0 + i * 60_000L
    /**
     * Closes cycle through 100..119 every 20 candles, e.g. close(25) = 100 + 5 = 105. load() adds
     * 1 for the high and subtracts 1 for the low, so lows run 99..118 and highs 101..120.
     */
    private fun close(i: Int) = 100.0 + i % 20

    /**
     * These are getters, not cached values, so each call reads the chart's current manager,
     * timeline and range after any load or configIndicator.
     */
    private val manager get() = chart.chartContext.chartManager
    private val timeline get() = manager.getTimeline("ds0")!!
    /**
     * Pixel x of a candle index on the ds0 timeline, truncated to a whole pixel for getPixel.
     */
    private fun x(i: Int) = timeline.xOf(i).toInt()
    /**
     * Pixel y of a price on the ds0.main range; paired with x() it gives the spot where a mark at
     * that time and price is drawn.
     */
    private fun y(price: Double) = manager.getRange("ds0.main")!!.valueToPixelRaw(price).toInt()

    @Before
    fun setUp() {
        KLineManager.initialize(app)
        ColorSetManager.initialize(app)
        val react = ReactApplicationContext(app)
        impl = RNKlineViewManagerImpl(react)
        chart = impl.createViewInstance(ThemedReactContext(react, app))
        // Measured and laid out at exactly 800x600, the size render() draws into, so the
        // coordinates from x() and y() address the same pixels in the bitmap.
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 800, 600)
        // 300 candles are loaded before any command, so the timeline has an endIndex that the
        // tests count marks back from.
        load(0 until 300)
        // The listener is set through ChartEventManager, not on this chart instance, and it is set
        // again for every test.
        ChartEventManager.setChartClickListener(listener)
    }

    private fun load(indexes: IntRange) {
        // All candles go in one update command; open equals close and volume is always 1.
        impl.update(chart, js("data" to indexes.map {
            mapOf("time" to time(it), "open" to close(it), "high" to close(it) + 1, "low" to close(it) - 1,
                "close" to close(it), "volume" to 1)
        }))
    }

    /**
     * Each call draws the whole chart into a new bitmap, so pixels from an earlier render never
     * mix into the ones checked.
     */
    private fun render(): Bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).also { chart.draw(Canvas(it)) }

    private fun tap(x: Int, y: Int) {
        // Down and up share the same time base and position, 50 ms apart, so the pair is a tap at
        // one point with no movement.
        val down = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        // Runs whatever the touch handling posted to the main looper, so listener callbacks have
        // reached events before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds one drawing entry as updateDrawing expects. The name doubles as the id, and each
     * point becomes its candle time and price with s set to 0. Extra options are added after
     * lineColor and lineWidth 4, so a repeated key takes the extra value.
     */
    private fun drawing(name: String, color: String, vararg points: Pair<Int, Double>, options: Map<String, Any> = emptyMap()) =
        mapOf("name" to name, "id" to name, "isSelected" to false, "decisionPoints" to emptyList<Any>(),
            "points" to points.map { mapOf("x" to time(it.first), "y" to it.second, "s" to 0) },
            "options" to mapOf("lineColor" to color, "lineWidth" to 4) + options)

    @Test
    fun updateDrawingDrawsEachTypeAtItsPointsWithItsOptions() {
        // Points are placed counting back from endIndex, so every mark lies among the newest
        // candles on screen.
        val end = timeline.endIndex
        val ruler = drawing("CPriceDateRulerObject", "#FF00FF", end - 40 to 101.0, end - 35 to 103.0)
        impl.updateDrawing(chart, js("data" to listOf(
            drawing("CSegLineObject", "#FF0000", end - 30 to 104.5, end - 20 to 104.5),
            drawing("CVertiStraightLineObject", "#0000FF", end - 15 to 110.0),
            // Two parallel vertical lines: through the start (= end) point and through the middle one.
            drawing("CBiParallelLineObject", "#00FF00", end - 12 to 102.0, end - 9 to 108.0, end - 12 to 112.0),
            drawing("CPriceLineObject", "#00FFFF", end - 25 to 115.5),
            drawing("CTextObject", "#000000", end - 45 to 117.0,
                options = mapOf("background" to "#FFFF00", "showBackground" to true, "fontText" to "AB")),
            drawing("CNoSuchObject", "#FF0000", end - 5 to 103.0),
            ruler)))
        // This first draw is not checked. Drawing twice is what the ruler check below relies on,
        // since the ruler must still hold two points after more than one draw.
        render()
        val bitmap = render()

        // The segment runs flat at 104.5 from end-30 to end-20, so its middle at end-25 must be
        // red.
        assertEquals(Color.RED, bitmap.getPixel(x(end - 25), y(104.5)))
        // A vertical line covers every price at its candle, so 106.0 is sampled, away from the
        // line's point at 110.0.
        assertEquals(Color.BLUE, bitmap.getPixel(x(end - 15), y(106.0)))
        assertEquals(Color.GREEN, bitmap.getPixel(x(end - 12), y(106.0)))
        assertEquals(Color.GREEN, bitmap.getPixel(x(end - 9), y(106.0)))
        // The price line is anchored at end-25 but sampled three candles to the right at its
        // price, so the line must extend past its point.
        assertEquals(Color.CYAN, bitmap.getPixel(x(end - 22), y(115.5)))
        // Two pixels right of the text's anchor lies inside its shown background, which is yellow
        // rather than the black line colour.
        assertEquals(Color.YELLOW, bitmap.getPixel(x(end - 45) + 2, y(117.0)))
        // The unknown name draws nothing where it would be.
        assertNotEquals(Color.RED, bitmap.getPixel(x(end - 5), y(103.0)))
        // The ruler keeps its two corner points however often it is drawn.
        val rulerItem = chart.chartContext.dataSource!!.drawingItems().first { it.type == "CPriceDateRulerObject" }
        // drawing() sent an empty decisionPoints list, so both points counted here come from the
        // chart's own handling of the ruler.
        assertEquals(2, rulerItem.decisionPoints.size)
    }

    @Test
    fun updateOrderPointMarksCandlesAndATapSendsThePoint() {
        val i = timeline.endIndex - 10
        // Sends one buy entry at candle at; loadEarlier says whether the entry comes as older
        // data.
        val order = { at: Int, earlier: Boolean -> impl.updateOrderPoint(chart, js("loadEarlier" to earlier,
            "data" to listOf(mapOf("time" to time(at), "buyPrice" to close(at), "buyNum" to 3)))) }
        order(i, false)
        // The earlier load at i-3 must add to the mark at i and not replace it, since both are
        // checked below.
        order(i - 3, true)
        val bitmap = render()
        // Mirrors the mark size: eight slot widths clamped to 18..36 px. For example, a 3 px slot
        // gives 24, and the probe then sits 18 px left of the candle centre.
        val radius = (8 * timeline.slotWidth).coerceIn(18f, 36f).toInt()
        // Buy marks are expected in the down colour that OrderPointColors gives for the current
        // theme.
        val buy = OrderPointColors.getDownColor(manager.theme!!)
        assertEquals(buy, bitmap.getPixel(x(i) - radius * 3 / 4, y(close(i))))
        assertEquals(buy, bitmap.getPixel(x(i - 3) - radius * 3 / 4, y(close(i - 3))))

        tap(x(i), y(close(i)))
        val point = events.single { it.first == "orderPoint" }.second as OrderPointInfo
        // The event carries the candle time, orderType 1 for this buyPrice entry and buyNum 3, all
        // compared as Longs in one list.
        assertEquals(listOf(time(i), 1L, 3L), listOf(point.time, point.orderType.toLong(), point.num.toLong()))
        // displayValue is exactly the buyPrice sent, close(i).
        assertEquals(close(i), point.displayValue, 0.0)

        // Once the order points are gone, a tap where one was sends nothing.
        impl.updateOrderPoint(chart, js("loadEarlier" to false, "data" to emptyList<Any>()))
        render()
        tap(x(i), y(close(i)))
        // Still only the one event from the first tap.
        assertEquals(1, events.count { it.first == "orderPoint" })
    }

    @Test
    fun overlayRangesSpanTheVisibleCandles() {
        // Turns on the win-rate and large-order main layers, with no sub indicators.
        impl.configIndicator(chart, js("mainIndicators" to listOf("AI_WIN_RATE", "AI_LARGE_ORDER"), "subIndicators" to emptyList<Any>()))
        // The candles are loaded again after the indicator change, and the layer ranges are read
        // from the providers only after that.
        load(0 until 300)
        // Visible lows from 99 and highs to 120; the signal and win-rate layers add a tenth of
        // that span on each side.
        for (name in listOf("ds0.main.signal", "ds0.main.winRate")) {
            val provider = manager.getDataProvider(name)!!
            // The span is 120 - 99 = 21 and a tenth of it is 2.1, so 99 - 2.1 = 96.9 and 120 + 2.1
            // = 122.1. They are compared within 1e-9 because the sums are floating point.
            assertEquals(name, 96.9, provider.min, 1e-9)
            assertEquals(name, 122.1, provider.max, 1e-9)
        }
        val largeOrder = manager.getDataProvider("ds0.main.largeOrder")!!
        // The large-order layer keeps the bare visible low and high, with no margin.
        assertEquals(listOf(99.0, 120.0), listOf(largeOrder.min, largeOrder.max))
    }

    @Test
    fun updateSignalAlertDrawsAtTimeAndPriceSurvivesClearDataAndTaps() {
        val i = timeline.endIndex - 8
        // One buy alert at candle i and price 106.0, sent before the data is cleared.
        impl.updateSignalAlert(chart, js("data" to listOf(
            mapOf("time" to time(i), "price" to 106.0, "side" to "buy", "name" to "MACD", "id" to "s1"))))
        // The alert must survive clearing and reloading the candles: it is drawn and tappable
        // afterwards.
        impl.clearData(chart)
        load(0 until 300)
        val bitmap = render()
        // A buy alert is drawn in the theme's positiveColor at its time and price.
        assertEquals(manager.theme!!.positiveColor, bitmap.getPixel(x(i), y(106.0)))

        tap(x(i), y(106.0))
        val signal = events.single { it.first == "signal" }.second as IndicSignalGraphData
        // The event echoes the id, name and time that were sent.
        assertEquals(listOf("s1", "MACD", time(i)), listOf(signal.id, signal.name, signal.time))
    }

    @Test
    fun updateHandleLineDrawsTaggedLinesAndKeepsEarlierOnesWithoutReset() {
        impl.configIndicator(chart, js("mainIndicators" to listOf("HANDLE_LINE"), "subIndicators" to emptyList<Any>()))
        // Sends one TP-tagged line at price in color; resetData decides whether earlier lines are
        // dropped first.
        val line = { price: Double, color: String, reset: Boolean -> impl.updateHandleLine(chart, js("resetData" to reset,
            "data" to listOf(mapOf("price" to price, "tag" to "TP", "color" to color, "textColor" to "#FFFFFF")))) }
        line(104.0, "#FF0000", true)
        // Without a reset, the red line from the first call stays beside the blue one.
        line(112.0, "#0000FF", false)
        val bitmap = render()
        // Sampled twenty candles back from the end, away from the tag box, so this checks the body
        // of the line.
        val mid = x(timeline.endIndex - 20)
        assertEquals(Color.RED, bitmap.getPixel(mid, y(104.0)))
        assertEquals(Color.BLUE, bitmap.getPixel(mid, y(112.0)))
        // The tag box on the left edge takes the line's colour.
        assertEquals(Color.RED, bitmap.getPixel(manager.getArea("ds0.main")!!.leftEdge + 1, y(104.0)))
        // A reset clears the red line at 104.0 and leaves only the new green one at 108.0.
        line(108.0, "#00FF00", true)
        assertNotEquals(Color.RED, render().getPixel(mid, y(104.0)))
    }

    @Test
    fun aisrlLayerDrawsItsBucketsAndATapSendsTheBucket() {
        impl.configIndicator(chart, js("mainIndicators" to listOf("AI_SRL"), "subIndicators" to emptyList<Any>()))
        // Drawn before any AISRL data exists, as the baseline for the bar pixel below.
        val before = render()
        // The items are copied into the data source's own aisrlData; the provider is read only
        // after the reload that follows.
        chart.chartContext.dataSource!!.aisrlData().copy(AISRLData(mutableListOf(AISRLItem(110.0, 5.0), AISRLItem(100.0, 2.0)), null))
        load(0 until 300)
        // Buckets are 3 wide at the default 15m period: 110 falls in the one from 108 and 100 in
        // the lowest, from 99; the larger amount comes first.
        val buckets = (manager.getDataProvider("ds0.main.aisrl") as AisrlProvider).aisrlData.askList!!
        // Buckets start at 99 in steps of 3: 99, 102, 105, 108. So 110 lands in the bucket at 108
        // and 100 in the one at 99.
        assertEquals(listOf(108.0 to 5.0, 99.0 to 2.0), buckets.map { it.price to it.amount })
        val bucket = buckets.first()
        val left = manager.getArea("ds0.main")!!.leftEdge + 2
        // Near the area's left edge, at the first bucket's price, the pixel must differ from the
        // baseline, so the bucket is drawn from that edge.
        assertNotEquals(before.getPixel(left, y(bucket.price)), render().getPixel(left, y(bucket.price)))

        // The tap is twenty candles from the end, far right of the left edge, yet at the bucket's
        // price it still hits that bucket.
        tap(x(timeline.endIndex - 20), y(bucket.price))
        val info = events.single { it.first == "aisrl" }.second as AISRLInfo
        // The event carries the bucket's lower price, 108, and its amount, 5.0.
        assertEquals(listOf(bucket.price, 5.0), listOf(info.price, info.amount))
    }

    @Test
    fun appLogoIsTheLightOrNightImageWithTheTheme() {
        // Each theme name is paired with the mipmap its logo must show.
        for ((name, res) in listOf("light" to R.mipmap.kline_ic_app_logo, "dark" to R.mipmap.kline_ic_app_logo_night)) {
            impl.setTheme(chart, js("name" to name))
            // A draw runs before the logo plotter is read, so its drawable and bounds belong to
            // this theme.
            render()
            val logo = manager.getPlotter("ds0.main.logo") as AppLogo
            val expected = BitmapFactory.decodeResource(app.resources, res)
            // sameAs compares the decoded resource with the drawable's bitmap pixel by pixel.
            assertTrue(name, (logo.logoDrawable as BitmapDrawable).bitmap.sameAs(expected))
            val main = manager.getArea("ds0.main")!!
            // The logo must sit wholly inside the main area's bounds.
            assertTrue(name, main.bounds.contains(logo.logoBounds))
        }
    }
}
