/*
 * Builds a doubly smoothed stochastic: a %K series from StochasticOscillator over kLength bars is
 * averaged over dLength bars, and that average is averaged again over maLength bars. The first
 * average goes to data[0] and the second to data[1], each brought up to dataCount entries by
 * padStart.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.calculation.moving_calculation.common.StochasticOscillator
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

@Hide
class DoubleSmoothedMa(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        super.reset()

        val dataCount = dataContext.dataCount

        val kLength = config.indicatorParams[0].value
        val dLength = config.indicatorParams[1].value
        val maLength = config.indicatorParams[2].value

        val kVisible = config.visibleItems[0].visible
        val dVisible = config.visibleItems[1].visible

        val k = StochasticOscillator.calculate(dataContext, kLength)

        // d is computed on every run because data[1] is derived from it, even when data[0] is
        // hidden.
        val d = RollingWindow.calculate(RollingAverage(), k, dLength)
        if (kVisible) {
            data[0] = padStart(dataCount, d).toDoubleArray()
        }
        if (dVisible) {
            val ma = RollingWindow.calculate(RollingAverage(), d, maLength)
            data[1] = padStart(dataCount, ma).toDoubleArray()
        }

    }

}
