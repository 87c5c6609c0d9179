/*
 * For each visible line up to visibleCount, computes the percent gap between close and a simple
 * moving average whose period sits at the same index in indicatorParams, and writes that line to
 * slot i.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
internal class DeviationPercentIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(
        chartContext,
        name,
        config
    ) {


    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val closePrices = dataContext.closeList
        // visibleItems, indicatorParams and the data slots are indexed in parallel, so each needs
        // at least visibleCount entries.
        for (i in 0 until visibleCount) {
            val visible = config.visibleItems[i].visible
            if (!visible) continue
            val period = config.indicatorParams[i].value
            val ma = RollingWindow.calculate(RollingAverage(), closePrices, period).padStart(dataCount)
            // Example: close 105 against an average of 100 gives (105 − 100) / 100 × 100 = 5.
            data!![i] = ma.mapIndexed { index, value -> (closePrices[index] - value) / value * 100 }.toDoubleArray()
        }

    }
}
