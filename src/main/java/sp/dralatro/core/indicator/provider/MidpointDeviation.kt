/*
 * Measures how far each close sits from a blend of the window's high-low midpoint and its mean
 * close. That distance is then smoothed by a linear regression over the same length and stored in
 * data[0]. Nothing is computed while the first visible item is off, though reset still runs first.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.LinearRegression
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

@Hide
class MidpointDeviation(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        super.reset()
        if (!config.visibleItems[0].visible) {
            return
        }

        val dataCount = dataContext.dataCount

        val maLength = config.indicatorParams[0].value

        val res = WindowCalculation.calculate(MidpointDeviationCalculator(), dataContext.data.items, maLength)
        val ma = WindowCalculation.calculate(LinearRegression(), res, maLength)

        data[0] = padStart(dataCount, ma).toDoubleArray()

    }

    class MidpointDeviationCalculator : WindowCalculation<DataItem, Double>() {
        /**
         * Returns the close at index minus the mean of the window midpoint and the window close
         * mean; e.g. a high max of 12 and a low min of 8 give a midpoint of 10, a close mean of 11
         * gives 10.5, and a close of 11.5 yields 1.0. The close mean always divides by windowSize.
         */
        override fun computeWindow(index: Int, windowSize: Int, begIndex: Int, endIndex: Int, originValues: List<DataItem>): Double {
            var closeSum = 0.0
            var maxValue = -Double.MAX_VALUE
            var minValue = Double.MAX_VALUE
            for (i in begIndex until endIndex) {
                closeSum += originValues[i].close
                maxValue = maxOf(originValues[i].high, maxValue)
                minValue = minOf(originValues[i].low, minValue)
            }
            val mma = doubleArrayOf(maxValue, minValue).average()
            val close = closeSum / windowSize
            val value = doubleArrayOf(mma, close).average()
            return (originValues[index].close - value)
        }
    }

}
