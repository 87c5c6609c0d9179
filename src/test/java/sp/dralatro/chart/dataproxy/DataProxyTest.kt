package sp.dralatro.chart.dataproxy

import org.junit.Assert.assertEquals
import org.junit.Test
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.core.KlineFlavor

class DataProxyTest {

    @Test
    fun averageFlavorConvertsToAveragedCandles() {
        val candles = DataItemList<DataItem>()
        candles.add(DataItem(1_000L, 10.0, 13.0, 9.0, 12.0, 5.0))
        candles.add(DataItem(2_000L, 12.0, 15.0, 11.0, 14.0, 6.0))
        val proxy = DataProxy()
        proxy.convert(candles, KlineFlavor.AVERAGE)
        val second = proxy.getConverted(KlineFlavor.AVERAGE)[1]
        // The first converted candle opens at (10 + 12) / 2 and closes at (10 + 13 + 9 + 12) / 4.
        assertEquals(11.0, proxy.getConverted(KlineFlavor.AVERAGE)[0].open, 0.0)
        // Then open = (11 + 11) / 2 from the converted first candle, close = (12 + 15 + 11 + 14) / 4.
        assertEquals(listOf(11.0, 15.0, 11.0, 13.0, 6.0), listOf(second.open, second.high, second.low, second.close, second.volume))
        // A normal flavor keeps the close as given.
        assertEquals(20.0, proxy.convertClose(candles[1], 1, 20.0, KlineFlavor.NORMAL), 0.0)

        // Later candles that no longer hold the cached last one are converted in full.
        val later = DataItemList<DataItem>()
        later.add(DataItem(3_000L, 10.0, 13.0, 9.0, 12.0, 5.0))
        later.add(DataItem(4_000L, 12.0, 15.0, 11.0, 14.0, 6.0))
        proxy.convert(later, KlineFlavor.AVERAGE)
        assertEquals(listOf(3_000L, 4_000L), proxy.getConverted(KlineFlavor.AVERAGE).map { it.time })
        assertEquals(11.0, proxy.getConverted(KlineFlavor.AVERAGE)[1].open, 0.0)
    }
}
