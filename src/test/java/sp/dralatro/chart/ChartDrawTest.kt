/*
 * Renders a Chart laid out at 800 by 600 into real bitmaps after update() and checks the pixels.
 * It covers candles, grid, axis labels, the latest-price band, high and low marks, sub-panel
 * heights, clearing and averaged candles. setUp initialises KLineManager and ColorSetManager
 * before the Chart is built, then measures and lays it out so that named areas such as ds0.main
 * and ds0.mainRange have bounds. Colours are read from the chart's theme, so the assertions follow
 * the theme rather than fixed values.
 */
package sp.dralatro.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import sp.dralatro.chart.data.DataItem
import sp.dralatro.config.SubIndicType
import sp.dralatro.core.ColorSetManager
import sp.dralatro.core.KLineManager
import sp.dralatro.core.KlineFlavor
import sp.dralatro.request.KLineDataRequest
import sp.dralatro.theme.Theme

/** The chart drawn from update(), with real pixels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartDrawTest {
    private lateinit var chart: Chart
    /**
     * A getter, so it always reads the manager of the current chart.
     */
    private val manager get() = chart.chartContext.chartManager
    private val theme: Theme get() = manager.theme!!

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        KLineManager.initialize(app)
        ColorSetManager.initialize(app)
        chart = Chart(app)
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 800, 600)
        // Tests that change KLineManager settings call this again before the next update or
        // layout.
        chart.setCurrentDataSource("default")
    }

    private fun update(vararg items: DataItem) =
        chart.update(KLineDataRequest.KLineDataResponse().apply { this.items.addAll(items) })

    /** n candles 15 min apart, alternately rising and falling, closes between 97 and 115. */
    private fun candles(n: Int): Array<DataItem> = Array(n) { i ->
        val open = 100.0 + (i % 7) * 2
        // Highs reach 116 at i = 6 (open 112, rising) and lows reach 96 at i = 7 (open 100,
        // falling). The mark test looks for these two values.
        val close = if (i % 2 == 0) open + 3 else open - 3
        DataItem(T0 + i * 900_000L, open, maxOf(open, close) + 1, minOf(open, close) - 1, close, 10.0 + i)
    }

    private fun render(): Bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).also { chart.draw(Canvas(it)) }

    private fun count(b: Bitmap, r: Rect, test: (Int) -> Boolean): Int {
        var n = 0
        // Counts the pixels inside r that pass test. r must lie inside the 800 by 600 bitmap, or
        // getPixel throws.
        for (x in r.left until r.right) for (y in r.top until r.bottom) if (test(b.getPixel(x, y))) n++
        return n
    }

    /**
     * Grey means red below 0xC0, with red, green and blue each within 10 of the next, so dark
     * neutral text passes while saturated candle colours fail.
     */
    private fun gray(c: Int) = Color.red(c) < 0xC0 && Math.abs(Color.red(c) - Color.green(c)) < 10 &&
        Math.abs(Color.green(c) - Color.blue(c)) < 10

    private fun area(name: String) = manager.getArea(name)!!.bounds

    /** The rows of r holding color. */
    private fun rows(b: Bitmap, r: Rect, color: Int) = (r.top until r.bottom).filter { y -> (r.left until r.right).any { b.getPixel(it, y) == color } }

    @Test
    fun updateDrawsCandlesGridAxesAndPriceMarks() {
        update(*candles(60))
        val b = render()
        val main = area("ds0.main")
        val axis = area("ds0.mainRange")
        val time = area("ds0.time")
        val background = theme.getBackgroundColor(1)
        // More than 500 pixels of each exact candle colour show that both rising and falling
        // candles were drawn.
        assertTrue(count(b, main) { it == theme.positiveColor } > 500)
        assertTrue(count(b, main) { it == theme.negativeColor } > 500)
        // grid lines across the plot, price labels in the axis strip, time labels under the plot
        assertTrue(count(b, main) { it == theme.getGridColor(1) } > 2000)
        // The 10-pixel inset skips the strip's edges. Anything other than the background or the
        // band colour counts as label text.
        assertTrue(count(b, Rect(axis.left + 10, axis.top, axis.right - 10, axis.bottom)) { it != background && it != theme.getBackgroundColor(6) } > 200)
        assertTrue(count(b, time) { it != background } > 100)
        // the latest-price band sits at the last close
        val band = rows(b, axis, theme.getBackgroundColor(6))
        val y = manager.getRange("ds0.main")!!.valueToPixel(candles(60).last().close).toInt()
        assertTrue(y in band.first()..band.last())
        // highest and lowest marks: grey text just right of the first 116 high and 96 low
        val timeline = manager.getTimeline("ds0")!!
        val items = candles(60)
        for (v in doubleArrayOf(116.0, 96.0)) {
            // indexOfFirst takes the earliest candle that touches the value, so the mark is
            // expected beside that candle.
            val x = timeline.xOf(items.indexOfFirst { it.high == v || it.low == v }).toInt()
            val py = manager.getRange("ds0.main")!!.valueToPixel(v).toInt()
            // The box runs from x + 2 to x + 60 and 6 pixels above and below the value's row.
            assertTrue(count(b, Rect(x + 2, py - 6, x + 60, py + 6)) { gray(it) } > 20)
        }
    }

    @Test
    fun oneCandleUpdateMovesTheLivePrice() {
        update(*candles(60))
        val before = rows(render(), area("ds0.mainRange"), theme.getBackgroundColor(6))
        val last = candles(60).last()
        // This item has the same time as the last candle, so it replaces it. The item count stays
        // 60 while the close moves from 103 to 111.
        update(DataItem(last.time, last.open, 112.0, last.low, 111.0, last.volume))
        chart.socketPriceRefresh()
        assertEquals(111.0, KLineManager.getInstance().socketPrice, 0.0)
        val after = rows(render(), area("ds0.mainRange"), theme.getBackgroundColor(6))
        // Higher prices map to smaller y, so a band lying entirely above its old rows shows that
        // it followed the rise to 111.
        assertTrue(after.last() < before.first())
        assertEquals(60, manager.getDataSource("default")!!.itemCount)
    }

    @Test
    fun subPanelsShareTheHeightByAreaProportion() {
        val klineManager = KLineManager.getInstance()
        klineManager.indicatorTypes = listOf(SubIndicType.VOLUME)
        chart.setCurrentDataSource("default")
        update(*candles(60))
        val b = render()
        val main = area("ds0.main")
        val sub = area("ds0.indic1")
        // Before mainAreaProportion is set, the main area is about three times the volume panel's
        // height, within 0.05.
        assertEquals(3.0, main.height().toDouble() / sub.height(), 0.05)
        // volume columns in both colours
        assertTrue(count(b, sub) { it == theme.positiveColor } > 200)
        assertTrue(count(b, sub) { it == theme.negativeColor } > 200)

        // With a proportion of 1, the main area and the panel are expected to be equal. The source
        // is reset and the chart laid out again before the areas are read.
        klineManager.mainAreaProportion = 1
        chart.setCurrentDataSource("default")
        chart.layout(0, 0, 800, 600)
        render()
        assertEquals(1.0, area("ds0.main").height().toDouble() / area("ds0.indic1").height(), 0.05)
    }

    @Test
    fun clearDataEmptiesTheChart() {
        val blank = render()
        update(*candles(60))
        chart.clearData()
        val b = render()
        // no price axis, grid or latest-price tag is left: the chart is as before the first update
        assertTrue(blank.sameAs(b))
        assertEquals(0, count(b, area("ds0.main")) { it == theme.positiveColor || it == theme.negativeColor })
        assertEquals(0, manager.getDataSource("ds0")!!.itemCount)
        // the live price of the cleared candles does not stretch the next ones
        update(*candles(60))
        chart.socketPriceRefresh()
        chart.clearData()
        update(DataItem(T0, 10.0, 13.0, 9.0, 12.0, 1.0), DataItem(T0 + 60_000, 12.0, 15.0, 11.0, 14.0, 1.0))
        // 15 is the second candle's high. If the cleared live price of 103 were kept, the max
        // would be pushed above it.
        assertEquals(15.0, manager.getDataProvider("ds0.main.m")!!.max, 0.0)
    }

    @Test
    fun heikinAshiCandleAppendedLaterOpensFromTheConvertedOne() {
        chart.updateKlineFlavor(KlineFlavor.AVERAGE)
        update(DataItem(T0, 10.0, 13.0, 9.0, 12.0, 1.0), DataItem(T0 + 60_000, 12.0, 15.0, 11.0, 14.0, 1.0))
        // This candle comes in a separate update, so it exercises the append path rather than a
        // full conversion.
        update(DataItem(T0 + 120_000, 14.0, 16.0, 13.0, 15.0, 1.0))
        // (11 + 13) / 2 from the averaged second candle, not (12 + 14) / 2 from the raw one
        assertEquals(12.0, manager.getDataSource("default")!!.items[2].open, 0.0)
    }

    companion object {
        const val T0 = 1_700_000_000_000L
    }
}
