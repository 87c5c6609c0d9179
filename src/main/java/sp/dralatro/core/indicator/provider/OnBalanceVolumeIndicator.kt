/*
 * Computes on-balance volume. It gives each bar a signed volume by comparing its close with the
 * previous close, passes that list through SmoothingFilter and writes the result to slot 0. It
 * then writes a moving average of the smoothed list, over the first param, to slot 1. Each line is
 * gated by its own visible item.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.PaddedRollingAverage
import sp.dralatro.calculation.moving_calculation.common.SmoothingFilter
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
internal class OnBalanceVolumeIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val lastIndex = dataContext.lastIndex

        val closePrices = dataContext.closeList
        val volumes = dataContext.volumeList

        val period = config.indicatorParams[0].value
        val visibleObv = config.visibleItems[0].visible
        val visibleMaObv = config.visibleItems[1].visible

        // Per-bar values, not a running total: closes 10, 11, 11, 10 with volumes 5, 7, 8, 9 give
        // 0, 7, 0, −9. Bars at or past lastIndex get NaN.
        val obv = closePrices.mapIndexed { index, _ ->
            if (index < 1) 0.0
            else if (index >= lastIndex) Double.NaN
            else if (closePrices[index] > closePrices[index - 1]) volumes[index]
            else if (closePrices[index] < closePrices[index - 1]) -volumes[index]
            else 0.0
        }

        val mobv = SmoothingFilter().smooth(obv)

        if (visibleObv) {
            data!![0] = mobv.padStart(dataCount).toDoubleArray()
        }

        if (visibleMaObv) {
            // A new PaddedRollingAverage is built for each call, sized to the bar count, and its
            // result is padded again to dataCount.
            val average = RollingWindow.calculate(PaddedRollingAverage(dataCount), mobv, period)
            data!![1] = average.padStart(dataCount).toDoubleArray()
        }

    }
}
