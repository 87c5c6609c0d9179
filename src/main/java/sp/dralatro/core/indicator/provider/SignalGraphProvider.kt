/*
 * Exposes the signal graphs from the data, keyed by id, and gives a vertical range for each candle
 * that is padded by a tenth of the main chart's visible price span. That span is the low and high
 * over the main data source between the timeline's start and end indices. The span is cached until
 * the indices change or updateData resets lastStart.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.max
import kotlin.math.min
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.SocketPriceUtil

class SignalGraphProvider(chartContext: ChartContext, name: String) :
    DataProvider(chartContext, name) {
    /**
     * Replaced wholesale on each updateData. isLatestSignal looks entries up here by id.
     */
    var signals: Map<String, List<IndicSignalGraphData>> = emptyMap()
        private set

    // 缓存上次可见区间内主图的最低/最高价
    private var lastStart = -1
    private var lastEnd = -1
    /**
     * Reused while the visible start and end indices and the data stay the same.
     */
    private var cachedRange = DoubleArray(0)

    override fun updateData(dataContext: IndicatorData) {
        signals = dataContext.data.signalGraphs
        // New or changed candles make the cached low/high stale.
        lastStart = -1
    }

    override fun fillMinMax(position: Int, minMax: DoubleArray) {
        val dataSource = chartContext().dataManager().getDataSource(dataSourceName()) ?: return
        val lastIndex = dataSource.itemCount() - 1
        val sourceItems = dataSource.items()
        if (sourceItems.size <= 0) return

        val item = sourceItems.getOrNull(position) ?: return
        val dataItem = if (position == lastIndex) {
            SocketPriceUtil.applySocketPrice(item)
        } else {
            item
        }

        // If the main source, its items or the timeline is missing, the sentinel pair MAX_VALUE /
        // -MAX_VALUE is used, and the span step below then clamps it to 0.
        val mainRange = chartContext().mainDataSource()
            ?.let { mainDataSource ->
                mainDataSource.items()
                    ?.let { mainDataItems ->
                        val timeline = chartContext().dataManager().getTimeline(dataSourceName()) ?: return@let doubleArrayOf(Double.MAX_VALUE, -Double.MAX_VALUE)
                        val start = timeline.startIndex()
                        val end = timeline.endIndex()
                        // A cache hit needs both indices to match. Setting lastStart to -1 in
                        // updateData forces a recomputation on the next call.
                        if (lastStart == start && lastEnd == end) return@let cachedRange
                        lastStart = start
                        lastEnd = end
                        var currentMin = Double.MAX_VALUE
                        var currentMax = -Double.MAX_VALUE
                        // The end index is exclusive. An index with no item counts 0.0 as both its
                        // low and its high, and NaN lows or highs are skipped.
                        for (i in start until end) {
                            val iItem = mainDataItems.getOrNull(i)
                            val currentLow = iItem?.low ?: 0.0
                            val currentHigh = iItem?.high ?: 0.0
                            if (currentLow.isNaN().not()) {
                                currentMin = min(currentLow, currentMin)
                            }
                            if (currentHigh.isNaN().not()) {
                                currentMax = max(currentHigh, currentMax)
                            }
                        }
                        cachedRange = doubleArrayOf(currentMin, currentMax)
                        doubleArrayOf(currentMin, currentMax)
                    }
            }
            ?: doubleArrayOf(Double.MAX_VALUE, -Double.MAX_VALUE)
        // If no value updated the sentinels, max minus min is negative, so the span is clamped to
        // 0 and the padding disappears.
        val verticalSpan = (mainRange[1] - mainRange[0]).let { span ->
            if (span < 0.0) {
                0.0
            } else {
                span
            }
        }
        // Bounds are widened by 10% of the visible span: low 100, high 150 and span 100 give 90
        // and 160.
        val lowPadding = dataItem.low - verticalSpan * 0.1
        val highPadding = dataItem.high + verticalSpan * 0.1
        minMax[0] = lowPadding
        minMax[1] = highPadding
    }

    /**
     * Returns true only if the list for data.id exists and its last entry has the same time as
     * data. An unknown id returns false.
     */
    fun isLatestSignal(data: IndicSignalGraphData): Boolean {
        val list = signals[data.id] ?: return false
        return list.lastOrNull()?.time == data.time
    }
}
