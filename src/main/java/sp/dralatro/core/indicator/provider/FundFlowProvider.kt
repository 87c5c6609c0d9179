/*
 * Builds a fund-flow series from the "fundflow" entry in the data's indicator items, weighted by
 * each candle's open-to-close move. Timestamps and the raw values are parsed from that entry's
 * list and mapping through KlineDataParser. The single output series is computed only when the
 * first visible item is on.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.abs
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KlineDataParser
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padEnd
import sp.dralatro.util.padStart

/**
 * 资金流指标
 */
@Hide
internal class FundFlowProvider(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : MappedDataIndicator(chartContext, name, indicatorConfig) {

    override fun getKey(): String = "fundflow"

    override fun getSeriesNames(): List<String> {
        return listOf("value")
    }

    /**
     * 计算指标的实现
     * @param dataContext 数据上下文
     */
    override fun calculate(dataContext: IndicatorData) {
        reset()
        // A missing entry leaves list and mapping null.
        val rawData = dataContext.data.indicatorItems
        val item = rawData[getKey()]
        val mapping = item?.mapping
        val list = item?.list

        val timestamps =
            KlineDataParser.parseTimestamps(list, mapping)
        // Timestamps are stored even when the series is hidden.
        this.timestamps = timestamps.toTypedArray()

        if (config.visibleItems[0].visible) {
            val count = dataContext.dataCount
            val value =
                padEnd(count, KlineDataParser.parseSeries(list, mapping, getSeriesName(0), null))
            val closes = dataContext.closeList
            val opens = dataContext.openList
            // change is open minus close. If the flow and the change have the same sign, the
            // result is 0. Otherwise it is |v| × change / open: open 10, close 9 and v = -50 give
            // 50 × 1 / 10 = 5, while v = 50 gives 0.
            val result = opens.mapIndexed { index, open ->
                val v = value[index]
                val close = closes[index]
                val change = open - close
                if (change * v > 0) {
                    0.0
                } else {
                    abs(v) * change / open
                }
            }

            data[0] = padStart(count, result).toDoubleArray()
        }
    }
}
