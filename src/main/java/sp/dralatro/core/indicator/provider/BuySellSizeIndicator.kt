/*
 * Builds sell and buy size series from the "aili" item entry, plus a third series holding their
 * sum at each index, all aligned to the chart's data count. Unlike the base class, it applies no
 * value mapper, and it fills the sum slot whatever the visibility settings are.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KlineDataParser
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padEnd
import sp.dralatro.util.padStart

@Hide
internal class BuySellSizeIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : MappedDataIndicator(chartContext, name, config) {

    override fun getKey(): String = "aili"

    override fun getSeriesNames(): List<String> = listOf(
        "sellSize",
        "buySize"
    )

    override fun calculate(dataContext: IndicatorData) {
        reset()

        val dataCount = dataContext.dataCount

        val objectMap = dataContext.data.itemMap["aili"]
        val keys = objectMap?.mapping
        val list = objectMap?.list

        // Timestamps are parsed from the same list and key mapping as the series, so each parsed
        // value lines up with its timestamp.
        val timestamps = KlineDataParser.parseTimestamps(list, keys)
        this.timestamps = timestamps.toTypedArray()

        var sellNums = KlineDataParser.parseSeries(list, keys, getSeriesName(0), null)
        var buyNums = KlineDataParser.parseSeries(list, keys, getSeriesName(1), null)

        // Both lists are brought to dataCount with padEnd before the sum pairs them by index.
        sellNums = padEnd(dataCount, sellNums)
        buyNums = padEnd(dataCount, buyNums)


        // totals holds sell plus buy at each index, e.g. 3 + 5 = 8.
        val totals = padStart(dataCount, buyNums.mapIndexed { index, d ->
            sellNums[index] + d
        })

        // Slot 0 is sell and slot 1 is buy, matching the order of getSeriesNames. A hidden item
        // leaves its slot as reset() left it.
        val showSell = config.visibleItems[0].visible
        val showBuy = config.visibleItems[1].visible
        if (showSell) {
            data[0] = padStart(dataCount, sellNums).toDoubleArray()
        }
        if (showBuy) {
            data[1] = padStart(dataCount, buyNums).toDoubleArray()
        }
        data[2] = padStart(dataCount, totals).toDoubleArray()
    }
}
