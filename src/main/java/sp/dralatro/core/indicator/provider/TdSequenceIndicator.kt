/*
 * Computes TD sequence counts from close prices. An up count grows while each close exceeds the
 * close four bars earlier, a down count grows while it is below, and each resets to 0 otherwise.
 * Counts are rebased once they have fallen twice, and only offsets up to 9 or exactly 13 are kept,
 * while all others become NaN. updateMinMax ignores these series and instead spans the candle lows
 * and highs within the visible timeline.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.max
import kotlin.math.min
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

/**
 * Two series: series[0] holds up counts and series[1] holds down counts, both from the closes and both
 * padded to dataCount.
 */
@Hide
internal class TdSequenceIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {

    private val klineManager = KLineManager.getInstance()
    /**
     * Replaced in calculate with fresh padded arrays, and empty until the first calculate.
     */
    val series = Array(2) { DoubleArray(0) }

    override fun updateMinMax(i: Int, minMax: DoubleArray) {

        val range = run {
            // Without a data source or timeline, the range is 0 to 0.
            val items = chartContext.dataSource?.items ?: return@run doubleArrayOf(0.0, 0.0)
            val t = chartContext.manager.getTimeline(seriesName) ?: return@run doubleArrayOf(0.0, 0.0)
            return@run doubleArrayOf(Double.MAX_VALUE, -Double.MAX_VALUE).also {
                for (idx in t.start until t.end) {
                    val item = items.getOrNull(idx)
                    // A missing candle counts as 0, which can pull the low down to 0.
                    val low = item?.low ?: 0.0
                    val high = item?.high ?: 0.0
                    if (!low.isNaN()) {
                        it[0] = min(low, it[0])
                    }
                    if (!high.isNaN()) {
                        it[1] = max(high, it[1])
                    }
                }
            }
        }

        var low = range[0]
        var high = range[1]
        // With the margin on, a 100 to 200 range becomes 90 to 210, and both ends are then clamped
        // at 0.
        val delta = high - low
        // 指标设置11为1时不留上下边距
        if (klineManager.getIndicatorValue(IndicatorType.Y_AXIS_TYPE) != 1) {
            low -= delta * 0.1
            high += delta * 0.1
        }

        minMax[0] = max(0.0, low)
        minMax[1] = max(0.0, high)
    }

    override fun calculate(dataContext: IndicatorData) {
        reset()
        for (i in 0 until 2) {
            this.series[i] = DoubleArray(0)
        }
        val dataCount = dataContext.dataCount

        val closeSeries = dataContext.closeList
        config.visibleItems[0].visible

        val downCounts = closeSeries.map { 0.0 }.toMutableList()
        // Both count lists start with one 0 per close. Requiring index > 3 keeps index - 4 in
        // range, so closes 1, 2, 3, 4, 5, 6 give up counts 0, 0, 0, 0, 1, 2.
        val upCounts = closeSeries.map { 0.0 }.toMutableList()

        // 当前值高于4根之前的值时连续计数
        upCounts.forEachIndexed { index, _ ->
            upCounts[index] = if (index > 3 && closeSeries[index] > closeSeries[index - 4]) {
                upCounts[index - 1] + 1
            } else {
                0.0
            }
        }
        var upDrops = 0
        var upBase = Double.NaN
        val upSeries = upCounts.mapIndexed { index, value ->
            if (index >= 1) {
                // upDrops counts each bar where the count fell. The first fall is skipped, and
                // each later fall sets upBase to the new count, so until a second fall upBase
                // stays NaN and every offset is NaN.
                if (value < upCounts[index - 1] && ++upDrops > 1) {
                    upBase = value
                }
                // With upBase at 0, counts 9 through 13 give 9, NaN, NaN, NaN, 13.
                val offset = value - upBase
                // 只保留不超过9或等于13的计数
                if (offset <= 9.0 || offset == 13.0) offset else Double.NaN
            } else {
                Double.NaN
            }
        }
        this.series[0] = padStart(dataCount, upSeries).toDoubleArray()

        // 当前值低于4根之前的值时连续计数
        downCounts.forEachIndexed { index, _ ->
            downCounts[index] = if (index > 3 && closeSeries[index] < closeSeries[index - 4]) {
                downCounts[index - 1] + 1
            } else {
                0.0
            }
        }
        var downBase = Double.NaN
        var downDrops = 0
        val downSeries = downCounts.mapIndexed { index, value ->
            if (index >= 1) {
                // Same rebasing rule as the up series, applied to the down counts.
                if (value < downCounts[index - 1] && ++downDrops > 1) {
                    downBase = value
                }
                val offset = value - downBase
                if (offset <= 9.0 || offset == 13.0) offset else Double.NaN
            } else {
                Double.NaN
            }
        }
        this.series[1] = padStart(dataCount, downSeries).toDoubleArray()
    }

    override fun getPrecision(): Int {
        return klineManager.decimal
    }
}
