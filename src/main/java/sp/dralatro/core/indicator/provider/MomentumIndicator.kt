/*
 * Computes momentum as close minus the close period1 bars earlier and writes it to slot 0, plus a
 * moving average of that momentum over period2 in slot 1. Each line is gated by its own visible
 * item.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.PaddedRollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

@Hide
internal class MomentumIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount

        // Sized to the bar count and passed as the calculator that RollingWindow uses for the
        // averaged line.
        val longMovingAverage = PaddedRollingAverage(dataCount)

        val period1 = config.indicatorParams[0].value
        val period2 = config.indicatorParams[1].value

        val visibleMtm = config.visibleItems[0].visible
        val visibleMaMtm = config.visibleItems[1].visible

        val closePrices = dataContext.closeList
        val momentum = ArrayList<Double>(closePrices.size)
        for ((index, price) in closePrices.withIndex()) {
            // The first period1 bars have no reference close and get NaN; for example, with
            // period1 12, index 12 gives close[12] − close[0].
            momentum.add(if (index < period1) Double.NaN else price - closePrices[index - period1])
        }

        if (visibleMtm) {
            data!![0] = momentum.padStart(dataCount).toDoubleArray()
        }

        if (visibleMaMtm) {
            // Leading NaNs are stripped so the window starts on real momentum values; unlike slot
            // 0, this result gets no padStart here.
            val average = RollingWindow.calculate(longMovingAverage, momentum.removeLeadingNaN(), period2)
            data!![1] = average.toDoubleArray()
        }
    }
}
