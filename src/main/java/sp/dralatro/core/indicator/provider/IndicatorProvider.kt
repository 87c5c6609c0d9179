/*
 * Base for chart indicators that keep one DoubleArray per visible line: a subclass's calculate,
 * reached through the final onData, calls reset and then fills data. updateMinMax reads every line
 * at a bar index, or, when timeBased, at that bar's timestamp position in timestamps. It reports
 * the smallest and largest non-NaN values found there. The companion helpers move array values by
 * a fixed offset and fill the vacated slots with NaN.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.Timeline
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.isIndexValid

@Hide
abstract class IndicatorProvider(
    chartContext: ChartContext,
    name: String,
    val indicatorConfig: IndicatorConfig,
    var timeBased: Boolean = false // 其走势是否以时间为基准
) : DataProvider(chartContext, name) {

    companion object {
        /**
         * 根据偏移量，向左/向右偏移填充空白
         */
        fun shiftedCopy(shift: Int, source: DoubleArray): DoubleArray {
            val copy = source.copyOf()
            shiftArray(shift, copy)
            return copy
        }

        /**
         * 根据偏移量，向左/向右偏移填充空白
         */
        fun shiftArray(shift: Int, source: DoubleArray) {
            // Walks from the end for a positive shift so each value is read before a moved one
            // lands on it: [1, 2, 3] shifted by 1 gives [NaN, 1, 2], and shifted by -1 gives [2,
            // 3, NaN]. Values pushed past either end are dropped.
            val indices =
                if (shift >= 0) source.indices.reversed() else 0 until source.size
            for (index in indices) {
                val value = source[index]
                source[index] = Double.NaN
                val newIndex = index + shift
                if (newIndex in source.indices) {
                    source[newIndex] = value
                }
            }
        }
    }

    val config: IndicatorConfig get() = indicatorConfig

    /**
     * Null until reset runs; before then updateMinMax returns without a range.
     */
    var timeline: Timeline? = null

    // 这个指标的可见数据总数
    val visibleCount: Int = indicatorConfig.visibleItems.size
    /**
     * Slot i belongs to visibleItems[i]; a hidden line stays an empty array.
     */
    val data: Array<DoubleArray> = Array(visibleCount) {
        // 走势图数据
        doubleArrayOf()
    }
    var timestamps: Array<Long> = arrayOf()

    fun reset() {
        data.forEachIndexed { index, _ ->
            data[index] = doubleArrayOf() // 重置
        }
        timestamps = arrayOf()
        timeline = chartContext.timelineManager.getTimeline("ds0")
    }

    override fun updateMinMax(index: Int, minMax: DoubleArray) {
        // If every value at the index is NaN, these extremes are left as the reported range.
        minMax[0] = Double.MAX_VALUE
        minMax[1] = -Double.MAX_VALUE

        val timeline = timeline ?: return
        val dataArray = if (timeBased) {
            val timestamp = timeline.getTimestamp(index)
            // The bar index is mapped to its timestamp, then to that timestamp's position in
            // timestamps; indexOf gives -1 when it is absent.
            data.filter { it.isIndexValid(timestamps.indexOf(timestamp)) }
        } else {
            data.filter { it.isIndexValid(index) }
        }
        if (dataArray.isEmpty()) {
            // NaN tells the caller that no line has a value at this bar.
            minMax[0] = Double.NaN
            minMax[1] = Double.NaN
            return
        }
        val toList = if (timeBased) {
            dataArray.map {
                val timestamp = timeline.getTimestamp(index)
                it[timestamps.indexOf(timestamp)]
            }
        } else {
            dataArray.map {
                it[index]
            }
        }

        for (value in toList) {
            if (!value.isNaN()) {
                if (value < minMax[0]) {
                    minMax[0] = value
                }
                if (value > minMax[1]) {
                    minMax[1] = value
                }
            }
        }
    }

    final override fun onData(dataContext: IndicatorData) {
        calculate(dataContext)
    }

    /**
     * Provider 内部由具体的指标进行实现
     */
    override fun calculate(dataContext: IndicatorData) {}

    /**
     * Decimals the values are shown with; a subclass overrides it under any of these names. Two
     * unless overridden, as the sub-range labels show.
     */
    open val decimals: Int get() = getDecimalPlaces()

    open fun getDecimalPlaces(): Int = getPrecision()

    open fun getPrecision(): Int = 2

    /**
     * True for indicators whose series come from outside the candles.
     */
    open fun isOverlay(): Boolean = false
}
