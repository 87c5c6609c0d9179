/*
 * Computes the average true range, but only when the first line is visible. Each candle's true
 * range is averaged over n periods with SmoothedAverage, and the result is padded to the candle
 * count.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.abs
import kotlin.math.max
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.calculation.moving_calculation.common.SmoothedAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

/**
 * 平均波幅指标
 */
@Hide
class AtrIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        if (config.visibleItems[0].visible) {
            val dataCount = dataContext.dataCount
            val values = dataContext.data.dataItems
            val n = config.indicatorParams[0].value
            val dataList = mutableListOf<Double>()
            values.forEachIndexed { index, chartData ->
                val v = if (index > 0) {
                    max(
                        (chartData.high - chartData.low),
                        max(
                            abs(chartData.high - values[index - 1].close),
                            abs(chartData.low - values[index - 1].close)
                        )
                    )
                } else {
                    (chartData.high - chartData.low)
                }
                dataList.add(v)
            }
            val listWindows = WindowCalculation.calculate(SmoothedAverage(), dataList, n)
            data[0] = padStart(dataCount, listWindows).toDoubleArray()
        }
    }


}
