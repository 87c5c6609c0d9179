/*
 * Checks two things. IndicatorData must split a data source's candles into per-field lists and a
 * time array. KlineDataParser must read timestamps and named series out of string rows through a
 * column-name mapping, giving 0 or NaN for cells that don't parse.
 */
package sp.dralatro.core.indicator

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataSource
import sp.dralatro.chart.data.DataItem
import sp.dralatro.core.KLineManager
import sp.dralatro.core.KlineDataParser

@RunWith(RobolectricTestRunner::class)
class IndicatorDataTest {

    @Test
    fun listsHoldOpenHighLowCloseVolumeInThatOrder() {
        // KLineManager is initialized before the ChartContext is built; the context supplies the
        // chart manager that IndicatorData is given.
        KLineManager.initialize(RuntimeEnvironment.getApplication())
        val chartContext = ChartContext(RuntimeEnvironment.getApplication(), null)
        val source = DataSource("ds0")
        source.items.add(DataItem(60_000L, 10.0, 12.0, 9.0, 11.0, 100.0))
        source.items.add(DataItem(120_000L, 11.0, 15.0, 10.0, 14.0, 200.0))
        source.items.add(DataItem(180_000L, 14.0, 16.0, 13.0, 15.0, 300.0))
        val data = IndicatorData(chartContext.chartManager, source)

        assertEquals(3, data.dataCount)
        assertEquals(listOf(10.0, 11.0, 14.0), data.openList)
        assertEquals(listOf(12.0, 15.0, 16.0), data.highList)
        assertEquals(listOf(9.0, 10.0, 13.0), data.lowList)
        assertEquals(listOf(11.0, 14.0, 15.0), data.closeList)
        assertEquals(listOf(100.0, 200.0, 300.0), data.volumeList)
        // Times come back as a primitive LongArray, hence assertArrayEquals.
        assertArrayEquals(longArrayOf(60_000L, 120_000L, 180_000L), data.timeArray)
        // lastIndex is the exclusive end, so lastClose is the newest candle's close.
        assertEquals(15.0, data.lastClose, 0.0)
    }

    @Test
    fun parserTakesTheTimeColumnAndNanForBadCells() {
        // Column names by row position; timestamps come from the column named time, at position 2,
        // not from the one named timestamp.
        val mapping = listOf("value", "timestamp", "time")
        val rows = listOf(listOf("1.5", "9", "1000"), listOf("x", "9", "later"))
        // The unparsable cell "later" gives 0 rather than an error.
        assertEquals(listOf(1000L, 0L), KlineDataParser.parseTimestamps(rows, mapping))
        assertEquals(listOf(0L), KlineDataParser.parseTimestamps(listOf(listOf("0")), null))
        // The "x" cell gives NaN. List equality still passes, because boxed Double equals treats
        // NaN as equal to itself.
        assertEquals(listOf(1.5, Double.NaN), KlineDataParser.parseSeries(rows, mapping, "value"))
        // A column absent from the mapping gives an empty list, not one NaN per row.
        assertEquals(emptyList<Double>(), KlineDataParser.parseSeries(rows, mapping, "missing"))
    }
}
