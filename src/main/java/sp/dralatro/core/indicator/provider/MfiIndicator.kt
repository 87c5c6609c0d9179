/*
 * Produces a money flow index line on a fixed 0 to 100 axis. MoneyFlowIndex does the calculation
 * from the whole dataContext and the first param; the result is padded to the bar count and stored
 * in slot 0 only when the first visible item is on.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.common.MoneyFlowIndex
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart
import sp.dralatro.util.runIfTrue

@Hide
internal class MfiIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) : IndicatorProvider(
    chartContext,
    name,
    config
) {
    // The oscillator always spans a fixed 0..100 range
    override fun updateMinMax(index: Int, minMax: DoubleArray) {
        // The range does not depend on index or on any data value, so every call gives the same 0
        // to 100 bounds.
        minMax[0] = 0.0
        minMax[1] = 100.0
    }

    override fun calculate(dataContext: IndicatorData) {
        reset()
        config.visibleItems[0].visible.runIfTrue {
            val dataCount = dataContext.dataCount
            val period = config.indicatorParams[0].value
            val mfi = MoneyFlowIndex.calculate(dataContext, period)
            data!![0] = mfi.padStart(dataCount).toDoubleArray()
        }
    }

}
