/*
 * Holds the AI handle-line items for a chart and gives the candle low and high at a position so
 * the chart can scale vertically. The constructor presizes items with one empty item per visible
 * config entry. updateData then replaces the whole list with the lines from the data context.
 * fillMinMax reads this provider's data source and takes the live socket price into account only
 * for the newest candle.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.data.AIHandleLineItem
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.SocketPriceUtil

@Hide
class AiHandleLineProvider(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : DataProvider(chartContext, name) {

    val items: ArrayList<AIHandleLineItem>

    init {
        val visibleItems = indicatorConfig.visibleItems
        val visibleCount = visibleItems.size
        // The initial size follows the count of visible config entries, but updateData clears the
        // list and refills it from the data, so the final count can differ.
        items = ArrayList(visibleCount)
        for (i in 0 until visibleCount) {
            items.add(AIHandleLineItem())
        }
        chartContext.dataManager().getTimeline("ds0")
    }

    override fun updateData(dataContext: IndicatorData) {
        items.clear()
        items.addAll(dataContext.data.aiHandleLines)
    }

    override fun fillMinMax(position: Int, minMax: DoubleArray) {
        val dataSource = chartContext().dataManager().getDataSource(dataSourceName()) ?: return
        val lastIndex = dataSource.itemCount() - 1
        val sourceItems = dataSource.items()
        if (sourceItems.size > 0) {
            // A position outside the source items returns early and leaves minMax as the caller
            // passed it.
            val item = sourceItems.getOrNull(position) ?: return
            // Only the newest candle gets the socket price applied, so the range tracks the live
            // price while older candles use stored values.
            val dataItem = if (position == lastIndex) {
                SocketPriceUtil.applySocketPrice(item)
            } else {
                item
            }
            minMax[0] = dataItem.low
            minMax[1] = dataItem.high
        }
    }
}
