/*
 * Prepares large order items for drawing by snapping their start and miss times to the chart's
 * period grid, and reports candle lows and highs for the price range. update filters the incoming
 * orders and takes the period length from the first two entries of the time array. It then
 * rewrites each order's draw times in seconds and replaces largeOrders wholesale, so readers see
 * only the result of the last update.
 */
package sp.dralatro.core.indicator.provider

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.data.LargeOrderItem
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.TimelineUtils
import sp.dralatro.util.SocketPriceUtil.applySocketPrice

@Hide
internal class LargeOrderIndicator(
    chartContext: ChartContext, name: String, config: IndicatorConfig
) : DataProvider(chartContext, name) {

    /**
     * Filled with one empty item per config entry at construction, then cleared and refilled by
     * every update call.
     */
    val largeOrders: ArrayList<LargeOrderItem> = arrayListOf()

    init {
        val itemCount = config.visibleItems.size
        for (i in 0 until itemCount) {
            largeOrders.add(LargeOrderItem())
        }
        chartContext.manager.getTimeline("ds0")
    }

    override fun update(dataContext: IndicatorData) {
        largeOrders.clear()
        val oldOrders = arrayListOf<LargeOrderItem>()
        val orders = dataContext.data.largeOrderItems

        // Keeps orders whose show_state is not 0 and whose depth_state is not 3; all others are
        // dropped before timing.
        val validOrders = orders.mapNotNull { item ->
            if (item.show_state != 0 && item.depth_state != 3) {
                item
            } else {
                null
            }
        }
        oldOrders.addAll(validOrders)

        val times = dataContext.timeArray
        val dataStartTime = times.getOrNull(0) ?: 0L
        val dataEndTime = times.getOrNull(1) ?: 0L

        // The gap between the first two timestamps is taken as one period, and a missing timestamp
        // counts as 0. For example, a single timestamp of 60000 gives an interval of -60000, so
        // the method returns with largeOrders left empty.
        val interval = dataEndTime - dataStartTime
        if (interval < 0) return
        val calendar = GregorianCalendar()
        for (item in oldOrders) {
            val start_time = item.start_time
            val periodNum =
                TimelineUtils.getPeriodNum(interval, dataStartTime, start_time)
            calendar.time = Date(dataStartTime)
            // Moves to the start of period periodNum: an interval of 60000 ms with periodNum 3
            // lands 180 seconds after dataStartTime, stored in seconds.
            calendar.add(Calendar.SECOND, (interval / 1000).toInt() * periodNum)
            item.draw_start_time = calendar.time.time / 1000
            val miss_time = item.miss_time
            if (miss_time != 0L) {
                val missPeriodNum =
                    TimelineUtils.getPeriodNum(interval, dataStartTime, miss_time)
                calendar.time = Date(dataStartTime)
                calendar.add(Calendar.SECOND, (interval / 1000).toInt() * missPeriodNum)
                item.draw_miss_time = calendar.time.time / 1000
            }
        }
        for (item in oldOrders) {
            if (item.show_state == 0) {
                oldOrders.remove(item)
            }
        }
        largeOrders.addAll(oldOrders)
    }

    /**
     * Uses the candle's own low and high as the range, and the last candle is first passed through
     * applySocketPrice.
     */
    override fun updateMinMax(index: Int, minMax: DoubleArray) {
        val dataSource = chartContext.manager.getDataSource(dataSourceName)
        if (dataSource != null) {
            val lastIndex = dataSource.itemCount - 1
            val items = dataSource.items
            if (items.size > 0) {
                var item = items.getOrNull(index)
                if (item != null) {
                    if (index == lastIndex) {
                        item = applySocketPrice(item)
                    }
                    minMax[0] = item.low
                    minMax[1] = item.high
                }
            }
        }
    }
}
