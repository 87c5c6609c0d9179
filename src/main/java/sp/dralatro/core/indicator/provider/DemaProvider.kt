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
class DemaProvider(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : IndicatorProvider(chartContext, name, indicatorConfig) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val params = indicatorConfig.indicatorParams

        // Params and visibility are read by position 0 to 2, so the config needs at least three of
        // each.
        val rsv = params[0].value
        val n = params[1].value
        val m = params[2].value

        val visibleN = indicatorConfig.visibleItems[0].visible
        val visibleM = indicatorConfig.visibleItems[1].visible
        val visibleDema = indicatorConfig.visibleItems[2].visible

        // N smooths RSV and M smooths N, each padded to dataCount so both lists share indexes in
        // the DEMA step.
        val rsvList = StochasticOscillator.calculate(dataContext, rsv) // RSV
        val nList = padStart(dataCount, WindowCalculation.calculate( // N
            SmoothedAverage(),
            rsvList,
            n
        ))
        val mList = padStart(dataCount, WindowCalculation.calculate( // M
            SmoothedAverage(),
            nList,
            m
        ))

        // Hidden series keep the empty array set by reset().
        if (visibleN) {
            data[0] = padStart(dataCount, nList).toDoubleArray()
        }
        if (visibleM) {
            data[1] = padStart(dataCount, mList).toDoubleArray()
        }
        if (visibleDema) {
            // 3N - 2M: N 60 and M 50 give 80.
            val dem = nList.mapIndexed { index, value -> 3 * value - mList[index] * 2 }
            data[2] = padStart(dataCount, dem).toDoubleArray()
        }
    }
}
