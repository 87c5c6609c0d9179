/*
 * Tests the parallel-comparison path in three parts. A provider builds one series per titled
 * candle list of a data source. A processor turns closes into percent growth from the first close.
 * Responses pick each title's value at a selected index. The provider needs the source registered
 * with the chart manager, together with a timeline, before calculate runs on that source's
 * IndicatorData.
 */
package sp.dralatro.core.parallel

import java.util.LinkedHashMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataSource
import sp.dralatro.chart.Timeline
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.config.ParallelType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.core.parallel.dataProcessor.DefaultDataProcessor

@RunWith(RobolectricTestRunner::class)
class ParallelDataTest {

    @Test
    fun everyTitledSeriesGetsItsSlot() {
        KLineManager.initialize(RuntimeEnvironment.getApplication())
        val context = ChartContext(RuntimeEnvironment.getApplication(), null)
        val source = DataSource("ds0")
        // The main candle list holds one item; the compared series come only from
        // multipleDataItems.
        source.items.add(DataItem(0L, 1.0, 1.0, 1.0, 1.0, 1.0))
        for (title in listOf("BTC", "ETH", "SOL", "XRP")) {
            source.multipleDataItems[title] = DataItemList<DataItem>().apply { add(DataItem(0L, 2.0, 2.0, 2.0, 2.0, 1.0)) }
        }
        // The source is registered with a timeline before calculate is called.
        context.chartManager.addDataSource(source, Timeline(source, 1f))
        val provider = ParallelDataProvider(context, "ds0.parallel")
        provider.calculate(IndicatorData(context.chartManager, source))
        // Exactly four non-empty lists, one per title.
        assertEquals(4, provider.seriesLists.count { it.isNotEmpty() })
    }

    @Test
    fun growthRateIsThePercentChangeFromTheFirstClose() {
        val candles = DataItemList<DataItem>()
        listOf(100.0, 105.0, 90.0).forEachIndexed { i, close ->
            candles.add(DataItem(i * 60_000L, close, close, close, close, 1.0))
        }
        val growth = ArrayList<Double>()
        // The processor fills the list it is given: (105 - 100) / 100 * 100 = 5 and (90 - 100) /
        // 100 * 100 = -10, with 0 for the first close.
        DefaultDataProcessor().onDataUpdated(candles, growth)
        assertEquals(listOf(0.0, 5.0, -10.0), growth)
    }

    @Test
    fun selectionTakesEachSeriesValueAtTheIndex() {
        val series = LinkedHashMap<String, List<Double>>()
        series["BTC"] = listOf(0.0, 5.0)
        series["ETH"] = listOf(0.0)
        val out = LinkedHashMap<String, Double>()
        // At index 1 ETH, which has only one value, has nothing, so it is left out of the map
        // instead of getting a placeholder.
        ParallelResponses.create(ParallelType.GROWTH_RATE).onResult(1, series, out)
        assertEquals(mapOf("BTC" to 5.0), out)

        val prices = LinkedHashMap<String, Double>()
        prices["BTC"] = 30000.0
        val priceOut = LinkedHashMap<String, Double>()
        // For PRICE each title holds a single value, which is copied to the output as is.
        ParallelResponses.create(ParallelType.PRICE).onResult(1, prices, priceOut)
        assertEquals(mapOf("BTC" to 30000.0), priceOut)
    }
}
