/*
 * Computes Bollinger-style bands from closing prices and gives each bar's vertical range for
 * scaling. calculate fills data[0] with the n-bar moving average, data[1] with ma + k·sd and
 * data[2] with ma − k·sd, each only when its visible item is on. updateMinMax then reads those
 * three series at one bar index, together with that bar's candle high and low. MovingAverageState
 * keeps a running sum that RollingWindow updates through add and remove. StdDevCalculation loops
 * over each window again to get its spread.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.maxOrNull
import sp.dralatro.util.minOrNull
import sp.dralatro.util.padStart
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

@Hide
internal class BollingerBandsIndicator(
        chartContext: ChartContext,
        name: String,
        config: IndicatorConfig
) : IndicatorProvider(chartContext,name, config) {

    /**
     * Widens the band extremes at bar i to cover the candle's low and high as well. When the band
     * min or max is NaN, the candle value is used alone, so bars before the bands begin are still
     * scaled by price.
     */
    override fun updateMinMax(i: Int, minMax: DoubleArray) {
        val dataList = chartContext.dataSource?.dataItemList

        val upValue = data[0].getOrNull(i) ?: Double.NaN

        val midValue = data[1].getOrNull(i) ?: Double.NaN

        val lowValue = data[2].getOrNull(i) ?: Double.NaN

        val curHigh = dataList?.getOrNull(i)?.high ?: Double.NaN

        val curLow = dataList?.getOrNull(i)?.low ?: Double.NaN

        val max = listOf(upValue, midValue, lowValue).maxOrNull() ?: Double.NaN
        val min = listOf(upValue, midValue, lowValue).minOrNull() ?: Double.NaN

        val mMin = if (!min.isNaN()) min(min, curLow) else curLow
        val mMax = if (!max.isNaN()) max(max, curHigh) else curHigh

        minMax[0] = mMin
        minMax[1] = mMax
    }

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val count = dataContext.dataCount
        val closes = dataContext.closeList

        val n = config.indicatorParams[0].value
        val k = config.indicatorParams[1].floatValue
        val showMidLine = config.visibleItems[0].visible
        val showUpLine = config.visibleItems[1].visible
        val showLowLine = config.visibleItems[2].visible

        // The average is padded at the front to count entries so that ma[index] lines up with
        // sd[index] in the band lambdas below.
        val ma = RollingWindow.calculate(MovingAverageState(), closes, n).map { it.ma }.let {
            it.padStart(count)
        }.toDoubleArray()

        val sd = StdDevCalculation().calculate(closes, n, partial = true).map { it.std }.let { it.padStart(count) }

        if (showMidLine) {
            data[0] = ma
        }

        if (showUpLine) {
            // Example: ma 10, sd 2 and k 2 give an upper band of 14, and the lower band below
            // becomes 6.
            data[1] = sd.mapIndexed { index, value ->
                (k * value) + ma[index]
            }.toDoubleArray()
        }

        if (showLowLine) {
            data[2] = sd.mapIndexed { index, it -> ma[index] - (it * k) }.toDoubleArray()
        }
    }

    /**
     * The bands are in price units, so they use the chart-wide price precision.
     */
    override val decimals: Int
        get() = KLineManager.getInstance().decimal

    class MovingAverageState : RollingWindow<Double, BollCandidate>() {

        var sum: Double = 0.0

        var lastClose: Double = 0.0

        /**
         * Divides the running sum by the sampleSize that RollingWindow passes for the current
         * window.
         */
        override fun compute(sampleSize: Int, source: List<Double>): BollCandidate {
            return BollCandidate(sum / sampleSize, lastClose)
        }

        override fun remove(value: Double) {
            this.sum -= value
        }

        /**
         * lastClose is set only here, so it always holds the most recently added value.
         */
        override fun add(value: Double) {
            this.sum += value
            this.lastClose = value
        }
    }

    data class BollCandidate(val ma: Double, val close: Double)

    data class BollResult(val std: Double)

    class StdDevCalculation : WindowCalculation<Double, BollResult>() {
        override fun computeWindow(
            windowSize: Int,
            period: Int,
            start: Int,
            endExclusive: Int,
            originValues: List<Double>
        ): BollResult {
            var sum = 0.0
            for (index in start until endExclusive) {
                sum += originValues[index]
            }
            // Mean and variance divide by period, not by the number of values from start until
            // endExclusive. For a full window this gives the population standard deviation.
            // Example: values 1, 2, 3 with period 3 give mean 2, variance 2/3 and a result of
            // about 0.816.
            val mean = sum / period
            var variance = 0.0
            for (index in start until endExclusive) {
                variance += (originValues[index] - mean).pow(2)
            }
            return BollResult(sqrt(variance / period))
        }
    }
}
