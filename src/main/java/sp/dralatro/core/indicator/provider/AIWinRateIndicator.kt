/*
 * Supplies AI win-rate signal items to the chart and sizes each candle's vertical range.
 * updateData copies the items from the indicator data and groups them by signal type, and
 * isLatestSignal reads those groups. updateMinMax reads candles from the chart manager's data
 * source and scans the visible timeline window, caching that scan until updateData clears the
 * cache.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.max
import kotlin.math.min
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.data.AIWinRateItem
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.SocketPriceUtil

/**
 * AI胜率指标提供者
 */
@Hide
class AIWinRateIndicator(chartContext: ChartContext,
                         name: String,
                         indicatorConfig: IndicatorConfig
) : DataProvider(chartContext, name) {
    /**
     * Cleared and refilled on each non-empty updateData. Its order decides which item of a type
     * counts as latest, and signalGroups is rebuilt from it.
     */
    val items: ArrayList<AIWinRateItem> = ArrayList()
    var signalGroups: Map<String, List<AIWinRateItem>> = emptyMap()

    /**
     * Sets the range from the candle at index, widened by 10% of the visible window's low-high
     * span on each side. It returns early when the source is missing or the index has no candle.
     */
    override fun updateMinMax(index: Int, minMax: DoubleArray) {
        val dataSource = chartContext.chartManager.getDataSource(dataSourceName) ?: return
        val lastIndex = dataSource.itemCount - 1
        val klineData = dataSource.dataItems
        if (klineData.size > 0) {
            val dataItem = klineData.getOrNull(index) ?: return
            val item = when (index) {
                // Only the candle at the last index goes through SocketPriceUtil.applySocketPrice;
                // earlier candles are used as stored.
                lastIndex -> SocketPriceUtil.applySocketPrice(dataItem)
                else -> dataItem
            }
            // Starts inverted so the first real low and high replace it. If nothing is scanned,
            // entireHeight below becomes 0 and no padding is added.
            var height = doubleArrayOf(Double.MAX_VALUE, -Double.MAX_VALUE)
            chartContext.mainDataSource?.dataItems?.also {
                chartContext.chartManager.getTimeline(dataSourceName)?.let { timeline ->
                    val (s, e) = timeline.startIndex to timeline.endIndex
                    // The bounds are cached by visible start and end, and are reused while the
                    // window and the data are unchanged.
                    if (cachedStart == s && cachedEnd == e) {
                        height = cachedBounds
                    } else {
                        cachedStart = s
                        cachedEnd = e
                        (s until e).forEach { i ->
                            val it = it.getOrNull(i)
                            // An index with no candle counts as 0.0 for both low and high; NaN
                            // values are skipped.
                            val low = it?.low ?: 0.0
                            val high = it?.high ?: 0.0
                            if (!low.isNaN()) {
                                height[0] = min(low, height[0])
                            }
                            if (!high.isNaN()) {
                                height[1] = max(high, height[1])
                            }
                        }
                        cachedBounds = height
                    }
                }
            }
            // Example: a visible low of 90 and high of 110 give a span of 20 and padding of 2, so
            // a candle with low 100 and high 105 gets the range 98 to 107.
            val entireHeight = max(0.0, height[1] - height[0])
            Dimensions.dipToPx(12.0F)
            val padding = entireHeight * 0.1
            minMax[0] = item.low - padding
            minMax[1] = item.high + padding
        }
    }

    override fun updateData(dataContext: IndicatorData) {
        val chartData = dataContext.data
        // New or changed candles make the cached window bounds stale.
        cachedStart = -1
        if (chartData.dataSize < 1) {
            return
        }
        items.clear()
        items += chartData.aiWinRateItems

        // groupBy keeps list order within each group, so the last element of a group is the last
        // item of that type in items.
        signalGroups = items.groupBy { it.signal_type }
    }

    // 添加一个方法来检查某个信号对象是否是其类型中的最新一个
    fun isLatestSignal(item: AIWinRateItem): Boolean {
        // True only when the item matches the last of its signal type on both id and state. A
        // signal type with no group gives false.
        return signalGroups[item.signal_type]?.lastOrNull()?.let {
            it.id == item.id && it.state == item.state
        } ?: false
    }

    /**
     * A cachedStart of -1 forces a rescan on the next updateMinMax, and updateData sets it back to
     * -1.
     */
    private var cachedStart = -1
    private var cachedEnd = -1
    private var cachedBounds: DoubleArray = DoubleArray(0)

}
