/*
 * Computes one relative strength index line per visible item. Each line uses its own period from
 * the parameter at the same index and is written into the data slot of that index.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.common.RelativeStrengthIndex
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

@Hide
internal class RsiIndicator(
        chartContext: ChartContext,
        name: String,
        config: IndicatorConfig
) : IndicatorProvider(chartContext,name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val closes = dataContext.closeList
        val count = dataContext.dataCount
        // visibleItems, indicatorParams and data are indexed together, so each must hold at least
        // visibleCount entries.
        for (index in 0 until visibleCount) {
            var visible = config.visibleItems[index].visible
            val n = config.indicatorParams[index].value // N
            // a period of 0 disables the line
            if (n == 0) {
                visible = false
            }
            if (visible) {
                // A hidden or disabled line is left unwritten, and the other lines don't depend on
                // it.
                data[index] = RelativeStrengthIndex.calculate(n, closes).padStart(count).toDoubleArray()
            }
        }
    }
}
