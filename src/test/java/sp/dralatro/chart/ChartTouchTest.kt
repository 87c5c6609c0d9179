/*
 * Drives a laid-out Chart with synthetic MotionEvents and records what reaches ChartEventManager's
 * click and left-over-drag listeners, keyed by chart tag. setUp registers one listener object in
 * both roles. It first builds a chart tagged other with 30 candles, then the chart under test
 * tagged mine with 150 candles, so each check can tell one chart's events from the other's. Tests
 * read the ds0 timeline's indices and slot width to see drags, flings and pinches move or zoom the
 * view.
 */
package sp.dralatro.chart

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sp.dralatro.chart.data.AISRLInfo
import sp.dralatro.chart.data.AIWinRateItem
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemClickInfo
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.LargeOrderInfo
import sp.dralatro.chart.data.MaxMinRange
import sp.dralatro.chart.data.OrderPointInfo
import sp.dralatro.core.ColorSetManager
import sp.dralatro.core.KLineManager
import sp.dralatro.request.KLineDataRequest
import java.time.Duration

/** Taps, drags, flings and pinches on a chart reach the events with the chart's tag. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartTouchTest {
    /**
     * Holds (key, payload) pairs in arrival order. The key is the tag for clicks, a prefixed tag
     * for range and width reports, and leftOver for drags past the oldest candle.
     */
    private val events = ArrayList<Pair<String, Any?>>()
    /**
     * Only item clicks, range, width and left-over drags are recorded. The other callbacks are
     * empty.
     */
    private val listener = object : ChartEventManager.OnChartClickListener, ChartEventManager.LeftOverDragListener {
        override fun onLargeOrderClick(largeOrderInfo: LargeOrderInfo?, tag: String) {}
        override fun onDataItemClick(dataItemInfo: DataItemClickInfo?, tag: String) { events.add(tag to dataItemInfo) }
        override fun onOrderPointClick(pointInfo: OrderPointInfo?, tag: String) {}
        override fun onAlertCtrlClick(priceDouble: Double, price: String, mode: String, tag: String) {}
        override fun onRangeClick(areaName: String, tag: String) {}
        override fun priceRangeWidth(width: Double, tag: String) { events.add("width:$tag" to width) }
        override fun getMaxMinRange(range: MaxMinRange?, tag: String) { events.add("range:$tag" to range) }
        override fun onSignalAlertClick(indicSignalGraphData: IndicSignalGraphData?, x: Int, y: Int, tag: String) {}
        override fun onWinRateClick(winRateInfo: AIWinRateItem?, tag: String) {}
        override fun onAISRLClick(aisrlInfo: AISRLInfo?, tag: String) {}
        override fun onLeftOverDrag(tag: String) { events.add("leftOver" to tag) }
    }
    private lateinit var chart: Chart
    private lateinit var timeline: Timeline

    private fun newChart(tag: String, count: Int): Chart {
        val c = Chart(RuntimeEnvironment.getApplication())
        c.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        c.layout(0, 0, 800, 600)
        c.setCurrentDataSource("default")
        c.tag = tag
        c.kLineViewTag = tag
        c.update(KLineDataRequest.KLineDataResponse().apply {
            // Candles are one minute apart, so index i has the time 1_700_000_000_000 + i *
            // 60_000, which the tap test checks.
            for (i in 0 until count) items.add(DataItem(1_700_000_000_000L + i * 60_000L, 100.0 + i % 5, 106.0, 99.0, 101.0 + i % 3, 5.0))
        })
        return c
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        KLineManager.initialize(app)
        ColorSetManager.initialize(app)
        ChartEventManager.setChartClickListener(listener)
        ChartEventManager.setLeftOverDragListener(listener)
        // This chart shares the global listener, so its presence shows that events carry the right
        // chart's tag.
        newChart("other", 30)
        chart = newChart("mine", 150)
        timeline = chart.chartContext.chartManager.getTimeline("ds0")!!
    }

    private fun touch(action: Int, x: Float, time: Long, y: Float = 300f) {
        // A single-pointer event with downTime 0. The gap between eventTimes sets how fast the
        // gesture moves.
        val e = MotionEvent.obtain(0, time, action, x, y, 0)
        chart.dispatchTouchEvent(e)
        e.recycle()
    }

    @Test
    fun tapOnACandleReportsItToItsChartOnly() {
        val index = timeline.endIndex - 5
        val x = timeline.xOf(index)
        touch(MotionEvent.ACTION_DOWN, x, 0)
        // Down and up at the same x, 50 ms apart, make a tap rather than a drag.
        touch(MotionEvent.ACTION_UP, x, 50)
        val clicks = events.filter { it.second is DataItemClickInfo }
        assertEquals(1, clicks.size)
        assertEquals("mine", clicks[0].first)
        assertEquals(1_700_000_000_000L + index * 60_000L, (clicks[0].second as DataItemClickInfo).time)
    }

    @Test
    fun dragMovesTheViewAndPastTheOldestCandleAsksForMore() {
        val end = timeline.endIndex
        touch(MotionEvent.ACTION_DOWN, 100f, 0)
        touch(MotionEvent.ACTION_MOVE, 160f, 400)
        touch(MotionEvent.ACTION_MOVE, 260f, 800)
        // Dragging right moves the view toward older candles and lowers endIndex. The oldest
        // candle is still off-screen, so no leftOver event yet.
        assertTrue(timeline.endIndex < end)
        assertTrue(events.none { it.first == "leftOver" })
        // Moving near the right edge drags past index 0, which then reports leftOver with this
        // chart's tag.
        touch(MotionEvent.ACTION_MOVE, 790f, 1200)
        touch(MotionEvent.ACTION_MOVE, 795f, 1600)
        touch(MotionEvent.ACTION_UP, 795f, 2000)
        assertEquals(0, timeline.startIndex)
        assertTrue(events.contains("leftOver" to "mine"))
    }

    @Test
    fun flingPastTheOldestCandleAsksForMore() {
        touch(MotionEvent.ACTION_DOWN, 100f, 0)
        // Five 60-pixel moves 10 ms apart make a fast rightward swipe whose velocity starts the
        // fling.
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, 100f + i * 60, i * 10L)
        touch(MotionEvent.ACTION_UP, 400f, 60)
        // 200 frames of 16 ms, 3.2 seconds in all, idle the main looper and step the scroll
        // through computeScroll.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            chart.computeScroll()
        }
        assertEquals(0, timeline.startIndex)
        assertTrue(events.contains("leftOver" to "mine"))
    }

    @Test
    fun pinchZoomsTheVisibleRange() {
        val width = timeline.slotWidth
        val visible = timeline.endIndex - timeline.startIndex
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun pinch(action: Int, t: Long, spread: Float, count: Int = 2) {
            // Pointer 0 sits spread pixels left of x = 400 and pointer 1 spread pixels right, so a
            // larger spread widens the pinch.
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = 400f + (if (it == 0) -spread else spread); y = 300f } }
            val e = MotionEvent.obtain(0, t, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            chart.dispatchTouchEvent(e)
            e.recycle()
        }
        pinch(MotionEvent.ACTION_DOWN, 0, 50f, 1)
        // The second finger's pointer index is packed into the action bits using
        // ACTION_POINTER_INDEX_SHIFT.
        pinch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 50f)
        // The spread grows from 70 to 250 in steps of 20. The asserts expect this to widen the
        // slots and show fewer candles.
        for (i in 1..10) pinch(MotionEvent.ACTION_MOVE, 10L + i * 20, 50f + i * 20)
        assertTrue(timeline.slotWidth > width)
        assertTrue(timeline.endIndex - timeline.startIndex < visible)
    }

    @Test
    fun priceRangeReachesTheListenerWithTheTag() {
        val range = chart.chartContext.chartManager.getRange("ds0.main")!!
        // The last range reported after setUp must match the main range's current min and max.
        val reported = events.last { it.first == "range:mine" }.second as MaxMinRange
        assertEquals(range.min, reported.minValue, 0.0)
        assertEquals(range.max, reported.maxValue, 0.0)
        assertEquals(range.max - range.min, events.last { it.first == "width:mine" }.second as Double, 0.0)
    }
}
