/*
 * Computes a commodity channel index from closing prices into data[0]. It also supplies a vertical
 * range that includes the two reference levels in indicatorParams[1] and [2] whenever the series
 * has an entry at that bar. calculate averages closes over n bars with WindowMean. For each bar it
 * then takes the mean absolute deviation of up to n recent closes from that bar's average.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.calculation.moving_calculation.common.WindowMean
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Hide
internal class CciIndicator(
        chartContext: ChartContext,
        name: String,
        config: IndicatorConfig
) : IndicatorProvider(chartContext,name, config) {

    /**
     * Example: levels 100 and -100 with a value of 150 give a range of -100 to 150. A NaN value
     * gives -100 to 100, and a missing entry falls back to the base class range.
     */
    override fun updateMinMax(i: Int, minMax: DoubleArray) {
        val line1 = config.indicatorParams[1].value
        val line2 = config.indicatorParams[2].value
        val dataList = data[0]
        val max = max(line1, line2)
        val min = min(line1, line2)

        if (dataList.isEmpty() || dataList.size <= i) {
            super.updateMinMax(i, minMax)
            return
        }

        if (dataList[i].isNaN()) {
            minMax[0] = min.toDouble()
            minMax[1] = max.toDouble()
            return
        }

        minMax[0] = min(dataList[i], min.toDouble())
        minMax[1] = max(dataList[i], max.toDouble())
    }

    /**
     * CCI = (TP-MA)/(MD x 0.015)
     * N为计算周期
     */
    override fun calculate(dataContext: IndicatorData) {
        reset()
        // A hidden line leaves data[0] unwritten and skips all computation.
        if (!config.visibleItems[0].visible) {
            return
        }
        val count = dataContext.dataCount
        val lastIndex = dataContext.lastIndex
        val n = config.indicatorParams[0].value
        val closes = dataContext.closeList

        val ma = WindowCalculation.calculate(WindowMean(), closes, n).padStart(count)

        val cci = mutableListOf<Double>()

        // Near the start, fewer than n bars exist, so md averages only the in-range bars that
        // inWindow counts.
        for (index in 0 until count) {
            var deviationSum = 0.0
            var inWindow = 0
            for (j in (index - n + 1)..index) {
                if (j >= 0) {
                    // Every close in the window is measured against the current bar's average, not
                    // against the average of its own bar.
                    deviationSum += abs(closes[j] - ma[index])
                    inWindow++
                }
            }

            // An n of 0 or less makes the inner loop empty, so inWindow is 0 and md becomes NaN.
            val md = deviationSum / inWindow
            // Bars at lastIndex and beyond get NaN. Example: n 3 and closes 10, 11, 12 with an
            // average of 11 give md 2/3 and a CCI of (12 − 11)/(2/3 × 0.015) = 100. Flat closes
            // give 0/0, which is NaN.
            val currentCci = if (index < lastIndex) (closes[index] - ma[index]) / (md * 0.015) else Double.NaN

            cci.add(currentCci)
        }

        data[0] = cci.padStart(count).toDoubleArray()
    }
}
