package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.calculation.moving_calculation.common.Highest
import sp.dralatro.calculation.moving_calculation.common.Lowest
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

/**
 * 相对位置
 */
@Hide
class RelativePositionProvider(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : IndicatorProvider(chartContext, name, indicatorConfig) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val closes = dataContext.closeList
        val highs = dataContext.highList
        val lows = dataContext.lowList

        for (i in 0 until visibleCount) {
            val visible = indicatorConfig.visibleItems[i].visible
            val param = indicatorConfig.indicatorParams[i].value

            // Hidden series and a zero period are skipped, leaving the empty array set by reset().
            if (!visible || param == 0) {
                continue
            }

            // Padded to dataCount so the same index lines up with closes below.
            val hh = padStart(dataCount, WindowCalculation.calculate(Highest(), highs, param))
            val ll = padStart(dataCount, WindowCalculation.calculate(Lowest(), lows, param))

            // Position of the close within the window range, scaled by 100: close 95, hh 100, ll 80
            // gives -25. Equal hh and ll divide by zero.
            val x = padStart(dataCount, closes.mapIndexed { index, value ->
                (value - hh[index]) / (hh[index] - ll[index]) * 100
            })

            data[i] = x.toDoubleArray()
        }
    }
}
