/*
 * Computes up to one exponential moving average of closes per visible config slot. Each slot j
 * takes its period from indicatorParams[j], and the result is written to data[j].
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.Ema
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig

/**
 * 移动平均线指标
 */
@Hide
class MovingAverageProvider(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : IndicatorProvider(chartContext, name, indicatorConfig) {

    override fun getDecimalPlaces(): Int {
        return KLineManager.getInstance().decimal
    }

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val ema = Ema()
        val source = dataContext.closeList
        val size = visibleCount
        for (j in 0 until size) {
            // A single Ema instance is shared across slots, so it is reset for each one to keep
            // state from carrying between periods.
            ema.reset()
            var visible = config.visibleItems[j].visible
            val value = config.indicatorParams[j].value
            // A period of 0 forces the slot hidden, so no EMA is computed for it.
            if (value == 0) {
                visible = false
            }
            if (visible) {
                data[j] = ema.calculate(source, value, true).toDoubleArray()
            }
        }
    }
}
