/*
 * Turns the "aibst" entry of the chart data into three series: sell strength and buy strength per
 * bar, and their sum. calculate reads the timestamps and two named series from that entry's list
 * through its mapping, and brings each series to the bar count. It writes only the series whose
 * visibility flag is set into data slots, and it always writes the total to slot 2. reset() runs
 * first, so each call starts from a fresh state.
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
internal class BuySellStrengthIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : MappedDataIndicator(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val length = dataContext.dataCount
        // If there is no "aibst" entry, mapping and list are null here, and both are still passed
        // on to the parser.
        val aibstContext = dataContext.data.indicatorItems["aibst"]
        val aibstMapping = aibstContext?.mapping
        val aibstListContext = aibstContext?.list
        val timePeriods =
            KlineDataParser.Companion.parseTimestamps(
                aibstListContext,
                aibstMapping
            ).toTypedArray()

        // 买卖强度
        timestamps = timePeriods
        val sellStrength = padEnd(
            length,
            KlineDataParser.Companion.parseSeries(
                aibstListContext,
                aibstMapping,
                getSeriesName(0),
                null
            )
        )
        val buyStrength = padEnd(
            length,
            KlineDataParser.Companion.parseSeries(
                aibstListContext,
                aibstMapping,
                getSeriesName(1),
                null
            )
        )
        // Adds the two series element by element, matched by index, so buy 3 and sell 2 at one bar
        // give 5. The loop indexes sellStrength up to buyStrength's size, so sellStrength must be
        // at least that long.
        val totalStrength = padStart(length, buyStrength.mapIndexed { index, buyIndicator -> buyIndicator + sellStrength[index] })
        // AiBstConfig lists Buy at 0 and Sell at 1, so slot 0 holds buy and slot 1 sell.
        val visibleBuyStrength = config.visibleItems[0].visible
        val visibleSellStrength = config.visibleItems[1].visible
        if (visibleBuyStrength) {
            // When the flag is off, the slot keeps whatever reset() left in it.
            data[0] = padStart(length, buyStrength).toDoubleArray()
        }
        if (visibleSellStrength) {
            data[1] = padStart(length, sellStrength).toDoubleArray()
        }
        data[2] = padStart(length, totalStrength).toDoubleArray()
    }

    /**
     * calculate uses the same key to look up its source item.
     */
    override fun getKey(): String = "aibst"

    override fun getSeriesNames(): List<String> {
        return listOf("sellCount", "buyCount")
    }
}
