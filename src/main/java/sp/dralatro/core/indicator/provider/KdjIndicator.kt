/*
 * Computes the KDJ lines. RSV over params[0] bars is smoothed over params[1] into K, K is smoothed
 * over params[2] into D, and J is 3K - 2D. Each visible line is written to its data slot, padded
 * to the bar count.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.calculation.moving_calculation.common.SmoothedAverage
import sp.dralatro.calculation.moving_calculation.common.StochasticOscillator
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
class KdjIndicator(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : IndicatorProvider(chartContext, name, indicatorConfig) {

    override fun calculate(dataContext: IndicatorData) {
        // Empties all slots first, so a hidden line shows nothing rather than old values.
        reset()
        val dataCount = dataContext.dataCount
        val params = indicatorConfig.indicatorParams

        val rsv = params[0].value
        val n = params[1].value
        val m = params[2].value

        val visibleK = indicatorConfig.visibleItems[0].visible
        val visibleD = indicatorConfig.visibleItems[1].visible
        val visibleJ = indicatorConfig.visibleItems[2].visible

        // K smooths RSV and D smooths K, each padded to dataCount so both lists share indexes in
        // the J step.
        val rsvList = StochasticOscillator.calculate(dataContext, rsv) // RSV
        val kList = padStart(dataCount, WindowCalculation.calculate( // K
            SmoothedAverage(),
            rsvList,
            n
        ))
        // D is computed even when hidden because J reads it.
        val dList = padStart(dataCount, WindowCalculation.calculate( // D
            SmoothedAverage(),
            kList,
            m
        ))

        if (visibleK) {
            // K, D and J land in slots 0, 1 and 2, matching visibleItems.
            data[0] = padStart(dataCount, kList).toDoubleArray()
        }
        if (visibleD) {
            data[1] = padStart(dataCount, dList).toDoubleArray()
        }
        if (visibleJ) {
            // 3K - 2D: K 60 and D 50 give 80.
            val jList = kList.mapIndexed { index, value -> 3 * value - dList[index] * 2 }
            data[2] = padStart(dataCount, jList).toDoubleArray()
        }
    }
}
